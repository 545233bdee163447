/*
 * Serializable pair of an id and a secret string. Both start empty and are stored exactly as
 * given, with no check in the setters.
 */
package com.bean;

import java.io.Serializable;

public class Credentials implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String secret = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

}
