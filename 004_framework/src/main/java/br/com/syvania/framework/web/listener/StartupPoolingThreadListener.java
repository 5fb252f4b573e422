/*
 * Servlet context listener that starts and stops the background task thread. On startup it copies
 * the user name, system, application and TASK_SLEEP_TIMEOUT init parameters into a login map. It
 * builds the StartupTask from that map and the servlet context and runs it on a new named thread.
 * On shutdown it asks the running task to stop and waits for it.
 */
package br.com.syvania.framework.web.listener;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.task.StartupTask;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class StartupPoolingThreadListener implements ServletContextListener {

	private Map<String, Object> loginParams = new HashMap<String, Object>();

	public void contextDestroyed(ServletContextEvent arg0) {

		this.loginParams = null;

		StartupTask startupTask = StartupTask.getThread();
		// Nothing is stopped or awaited when no task thread is registered.
		if (startupTask != null) {
			startupTask.setKeepRuning(false);
			try {
				/* Aguarda a thread processar a parada. */
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
		}
	}

	public void contextInitialized(ServletContextEvent servletContextEvent) {

		loginParams.put(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier, servletContextEvent.getServletContext().getInitParameter(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier));
		loginParams.put(SecurityParametersEnum.IDENTIFICATION_SYSTEM.identifier, servletContextEvent.getServletContext().getInitParameter(SecurityParametersEnum.IDENTIFICATION_SYSTEM.identifier));
		loginParams.put(SecurityParametersEnum.IDENTIFICATION_APPLICATION.identifier, servletContextEvent.getServletContext().getInitParameter(SecurityParametersEnum.IDENTIFICATION_APPLICATION.identifier));
		loginParams.put("TASK_SLEEP_TIMEOUT", servletContextEvent.getServletContext().getInitParameter("TASK_SLEEP_TIMEOUT"));

		StartupTask startupTask = StartupTask.createThread(loginParams, servletContextEvent.getServletContext());
		Thread thread = new Thread(startupTask, "NETFRAMEWORK_TASK_STARTUP");
		thread.start();
	}

}
