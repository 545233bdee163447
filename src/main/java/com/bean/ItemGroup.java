/*
 * Holds a named, coded group whose items are CategoryGroup entries, with name stored through the
 * overridden BaseBean name accessors.
 */
package com.bean;

import org.cj.b.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String name, code;

    /**
     * Starts as an empty list, so getItems returns a non-null list unless setItems is given null.
     */
    List<CategoryGroup> items = new ArrayList<CategoryGroup>();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CategoryGroup> getItems() {
        return items;
    }

    public void setItems(List<CategoryGroup> items) {
        this.items = items;
    }
}
