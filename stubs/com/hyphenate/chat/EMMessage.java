/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's message class (an IM service outside this
 * project): the app only uses its class name as an intent extra key.
 */
package com.hyphenate.chat;

public class EMMessage {
}
