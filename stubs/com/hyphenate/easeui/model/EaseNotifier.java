/*
 * Stand-in for Hyphenate EaseUI's message notifier (outside this project): it only counts the
 * chat notifications shown, and reset() clears the count.
 */
package com.hyphenate.easeui.model;

public class EaseNotifier {

    protected int notifyNum = 0;

    public void reset() {
        notifyNum = 0;
    }
}
