/*
 * Reads the Cortex URL, JMS broker URL and demo-password flag from the OSGi component properties,
 * stores them in fields and returns them through the interface getters. The same method runs on
 * activation and again on each configuration change, so the getters reflect the latest saved
 * configuration. A property that is absent falls back to its default, and the Cortex URL is
 * trimmed and given a trailing slash. The demo password is a fixed value, not read from
 * configuration.
 */
package com.beltavia.commerce.config;

import java.util.Dictionary;

import org.apache.felix.scr.annotations.Activate;
import org.apache.felix.scr.annotations.Component;
import org.apache.felix.scr.annotations.ConfigurationPolicy;
import org.apache.felix.scr.annotations.Modified;
import org.apache.felix.scr.annotations.Property;
import org.apache.felix.scr.annotations.Service;
import org.apache.sling.commons.osgi.PropertiesUtil;
import org.osgi.service.component.ComponentContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>EPConfigurationHandlerImpl</code> class provides the general
 * Elastic Path configuration read from the component properties.
 */
@Component(
        enabled = true, 
        immediate = true,
        label = "Elastic Path Configuration Handler",
        description = "General Elastic Path Configuration.",
        metatype = true, policy = ConfigurationPolicy.OPTIONAL)
@Service
public class EPConfigurationHandlerImpl implements EPConfigurationHandler {

    private static final Logger LOG = LoggerFactory.getLogger(EPConfigurationHandlerImpl.class);

    private static final String DEFAULT_CORTEX_URL = "http://localhost:9080/cortex/";

    private static final String DEFAULT_JMS_BROKER_URL = "tcp://localhost:61616";

    private static final String DEMO_PASSWORD_FOR_CORTEX_REGISTRATION = "password";

    @Property(value = DEFAULT_CORTEX_URL, label = "Cortex URL", description = "URL for connecting Cortex.")
    private static final String CORTEX_URL = "cortex.url";

    @Property(value = DEFAULT_JMS_BROKER_URL, label = "JMS Broker URL", description = "URL for connecting to JMS Broker.")
    private static final String JMS_BROKER_URL = "jms.broker.url";

    @Property(boolValue = false, label = "Enable Demo Password", description = "Whether or not demo password should be used for Cortex registration.")
    private static final String DEMO_PASSWORD_ENABLED_FOR_CORTEX_REGISTRATION = "demo.password.enabled.for.cortex.registeration";

    private String cortexURL;

    private String jmsBrokerUrl;

    private boolean demoPasswordEnabledForCortexRegistration;

    /**
     * Activate Method to set the properties values.
     * 
     * @param ctx
     *            - Component Context
     * @throws Exception
     *             - Exception
     */
    @Activate
    @Modified
    protected void activate(final ComponentContext ctx) throws Exception {
        // Failures are logged rather than thrown, so the component stays active; any field not yet
        // assigned keeps its earlier value, which is null or false on first activation.
        try {
            Dictionary<?, ?> props = ctx.getProperties();
            cortexURL = validateCortexURL(PropertiesUtil.toString(props.get(CORTEX_URL), DEFAULT_CORTEX_URL));
            jmsBrokerUrl = PropertiesUtil.toString(props.get(JMS_BROKER_URL), DEFAULT_JMS_BROKER_URL);
            // A missing value yields false, keeping demo registration off unless explicitly
            // enabled.
            demoPasswordEnabledForCortexRegistration = PropertiesUtil.toBoolean(props.get(DEMO_PASSWORD_ENABLED_FOR_CORTEX_REGISTRATION), false);
        } catch (Exception exception) {
            LOG.error("Exception while activating BeltaviaConfigurationHandler: " + exception);
        }
    }

    /**
     * Returns the trimmed value, with a trailing slash added if it has none.
     */
    private String validateCortexURL(final String cortexURL) {
        // Trimming before the check means trailing whitespace does not hide an existing slash, so
        // none is doubled.
        if (cortexURL.trim().endsWith("/")) {
            return cortexURL.trim();
        } else {
            return cortexURL.trim() + "/";
        }
    }

    @Override
    public String getCortexURL() {
        // Null until activation has completed.
        return cortexURL;
    }

    @Override
    public String getJmsBrokerUrl() {
        return jmsBrokerUrl;
    }

    @Override
    public boolean isDemoPasswordEnabledForCortexRegistration() {
        return demoPasswordEnabledForCortexRegistration;
    }

    @Override
    public String getDemoPasswordForCortexRegistration() {
        return DEMO_PASSWORD_FOR_CORTEX_REGISTRATION;
    }
}
