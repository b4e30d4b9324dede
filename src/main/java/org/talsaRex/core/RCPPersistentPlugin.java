package org.talsaRex.core;

/**
 * Interface to mark IRCPPlugins which are automatically persistient.
 */
public interface RCPPersistentPlugin {
    /**
     * Both methods may throw any exception, so callers must handle checked failures.
     */
    public String getPersistenceID() throws Exception;
    
    public void setPersistenceData(String data) throws Exception;
}
