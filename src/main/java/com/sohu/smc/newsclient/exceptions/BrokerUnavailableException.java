/*
 * Checked exception for an unavailable broker, carrying either an underlying cause or a plain
 * message.
 */
package com.sohu.smc.newsclient.exceptions;

public class BrokerUnavailableException extends Exception {
    public BrokerUnavailableException(Throwable cause) {
        super(cause);
    }

    public BrokerUnavailableException(String message) {
        super(message);
    }
}
