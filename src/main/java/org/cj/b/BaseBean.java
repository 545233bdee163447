/*
 * Serializable base giving data objects an id and a name; both start as empty strings, so the
 * getters return non-null unless a setter is given null.
 */
package org.cj.b;

import java.io.Serializable;

/**
 * 数据对象基类：id 与名称。
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String id = "";
    protected String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
