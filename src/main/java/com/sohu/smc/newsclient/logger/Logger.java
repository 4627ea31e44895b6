package com.sohu.smc.newsclient.logger;

/**
 * Describes the logger interface to be served at the newsclient.
 *
 */
public interface Logger {
    /**
     * Method that logs debug messages.
     * @param message the message to be logged.
     */
    void debug(String message);

    /**
     * Method that logs error messages.
     * @param message the message to be logged.
     */
    void error(String message);

     /**
     * Method that logs error messages.
     * @param message the message to be logged.
     * @param throwable the exception that cause the error.
     */
    void error(String message, Throwable throwable );

 /**
  * Method that logs information messages.
  * @param message the message to be logged.
  */
    void info(String message);

    /**
     * Method that logs warning messages.
     * @param message the message to be logged.
     */
    void warn(String message);
}
