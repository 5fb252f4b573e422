/*
 * Runs each inherited helper on real rows and checks, by later reads, what every write left,
 * including a named query bound from a filter bean.
 */
package br.com.syvania.framework.test;

import br.com.syvania.framework.test.hibernate.AbstractHibernateTestCase;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * T2: AbstractHibernateTestCase's helpers over HibernateUtil on an H2 database (t3/hibernate.cfg.xml).
 */
public class ProdutoHibernateTest extends AbstractHibernateTestCase {

    /**
     * Classpath resource for the Hibernate configuration that the inherited helpers use.
     */
    public String getHibernateConfig() {
        return "t3/hibernate.cfg.xml";
    }

    public void testHelpersWriteAndReadThroughTheSessionFactory() {
        // insert returns the saved identifier, which here is the assigned id 10.
        assertEquals(Long.valueOf(10), insert(new Produto(10L, "lapis")));
        insert(new Produto(11L, "lapiseira"));
        insert(new Produto(12L, "caneta"));

        Produto caneta = (Produto) find(getSession().createCriteria(Produto.class).add(Restrictions.idEq(12L)));
        caneta.setNome("caneta azul");
        update(caneta);
        // A fresh instance with id 11 deletes the stored row, which is found by its id.
        delete(new Produto(11L, "lapiseira"));

        // Only lapis and caneta azul remain, and both contain an a, so the count is 2.
        List<?> restantes = findByCriteria(DetachedCriteria.forClass(Produto.class).add(Restrictions.like("nome", "%a%")));
        assertEquals(2, restantes.size());
        assertEquals("caneta azul", ((Produto) findByCriteria(getSession().createCriteria(Produto.class)
                .add(Restrictions.idEq(12L))).get(0)).getNome());
    }

    public void testSelectBindsTheFilterBeanToTheNamedQuery() {
        insert(new Produto(20L, "borracha"));
        Produto filtro = new Produto();
        filtro.setNome("borr%");
        // The filter's nome, borr%, is bound to the named query, so only borracha, with id 20,
        // matches.
        List<?> encontrados = select("produto.porNome", filtro);
        assertEquals(1, encontrados.size());
        assertEquals(Long.valueOf(20), ((Produto) encontrados.get(0)).getId());

        // a null property is bound as a typed null, not left unbound
        assertEquals(0, select("produto.porNome", new Produto()).size());
    }
}
