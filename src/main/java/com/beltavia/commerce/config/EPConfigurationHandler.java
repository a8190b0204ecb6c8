package com.beltavia.commerce.config;

/**
 * This Interface defines the general configuration that has to be done for Elastic Path to function
 * properly.
 * 
 */
public interface EPConfigurationHandler {

    /**
     * Returns the Cortex URL of the Cortex instance that Composite Commerce is trying to hit.
     * 
     * @return Cortex URL
     */
    String getCortexURL();

    /**
     * Returns the JMS Broker URL of the JMS Broker Server.
     * 
     * @return JMS Broker URL.
     */
    String getJmsBrokerUrl();

    /**
     * Returns whether or not Demo Password should be used for Cortex Registration
     * 
     * @return true if Demo password is enabled for cortex registration else false.
     */
    boolean isDemoPasswordEnabledForCortexRegistration();

    /**
     * Returns demo password that should be used for Cortex Registration
     * 
     * @return demo password used for registration
     */
    String getDemoPasswordForCortexRegistration();
}
