/*
 * Tests that the configuration handler, activated through a mock OSGi context, falls back to
 * defaults with no properties, reads the Cortex URL, JMS broker URL and demo flag from properties,
 * and re-reads them on modification. The tests also expect a trailing space on the Cortex URL to
 * be dropped and one slash ensured, and earlier values to survive a failed activation.
 */
package com.beltavia.commerce.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.apache.sling.testing.mock.osgi.MockOsgi;
import org.apache.sling.testing.mock.osgi.junit.OsgiContext;
import org.junit.Rule;
import org.junit.Test;

public class EPConfigurationHandlerImplTest {

    /**
     * Each test gets a fresh mock context, so services registered in one test do not carry into
     * another.
     */
    @Rule
    public final OsgiContext context = new OsgiContext();

    /**
     * Goes through inject-and-activate, then looks the service up by its interface, the same route
     * a container takes.
     */
    private EPConfigurationHandler register(final Map<String, Object> props) {
        context.registerInjectActivateService(EPConfigurationHandlerImpl.class, props);
        return context.getService(EPConfigurationHandler.class);
    }

    /**
     * These keys must match the property names the handler reads, or it silently falls back to
     * defaults.
     */
    private static Map<String, Object> config(final String cortexURL, final String jmsBrokerUrl, final boolean demo) {
        Map<String, Object> props = new HashMap<>();
        props.put("cortex.url", cortexURL);
        props.put("jms.broker.url", jmsBrokerUrl);
        props.put("demo.password.enabled.for.cortex.registeration", demo);
        return props;
    }

    @Test
    public void noConfigurationGivesTheDefaults() {
        // With an empty map, every getter must return its built-in default.
        EPConfigurationHandler handler = register(new HashMap<>());
        assertEquals("http://localhost:9080/cortex/", handler.getCortexURL());
        assertEquals("tcp://localhost:61616", handler.getJmsBrokerUrl());
        assertFalse(handler.isDemoPasswordEnabledForCortexRegistration());
        assertEquals("password", handler.getDemoPasswordForCortexRegistration());
    }

    @Test
    public void configurationIsReadAndCortexURLGetsATrailingSlash() {
        EPConfigurationHandler handler = register(config("http://a.test/cortex ", "tcp://a.test:1", true));
        assertEquals("http://a.test/cortex/", handler.getCortexURL());
        assertEquals("tcp://a.test:1", handler.getJmsBrokerUrl());
        assertTrue(handler.isDemoPasswordEnabledForCortexRegistration());
    }

    @Test
    public void changedConfigurationIsReadAgain() {
        EPConfigurationHandler handler = register(config("http://a.test/", "tcp://a.test:1", true));
        MockOsgi.modified(handler, context.bundleContext(), config("http://b.test/ ", "tcp://b.test:2", false));
        assertEquals("http://b.test/", handler.getCortexURL());
        assertEquals("tcp://b.test:2", handler.getJmsBrokerUrl());
        assertFalse(handler.isDemoPasswordEnabledForCortexRegistration());
    }

    @Test
    public void failedActivationIsOnlyLoggedAndKeepsEarlierValues() throws Exception {
        EPConfigurationHandlerImpl handler = (EPConfigurationHandlerImpl) register(config("http://a.test/", "tcp://a.test:1", true));
        // Null properties must not throw out of activate.
        handler.activate(null);
        assertEquals("http://a.test/", handler.getCortexURL());
        assertEquals("tcp://a.test:1", handler.getJmsBrokerUrl());
        assertTrue(handler.isDemoPasswordEnabledForCortexRegistration());
    }
}
