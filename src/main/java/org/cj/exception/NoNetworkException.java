/*
 * Checked exception with a message and cause, for requests that cannot reach the server.
 */
package org.cj.exception;

/**
 * 没有网络连接，或连接服务器失败。
 */
public class NoNetworkException extends Exception {

    public NoNetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
