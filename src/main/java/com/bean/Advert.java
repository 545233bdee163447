/*
 * Serializable advert record with id, type, title and image strings. All fields start empty, so
 * the getters return null only after a setter was given null.
 */
package com.bean;

import java.io.Serializable;

public class Advert implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String type = "";
    private String title = "";
    private String img = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
