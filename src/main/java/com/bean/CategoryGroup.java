/*
 * Serializable group with an id, a description and a list of Attribute entries. The list has no
 * setter, so callers add entries to the instance that getItems returns.
 */
package com.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String description = "";
    /**
     * Created with the object and never replaced, so a list reference taken from getItems stays
     * the live one.
     */
    private List<Attribute> items = new ArrayList<Attribute>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Attribute> getItems() {
        return items;
    }

}
