/*
 * States of a queue group, each with an int value and a message key, and a check for whether the
 * group has ended.
 */
package br.com.syvania.framework.core.bean.task.types;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumValue;

import java.io.Serializable;

public enum StatusGrupoFila implements Serializable, NumberEnumValue {

    /**
     * Values 0 to 2 follow declaration order, so getValue equals ordinal().
     */
    TERMINADO_SUCESSO(0, "status.grupo.fila.terminado.sucesso"), TERMINADO_ERRO(1,
            "status.grupo.fila.terminado.erro"), PROCESSANDO(2, "status.grupo.fila.processando");

    private String descriptionKey;

    private int value;

    private StatusGrupoFila(int value, String chaveDescricao) {
        this.value = value;
        this.descriptionKey = chaveDescricao;
    }

    /**
     * Both terminated states count as finished whatever the outcome; only PROCESSANDO returns
     * false.
     */
    public boolean isFinished() {
        switch (this) {
            case TERMINADO_ERRO:
            case TERMINADO_SUCESSO:
                return true;
            default:
                return false;
        }
    }

    public String getDescriptionKey() {
        return this.descriptionKey;
    }

    /**
     * @param chaveDescricao the descriptionKey to set
     */
    public void setDescriptionKey(String chaveDescricao) {
        // Enum constants are singletons, so this reassignment affects every user of the constant
        // in the JVM.
        this.descriptionKey = chaveDescricao;
    }

    /**
     * @return the value
     */
    public int getValue() {
        return value;
    }
}
