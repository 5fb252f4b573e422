/*
 * Starts one TaskServer in-process for the whole class. It keeps the ApplicationResources from
 * CoreContext, the web layer's context and an admin user bound to TASK_BASE in static fields that
 * both tests share. One test checks the running program's JMX beans and DAO services and runs a
 * SimpleCad search through ServiceFactory. The other has FileMapperService read a positional file
 * into Registros.ServicoRemessaImpl.eventos. The after-class method asserts the resources are gone
 * after stop, so these lookups only work between start and stop.
 */
package br.com.syvania.framework.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.core.facade.hibernate.SimpleCad;
import br.com.syvania.framework.file.reader.FileMapperService;
import br.com.syvania.framework.file.reader.Registros;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.loader.ApplicationResources;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program started in-process: start, layers loaded, unload on stop, the README's library
 * use, and a positional file read through the FileMapperService bean of the program's EJB container.
 */
public class TaskServerTest {

    private static TaskServer server;

    private static ApplicationResources resources;

    private static Context web;

    private static UserInfoImpl user;

    @BeforeClass
    public static void start() throws Exception {
        // Set before the server is built. This class makes no HTTP calls, so the port only has to
        // be free, and 0 conventionally lets the system pick one.
        System.setProperty("server.port", "0");
        server = new TaskServer();
        server.start();
        // Looked up only after start, because stopUnloadsTheLayers shows that the same key gives
        // null once the server is down.
        resources = (ApplicationResources) CoreContext.getContext().lookup(ApplicationResources.APPLICATION_RESOURCES_KEY);
        web = resources.getLayers().get("web").getContextInstance();
        user = new UserInfoImpl();
        user.setUserId("admin");
        user.setUserSessionId("readme");
        // Selects the TASK_BASE database service, the same name the first test finds registered in
        // the DAO factory.
        user.setCurrentDbService("TASK_BASE");
    }

    /**
     * Runs once after every test of the class, so it both stops the server and checks that
     * stopping undoes what start registered.
     */
    @AfterClass
    public static void stopUnloadsTheLayers() throws Exception {
        CoreContext core = CoreContext.getContext();
        server.stop();
        assertNull(core.lookup(ApplicationResources.APPLICATION_RESOURCES_KEY));
        assertFalse(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName("net:service=APPLICATION,name=NETTask")));
    }

    @Test
    public void startLoadsTheLayersAndAnswersServices() throws Exception {
        MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
        assertTrue(mbeans.isRegistered(new ObjectName("net:service=APPLICATION,name=NETTask")));
        assertEquals("ACTIVE", mbeans.getAttribute(new ObjectName("net:service=HIBERNATE,name=TASK_BASE"), "Status"));
        assertNotNull(resources.getDaoFactory().getDBServices().get("TASK_BASE"));

        // The README's library use: SimpleCad through ServiceFactory on the program's database.
        SimpleCad simpleCad = ServiceFactory.getService(SimpleCad.class, SourceLayerEnum.SERVICE, user, web, true, true);
        ServidorBean filtro = new ServidorBean();
        filtro.setNome("localhost");
        // The filter's nome feeds the named query, and the database is expected to hold exactly
        // one server named localhost with 2 processes.
        List<?> servidores = simpleCad.search("listServidoresByName", filtro, Boolean.FALSE);
        assertEquals(1, servidores.size());
        assertEquals(Long.valueOf(2), ((ServidorBean) servidores.get(0)).getQtdProcessos());
    }

    @Test
    public void fileMapperServiceReadsThroughTheBean() throws Exception {
        // The caller registers its FileService in the delegate, as an application's services.xml does.
        resources.getDelegate().storeDatas(new ByteArrayInputStream(("<services><service-component id=\"ServicoRemessa\" type=\"pojo\" class=\""
                + Registros.ServicoRemessaImpl.class.getName() + "\"/></services>").getBytes(StandardCharsets.UTF_8)));
        File arquivo = File.createTempFile("remessa", ".txt");
        arquivo.deleteOnExit();
        // Four CRLF-ended lines: a 0 header, a 1 detail, a line whose XYZ marker no layout
        // defines, and a 9 footer. Per the expected events, 00042 reads as 42, 0000012345 as
        // 123.45 and 20240315 as 15/03/2024, and the bad third line yields an erro event while the
        // footer is still read.
        Files.write(arquivo.toPath(), "0ACME      20240315\r\n1000420000012345Maria     \r\nXYZ\r\n9000001\r\n".getBytes(StandardCharsets.ISO_8859_1));
        // The event list is static, so it is emptied first to keep events of any earlier call out
        // of the comparison.
        Registros.ServicoRemessaImpl.eventos.clear();

        FileMapperService mapper = ServiceFactory.getService(FileMapperService.class, SourceLayerEnum.SERVICE, user, web, true, true);
        String[] resultado = mapper.processarArquivo(arquivo.getPath(), "REMESSA", Registros.ServicoRemessa.class, "layouts/layouts.properties", "ARQ1");

        assertEquals(1, resultado.length);
        assertEquals("[inicio REMESSA ARQ1 null, header ACME 15/03/2024, detail 42 123.45 Maria, erro 3 UnkownMarkerException, footer 1, fim 4]",
                Registros.ServicoRemessaImpl.eventos.toString());
    }
}
