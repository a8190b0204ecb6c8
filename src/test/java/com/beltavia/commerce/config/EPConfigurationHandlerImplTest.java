package com.beltavia.commerce.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.apache.sling.testing.mock.osgi.MockOsgi;
import org.apache.sling.testing.mock.osgi.junit.OsgiContext;
import org.junit.Rule;
import org.junit.Test;

/**
 * Drives the component as the Declarative Services runtime does: from its generated descriptor,
 * with configuration properties, looked up under its service interface.
 */
public class EPConfigurationHandlerImplTest {

    @Rule
    public final OsgiContext context = new OsgiContext();

    private EPConfigurationHandler register(final Map<String, Object> props) {
        context.registerInjectActivateService(EPConfigurationHandlerImpl.class, props);
        return context.getService(EPConfigurationHandler.class);
    }

    private static Map<String, Object> config(final String cortexURL, final String jmsBrokerUrl, final boolean demo) {
        Map<String, Object> props = new HashMap<>();
        props.put("cortex.url", cortexURL);
        props.put("jms.broker.url", jmsBrokerUrl);
        props.put("demo.password.enabled.for.cortex.registeration", demo);
        return props;
    }

    @Test
    public void noConfigurationGivesTheDefaults() {
        EPConfigurationHandler handler = register(new HashMap<>());
        assertEquals("http://localhost:9080/cortex/", handler.getCortexURL());
        assertEquals("tcp://localhost:61616", handler.getJmsBrokerUrl());
        assertFalse(handler.isDemoPasswordEnabledForCortexRegistration());
        assertEquals("password", handler.getDemoPasswordForCortexRegistration());
    }

    @Test
    public void configurationIsReadAndCortexURLGetsATrailingSlash() {
        EPConfigurationHandler handler = register(config("http://cortex.test/cortex", "tcp://broker.test:61617", true));
        assertEquals("http://cortex.test/cortex/", handler.getCortexURL());
        assertEquals("tcp://broker.test:61617", handler.getJmsBrokerUrl());
        assertTrue(handler.isDemoPasswordEnabledForCortexRegistration());
    }

    @Test
    public void changedConfigurationIsReadAgainBySameInstance() {
        EPConfigurationHandler handler = register(config("http://one.test/cortex/", "tcp://one.test:1", true));
        MockOsgi.modified(handler, context.bundleContext(), config("http://two.test/cortex", "tcp://two.test:2", false));
        assertSame(handler, context.getService(EPConfigurationHandler.class));
        assertEquals("http://two.test/cortex/", handler.getCortexURL());
        assertEquals("tcp://two.test:2", handler.getJmsBrokerUrl());
        assertFalse(handler.isDemoPasswordEnabledForCortexRegistration());
    }

    @Test
    public void failedActivationIsOnlyLoggedAndKeepsEarlierValues() throws Exception {
        EPConfigurationHandlerImpl handler = (EPConfigurationHandlerImpl) register(config("http://one.test/cortex/", "tcp://one.test:1", true));
        handler.activate(null);
        assertEquals("http://one.test/cortex/", handler.getCortexURL());
        assertEquals("tcp://one.test:1", handler.getJmsBrokerUrl());
        assertTrue(handler.isDemoPasswordEnabledForCortexRegistration());
    }
}
