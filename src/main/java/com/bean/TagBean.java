/*
 * Adds nothing to BaseBean besides its own serialVersionUID.
 */
package com.bean;

import org.cj.b.BaseBean;

public class TagBean extends BaseBean {

    private static final long serialVersionUID = 1L;

}
