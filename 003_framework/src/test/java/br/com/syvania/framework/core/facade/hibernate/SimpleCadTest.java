package br.com.syvania.framework.core.facade.hibernate;

import static org.junit.Assert.assertEquals;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * C2: SimpleCad through FilterEJB and SimpleCadEJB (SimpleCadEJBImpl -> SimpleCadImpl ->
 * HibernateDAO) on the H2 bases cad1 and cad2.
 */
public class SimpleCadTest {

    private static CoreContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = CoreTestEnvironment.start();
    }

    private static SimpleCad simpleCad(UserInfo user) {
        return ServiceFactory.getService(SimpleCad.class, SourceLayerEnum.SERVICE, user, context, true, true);
    }

    @Test
    public void insertAndSearchOnOneBase() {
        SimpleCad cad = simpleCad(CoreTestEnvironment.user("um", "cad1"));
        cad.insert(new Item(101L, "lapis"));
        cad.insert(new Item(102L, "lapiseira"));

        Item filtro = new Item();
        filtro.setNome("lapis%");
        List<?> itens = cad.search("item.porNome", filtro);
        assertEquals(2, itens.size());
        assertEquals("lapiseira", ((Item) itens.get(1)).getNome());
    }
}
