/*
 * String keys and names shared by the task module. Most are camelCase or snake_case keys such as
 * "usuarioDono" and "host_name", while CURRENT_DB_SERVICE, PREFIXO_DB_SERVICE and
 * TASK_SLEEP_TIMEOUT hold uppercase names. The private constructor keeps the class from being
 * instantiated.
 */
package br.com.syvania.framework.core.bean.task.constants;

public final class TaskConstants {
    
    private TaskConstants() {
    }
    
    public static final String USUARIO_DONO = "usuarioDono";

    public static final String NOME_CLASSE_JAVA = "nomeClasseJava";

    public static final String NOME_TASK = "nomeTask";

    public static final String ID_FILA = "idFila";

    public static final String ID_CLASSE = "idClasse";

    public static final String QTD_PROC_CLASSE = "qtdProcClasse";

    public static final String REALM = "realm";

    public static final String HOSTNAME = "host_name";

    public static final String IP_ADDRESS = "ip_address";

    public static final String DB_SERVICES = "dbServices";

    public static final String CURRENT_DB_SERVICE = "TASK_BASE";
    
    /**
     * A prefix rather than a full name: it ends with an underscore, so a suffix is appended to it
     * to form a complete name.
     */
    public static final String PREFIXO_DB_SERVICE = "FRAMEWORK_BASE_";

    public static final String TASK_SLEEP_TIMEOUT = "TASK_SLEEP_TIMEOUT";
}
