/*
 * Test entity with a Long id, a name and a reference to a Categoria, which SimpleCadTest uses to
 * check lazy loading.
 */
package br.com.syvania.framework.core.facade.hibernate;

import br.com.syvania.framework.core.bean.DomainBean;

public class Item extends DomainBean {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String nome;
    private Categoria categoria;

    public Item() {
        super("id");
    }

    /**
     * Sets only id and name and leaves categoria null; with a null name it serves as a lookup key
     * for find.
     */
    public Item(Long id, String nome) {
        this();
        this.id = id;
        this.nome = nome;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }
    public Categoria getCategoria() { return categoria; }
    public void setCategoria(Categoria categoria) { this.categoria = categoria; }
}
