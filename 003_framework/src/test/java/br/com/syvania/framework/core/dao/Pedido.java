/*
 * Plain data holder for an order, extending DomainBean, with an array of client names beside the
 * single client. Both constructors end up passing the property name "codigo" to the DomainBean
 * constructor, because the three-argument one chains to the no-argument one first.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.DomainBean;
import br.com.syvania.framework.core.bean.task.types.Status;

/** Test entity mapped in c3/Pedido.hbm.xml. */
public class Pedido extends DomainBean {

    private static final long serialVersionUID = 1L;

    private String codigo;
    private String cliente;
    private Double valor;
    private Status status;
    private String[] clientes;

    public Pedido() {
        super("codigo");
    }

    /**
     * Leaves codigo null, so the caller or the persistence layer must set it before it can serve
     * as the value named to DomainBean.
     */
    public Pedido(String cliente, Double valor, Status status) {
        this();
        this.cliente = cliente;
        this.valor = valor;
        this.status = status;
    }

    public String getCodigo() { return codigo; }
    public void setCodigo(String codigo) { this.codigo = codigo; }
    public String getCliente() { return cliente; }
    public void setCliente(String cliente) { this.cliente = cliente; }
    public Double getValor() { return valor; }
    public void setValor(Double valor) { this.valor = valor; }
    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public String[] getClientes() { return clientes; }
    public void setClientes(String[] clientes) { this.clientes = clientes; }
}
