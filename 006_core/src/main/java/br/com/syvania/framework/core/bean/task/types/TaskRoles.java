/*
 * Permission roles of the task module, each with a string value and a message key. A static array
 * lists all twelve constants, and getRoleByValue scans it to turn a stored string back into a
 * role. Every value string equals its constant's name, so the lookup works like valueOf except
 * that it returns null instead of throwing when nothing matches.
 */
package br.com.syvania.framework.core.bean.task.types;

import br.com.syvania.framework.core.bean.hibernate.StringEnumValue;

import java.io.Serializable;

/**
 * Roles do modulo de tarefas.
 * 
 */
public enum TaskRoles implements Serializable, StringEnumValue {

    /**
     * Only the first six roles carry a role.task message key; each of the six CADASTRAR roles
     * declared after ACESSO is given "" as its key.
     */
    ADMINISTRADOR_FILAS("ADMINISTRADOR_FILAS", "role.task.administrador.filas"), CADASTRAR_FILAS("CADASTRAR_FILAS",
            "role.task.cadastrar.filas"), CADASTRAR_AGENDA("CADASTRAR_AGENDA",
                    "role.task.cadastrar.agenda"), EXECUTAR_TAREFA_SOX("EXECUTAR_TAREFA_SOX",
                            "role.task.executar.tarefa.sox"), DISPARAR_TAREFAS("DISPARAR_TAREFAS",
                                    "role.task.disparar.tarefas"), ACESSO("ACESSO",
                                            "role.task.acesso"), CADASTRAR_ADMINISTRADOR("CADASTRAR_ADMINISTRADOR",
                                                    ""), CADASTRAR_ATENDIMENTO("CADASTRAR_ATENDIMENTO",
                                                            ""), CADASTRAR_CLASSE_EXECUCAO("CADASTRAR_CLASSE_EXECUCAO",
                                                                    ""), CADASTRAR_GRUPO_TAREFA("CADASTRAR_GRUPO_TAREFA",
                                                                            ""), CADASTRAR_SERVIDORES(
                                                                                    "CADASTRAR_SERVIDORES",
                                                                                    ""), CADASTRAR_TAREFA(
                                                                                            "CADASTRAR_TAREFA", "");

    private String descriptionKey;

    private String value;

    /**
     * Lists all twelve constants, though in a different order than declared; getRoleByValue
     * searches only this array, so a new role must be added here to be found.
     */
    public static TaskRoles[] listRoles = new TaskRoles[] {
            CADASTRAR_FILAS,
            ADMINISTRADOR_FILAS,
            ACESSO,
            CADASTRAR_AGENDA,
            DISPARAR_TAREFAS,
            EXECUTAR_TAREFA_SOX,
            CADASTRAR_ATENDIMENTO,
            CADASTRAR_CLASSE_EXECUCAO,
            CADASTRAR_GRUPO_TAREFA,
            CADASTRAR_SERVIDORES,
            CADASTRAR_ADMINISTRADOR,
            CADASTRAR_TAREFA
    };

    /**
     * Compares case-sensitively with equals, calling it on the role's own value: "ACESSO" returns
     * ACESSO, while "acesso" or null match nothing and return null.
     */
    public static TaskRoles getRoleByValue(final String value) {
        TaskRoles result = null;
        for (TaskRoles role : listRoles) {
            if (role.getValue().equals(value)) {
                result = role;
                break;
            }
        }
        return result;
    }

    private TaskRoles(String value, String chaveDescricao) {
        this.value = value;
        this.descriptionKey = chaveDescricao;
    }

    @Override
    public String getDescriptionKey() {
        return this.descriptionKey;
    }

    /**
     * @param chaveDescricao
     *            the descriptionKey to set
     */
    public void setDescriptionKey(String chaveDescricao) {
        // Enum constants are singletons, so this changes the key seen by every holder of the role
        // in the JVM.
        this.descriptionKey = chaveDescricao;
    }

    /**
     * @return the value
     */
    public String getValue() {
        // The same text as name() for every constant, and the string that getRoleByValue compares
        // against.
        return value;
    }
}
