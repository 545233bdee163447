/*
 * Checked exception carrying only a message, for requests that need a session the client lacks.
 */
package org.cj.exception;

/**
 * 会话缺失或已过期（服务器回复 result="-1"，或本地没有登录用户）。
 */
public class SessionException extends Exception {

    public SessionException(String message) {
        super(message);
    }
}
