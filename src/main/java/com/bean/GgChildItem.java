/*
 * BaseBean subclass that declares no fields of its own, only a fixed serialVersionUID.
 */
package com.bean;

import org.cj.b.BaseBean;

public class GgChildItem extends BaseBean {

    private static final long serialVersionUID = 1L;

}
