package com.sohu.smc.newsclient.logger;

/**
 * A simple class that can be configured to pass an object that
 * a logger to be used within the newsclient should be hosted.
 *
 */
public class LoggerFactory {

    private static Logger log;

    /**
     * Return the configured logger.
     * @return the logger to be used within the newsclient.
     */
    public static final Logger getLogger(){
        return log;
    }

    /**
     * Sets the logger to be used within the newsclient.
     * @param logger The logger to be used.
     */
    public static final void setLogger(Logger logger){
        log = logger;
    }
}
