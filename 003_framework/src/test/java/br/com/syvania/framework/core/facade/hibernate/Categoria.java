/*
 * Minimal entity with a Long id and a name, built through DomainBean with "id" as its property
 * name; SimpleCadTest inserts it to check keys generated by the maxValue strategy.
 */
package br.com.syvania.framework.core.facade.hibernate;

import br.com.syvania.framework.core.bean.DomainBean;

public class Categoria extends DomainBean {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String nome;

    public Categoria() {
        super("id");
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }
}
