/*
 * Node with a code, an image string and a list of TagItem children, extending BaseBean. The child
 * list has no setter, so children are added in place through getChildren. Goods parcels this type
 * with writeSerializable.
 */
package com.bean;

import org.cj.b.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class DepartmentNode extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String code = "";
    private String img = "";
    private List<TagItem> children = new ArrayList<TagItem>();

    public void setCode(String code) {
        this.code = code;
    }

    public String getImg() {
        return img;
    }

    public List<TagItem> getChildren() {
        return children;
    }

}
