/*
 * Stand-in for Hyphenate's EaseUI kit (the chat UI library outside this project): the singleton
 * and its notifier, as the app calls them.
 */
package com.hyphenate.easeui;

import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    private static EaseUI instance;
    private final EaseNotifier notifier = new EaseNotifier();

    public static synchronized EaseUI getInstance() {
        if (instance == null)
            instance = new EaseUI();
        return instance;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
