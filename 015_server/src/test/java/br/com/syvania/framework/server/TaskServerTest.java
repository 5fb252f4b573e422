package br.com.syvania.framework.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.util.loader.ApplicationResources;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * P1: the program starts its hosts, loads the web and core layers and unloads them on stop.
 */
public class TaskServerTest {

    @Test
    public void startLoadsTheLayersAndStopUnloadsThem() throws Exception {
        System.setProperty("server.port", "0");
        TaskServer server = new TaskServer();
        server.start();
        try {
            MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
            assertTrue(mbeans.isRegistered(new ObjectName("net:service=APPLICATION,name=NETTask")));
            assertEquals("ACTIVE", mbeans.getAttribute(new ObjectName("net:service=HIBERNATE,name=TASK_BASE"), "Status"));
            ApplicationResources resources = (ApplicationResources) CoreContext.getContext().lookup(ApplicationResources.APPLICATION_RESOURCES_KEY);
            assertNotNull(resources.getDaoFactory().getDBServices().get("TASK_BASE"));
        } finally {
            CoreContext core = CoreContext.getContext();
            server.stop();
            assertNull(core.lookup(ApplicationResources.APPLICATION_RESOURCES_KEY));
        }
    }
}
