/*
 * Holds one field definition of a fixed-position record layout, as filled from XML attributes
 * through its setters; it keeps values only and checks nothing, so any of them may be null until
 * set.
 */
package br.com.syvania.framework.writer.xml;

/**
 * Atributo de uma linha do leiaute de gravação: nome, posição inicial, tamanho, decimais, formato,
 * obrigatoriedade e valor fixo. Os setters têm os nomes dos atributos do XML.
 */
public class FilePositionLine {
    private String nome;
    /**
     * Integer rather than int, so a missing attribute leaves null instead of 0; the same holds for
     * tamanho and decimais.
     */
    private Integer inicio;
    private Integer tamanho;
    private Integer decimais;
    private String formato;
    /**
     * Kept as the attribute's raw text, not as a boolean.
     */
    private String obrigatorio;
    private String valor;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Integer getInicio() {
        return inicio;
    }

    public void setInicio(Integer inicio) {
        this.inicio = inicio;
    }

    public Integer getTamanho() {
        return tamanho;
    }

    public void setTamanho(Integer tamanho) {
        this.tamanho = tamanho;
    }

    public Integer getDecimais() {
        return decimais;
    }

    public void setDecimais(Integer decimais) {
        this.decimais = decimais;
    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    public String getObrigatorio() {
        return obrigatorio;
    }

    public void setObrigatorio(String obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
