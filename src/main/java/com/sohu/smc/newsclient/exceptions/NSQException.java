/*
 * Checked exception wrapping a cause, whose toString() becomes the message.
 */
package com.sohu.smc.newsclient.exceptions;

public class NSQException extends Exception {
    public NSQException(Throwable cause) {
        super(cause);
    }
}
