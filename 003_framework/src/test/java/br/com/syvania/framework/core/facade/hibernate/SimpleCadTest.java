/*
 * Tests share one environment started once and the same H2 databases across test methods. Each
 * test therefore uses its own ids and name prefixes so that the assertions do not depend on which
 * test ran first.
 */
package br.com.syvania.framework.core.facade.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;

import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.paging.PagingList;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.hibernate.Hibernate;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SimpleCad through FilterEJB and SimpleCadEJB (SimpleCadEJBImpl -> SimpleCadImpl ->
 * HibernateDAO) on the H2 bases cad1 and cad2.
 */
public class SimpleCadTest {

    private static CoreContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = CoreTestEnvironment.start();
    }

    /**
     * Each call gets a service built for the given user, so the user's selected bases decide where
     * inserts and searches go.
     */
    private static SimpleCad simpleCad(UserInfo user) {
        return ServiceFactory.getService(SimpleCad.class, SourceLayerEnum.SERVICE, user, context, true, true);
    }

    /**
     * "lapis%" matches both "lapis" and "lapiseira"; the index check relies on the named query
     * returning "lapiseira" second.
     */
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

    private static Item filtro(String nome) {
        Item filtro = new Item();
        filtro.setNome(nome);
        return filtro;
    }

    /**
     * Row 900 in cad2 alone is higher than any ID the tests put in cad1 (at most 700), so the
     * maxValue key is 900 + 1 = 901 in both bases.
     */
    @Test
    public void fanOutInsertWithGeneratedKeysAndMultiBaseSearches() throws Exception {
        CoreTestEnvironment.sql("cad2", "insert into ITEM (ID, NOME) values (900, 'base2')");
        // Sequences start at 1000 and 1003; lining up the lower one gives 1003 for the first
        // insert and 1004 for the next.
        CoreTestEnvironment.sql("cad1", "create sequence SEQ_ITEM start with 1000");
        CoreTestEnvironment.sql("cad2", "create sequence SEQ_ITEM start with 1003");
        UserInfo dois = CoreTestEnvironment.user("dois", "cad1", "cad2");
        SimpleCad cad = simpleCad(dois);

        // maxValue: the highest next key of both bases, the same row in each
        Item caneta = filtro("caneta");
        caneta.addBeanProperty("generatorType", "maxValue");
        assertEquals(Long.valueOf(901), ((Item) cad.insert(caneta)).getId());
        // After a fan-out insert the user's current DB service is still the first selected base.
        assertEquals("cad1", dois.getCurrentDbService());

        // sequence: the lower sequence is lined up with the higher one
        Item borracha = filtro("borracha");
        borracha.addBeanProperty("generatorType", "sequence");
        borracha.addBeanProperty("sequenceName", "SEQ_ITEM");
        assertEquals(Long.valueOf(1003), ((Item) cad.insert(borracha)).getId());
        Item cola = filtro("cola");
        cola.addBeanProperty("generatorType", "sequence");
        cola.addBeanProperty("sequenceName", "SEQ_ITEM");
        assertEquals(Long.valueOf(1004), ((Item) cad.insert(cola)).getId());

        // "caneta" was inserted into both bases, so the union holds one row from each, tagged cad1
        // then cad2.
        List<?> uniao = cad.searchUnion("item.porNome", filtro("caneta"));
        assertEquals(2, uniao.size());
        assertEquals(Arrays.asList("cad1", "cad2"), Arrays.asList(((Item) uniao.get(0)).getPersistentDB(), ((Item) uniao.get(1)).getPersistentDB()));
        // "cola" exists in both bases, giving two rows in the union, while searchMerge folds the
        // equal names into one set element.
        assertEquals(2, cad.searchUnion("item.nomes", filtro("co%")).size());
        Set<?> juntos = cad.searchMerge("item.nomes", filtro("co%"));
        assertEquals(1, juntos.size());
        assertTrue(juntos.contains("cola"));

        // a base that is not an active DBService refuses the whole insert; cad1 gets nothing
        SimpleCad errado = simpleCad(CoreTestEnvironment.user("errado", "cad1", "nenhuma"));
        try {
            errado.insert(new Item(950L, "grampo"));
            fail();
        } catch (BaseFailureException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("nenhuma is not active"));
        }
        // Searches cad1, the first base of that user, to show the refused insert left no row there
        // either.
        assertEquals(0, cad.search("item.porNome", filtro("grampo")).size());
    }

    /**
     * Two inserts into an empty table get keys 1 and 2, the maximum starting from nothing.
     */
    @Test
    public void maxValueKeysStartAtOneOnAnEmptyTable() {
        // CATEGORIA of cad2 is written by no other test
        SimpleCad cad = simpleCad(CoreTestEnvironment.user("quatro", "cad2"));
        Categoria primeira = new Categoria();
        primeira.addBeanProperty("generatorType", "maxValue");
        assertEquals(Long.valueOf(1), ((Categoria) cad.insert(primeira)).getId());
        Categoria segunda = new Categoria();
        segunda.addBeanProperty("generatorType", "maxValue");
        assertEquals(Long.valueOf(2), ((Categoria) cad.insert(segunda)).getId());
    }

    /**
     * The update goes through on an object loaded in a session that has already ended, and a fresh
     * find sees the new name.
     */
    @Test
    public void updateOfAFoundBean() {
        // Item is mapped lazy, so find returns a proxy whose session ends with the call
        SimpleCad cad = simpleCad(CoreTestEnvironment.user("cinco", "cad1"));
        cad.insert(new Item(301L, "caderno"));
        Item achado = (Item) cad.find(new Item(301L, null));
        achado.setNome("caderno novo");
        cad.update(achado);
        assertEquals("caderno novo", ((Item) cad.find(new Item(301L, null))).getNome());
    }

    @Test
    public void pagingCountsUniqueResultCacheAndLazyProperties() throws Exception {
        SimpleCad cad = simpleCad(CoreTestEnvironment.user("tres", "cad1"));
        // IDs 201 to 205 give five "pasta" matches for the paging checks.
        for (long id = 201; id <= 205; id++) {
            cad.insert(new Item(id, "pasta" + id));
        }
        // The page holds two rows, while the count covers all five matches.
        PagingList primeira = (PagingList) cad.searchPaging(new PagingList(filtro("pasta%"), "item.porNome", 1, 2));
        assertEquals(2, primeira.size());
        assertEquals(Long.valueOf(5), primeira.getQueryCount());
        // Five matches in pages of two leave one row on the third page, the fifth ID, 205.
        PagingList terceira = (PagingList) cad.searchPaging(new PagingList(filtro("pasta%"), "item.porNome", 5L, 3, 2, false));
        assertEquals(1, terceira.size());
        assertEquals(Long.valueOf(205), ((Item) terceira.get(0)).getId());

        Item porId = new Item();
        porId.setId(203L);
        assertEquals("pasta203", ((Item) cad.uniqueResult("item.porId", porId, null)).getNome());

        // cached searches keep their result when the table changes outside Hibernate
        assertEquals(5, cad.search("item.porNome", filtro("pasta%"), Boolean.TRUE).size());
        CoreTestEnvironment.sql("cad1", "insert into ITEM (ID, NOME) values (206, 'pasta206')");
        assertEquals(5, cad.searchCached("item.porNome", filtro("pasta%"), null).size());
        assertEquals(6, cad.search("item.porNome", filtro("pasta%"), Boolean.FALSE).size());

        // Category 1 lives in cad1; the empty-table test uses CATEGORIA in cad2, so the two do not
        // collide.
        CoreTestEnvironment.sql("cad1", "insert into CATEGORIA (ID, NOME) values (1, 'papelaria')",
                "insert into ITEM (ID, NOME, CATEGORIA_ID) values (700, 'regua', 1)");
        Item regua = new Item();
        regua.setId(700L);
        // Without lazy properties the categoria comes back as an uninitialized proxy.
        assertFalse(Hibernate.isInitialized(((Item) cad.find(regua)).getCategoria()));
        // Naming "categoria" makes find load it, so getNome works after the session has closed.
        regua.setLazyProperties(new String[] { "categoria" });
        assertEquals("papelaria", ((Item) cad.find(regua)).getCategoria().getNome());

        // a named query that does not exist
        try {
            cad.search("item.inexistente", filtro("x"));
            fail();
        } catch (RuntimeException e) {
            // String.valueOf keeps a null message from throwing inside the assertion itself.
            assertTrue(String.valueOf(e.getMessage()), String.valueOf(e.getMessage()).contains("item.inexistente"));
        }
    }
}
