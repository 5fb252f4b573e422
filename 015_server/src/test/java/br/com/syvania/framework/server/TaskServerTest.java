package br.com.syvania.framework.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.core.facade.hibernate.SimpleCad;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.loader.ApplicationResources;

import java.lang.management.ManagementFactory;
import java.util.List;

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

            // The README's library use: SimpleCad through ServiceFactory on the program's database.
            UserInfoImpl user = new UserInfoImpl();
            user.setUserId("admin");
            user.setUserSessionId("readme");
            user.setCurrentDbService("TASK_BASE");
            Context web = resources.getLayers().get("web").getContextInstance();
            SimpleCad simpleCad = ServiceFactory.getService(SimpleCad.class, SourceLayerEnum.SERVICE, user, web, true, true);
            ServidorBean filtro = new ServidorBean();
            filtro.setNome("localhost");
            List<?> servidores = simpleCad.search("listServidoresByName", filtro, Boolean.FALSE);
            assertEquals(1, servidores.size());
            assertEquals(Long.valueOf(2), ((ServidorBean) servidores.get(0)).getQtdProcessos());
        } finally {
            CoreContext core = CoreContext.getContext();
            server.stop();
            assertNull(core.lookup(ApplicationResources.APPLICATION_RESOURCES_KEY));
        }
    }
}
