/*
 * Shared scheduling constants: a message key for system errors and a default sleep time of 1000 *
 * 60, which evaluates to 60000.
 */
package br.com.syvania.framework.core.bean.task.constants;

public final class JobSchedulerConstants {
    
    private JobSchedulerConstants() {
    }
    
    public static final String DEFAULT_SYSTEM_ERROR_KEY = "default.system.error";
    
    public static final long DEFAULT_SLEEP_TIME = 1000 * 60;

}
