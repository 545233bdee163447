/*
 * BaseBean subclass holding a list of GgChildItem entries. The list has no setter, so children are
 * added to the instance that getChildren returns.
 */
package com.bean;

import org.cj.b.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class GgItem extends BaseBean {

    private static final long serialVersionUID = 1L;

    private List<GgChildItem> children = new ArrayList<GgChildItem>();

    public List<GgChildItem> getChildren() {
        return children;
    }

}
