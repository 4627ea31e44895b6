/*
 * NSQException subtype that only wraps a cause, adding no fields or logic.
 */
package com.sohu.smc.newsclient.exceptions;

public class RequeueWithoutBackoff extends NSQException {

    public RequeueWithoutBackoff(Throwable cause) {
        super(cause);
    }
}
