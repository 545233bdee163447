/*
 * Base holder that keeps a list row's inflated root view for subclass holders.
 */
package com.adapter;

import android.view.View;

abstract public class BaseViewHolder {
    View rootView;

    public BaseViewHolder(View rootView) {
        this.rootView = rootView;
    }

}
