/*
 * Serializable domain bean with a Long id and a String nome, used both as the stored entity and as
 * a query filter.
 */
package br.com.syvania.framework.test;

import br.com.syvania.framework.core.bean.DomainBean;

public class Produto extends DomainBean {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String nome;

    public Produto() {
        // Both constructors pass "id" to DomainBean; the two-argument one does it through this().
        super("id");
    }

    public Produto(Long id, String nome) {
        this();
        this.id = id;
        this.nome = nome;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }
}
