/*
 * Runs a long-lived polling loop that pops pending queue entries for the server named by a system
 * property and runs each one as a task on a thread pool. One instance is kept in a static field.
 * run waits one sleep period, builds the pool user and the queue and schedule services, loads the
 * server record and cancels entries left processing, then loops until keepRuning is cleared. Each
 * pass reads schedules, turns popped entries into authenticated Runnables through criaTask,
 * sleeps, reloads the server record and resizes the pool. userInfoPool and loginParamsPool are
 * shared by every service lookup, so createUserInfo must run first.
 */
package br.com.syvania.framework.core.task;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBeanId;
import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.core.bean.task.types.Status;
import br.com.syvania.framework.core.bean.task.types.StatusFila;
import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.service.factory.SourceLayerEnum;
import br.com.syvania.framework.task.service.AutosysService;
import br.com.syvania.framework.task.service.FilaService;
import br.com.syvania.framework.task.service.ScheduleService;
import br.com.syvania.framework.task.service.SimpleCadTaskService;
import br.com.syvania.framework.task.util.TaskServiceHelper;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.reflection.ReflectionUtil;
import br.com.syvania.framework.web.authentication.Authentication;
import br.com.syvania.framework.web.authentication.AuthenticationFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StartupTask implements Runnable, Serializable {

	private static final long serialVersionUID = -6776552686056110188L;

	/**
	 * Propriedade de sistema com o nome do servidor
	 */
	private static final String SYSTEM_PROPERTY_SERVER_NAME = "netframework.task.server.name";

	/**
	 * LOG DE INFORMACOES
	 */
	protected static Log log = LogFactory.getLog(StartupTask.class);

	/**
	 * Variavel do manter o laco de thread
	 */
	private volatile boolean keepRuning = true;

	/**
	 * Tempo que a thread ira dormir a cada loop.
	 */
	private long sleepTime = 0;

	/**
	 * DTO de servidor, com as informacoes do servidor que esta rodando
	 */
	private ServidorBean servidor = null;

	/**
	 * Qtd de processos que o servidor atende.
	 */
	private int qtdProcServidorAtende = 0;

	/**
	 * Mantem no pool de informacoes de login
	 */
	private Map<String, Object> loginParamsPool = null;

	/**
	 * Thread instanciada para loop
	 */
	private static StartupTask pollingThread = null;

	/**
	 * Mantem informacoes do usuario
	 */
	private UserInfo userInfoPool;

	/**
	 * Source of the ApplicationResources attribute that every context, property and database
	 * lookup in this class reads.
	 */
	private ServletContext servletContext;

	private StartupTask(Map<String, Object> loginParams, ServletContext servletContext) {
		this.loginParamsPool = loginParams;
		this.servletContext = servletContext;
	}

	/**
	 * Cria a thread de task, caso ainda nao exista
	 * 
	 * @return Thread de task
	 */
	public static StartupTask createThread(Map<String, Object> loginParams, ServletContext servletContext) {
		// Returns the stored instance when one exists, so only the first call's login parameters
		// and servlet context are ever used.
		return (pollingThread == null) ? pollingThread = new StartupTask(loginParams, servletContext) : pollingThread;
	}

	/**
	 * Retorna a thread de task ja criada
	 * 
	 * @return Thread de task
	 */
	public static StartupTask getThread() {
		return pollingThread;
	}

	public void run() {
		// The first wait delays all startup work by one full period; an interrupt only cuts it
		// short and startup goes on.
		setSleepTimeOut(loginParamsPool);
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e1) {
		}
		log.info("STARTING THE TASK THREAD");
		FilaService filaService = null;
		ScheduleService scheduleService = null;
		try {
			// userInfoPool must be set before any service lookup, because every TaskServiceHelper
			// call here and in the helpers passes it. Any failure in this block leaves run as
			// BaseFailureException, so the loop never starts.
			userInfoPool = createUserInfo();
			loginParamsPool.put("dbServices", userInfoPool.getSelectedDbServices());
			filaService = TaskServiceHelper.getService(FilaService.class, SourceLayerEnum.TASK, userInfoPool, getContext(), loginParamsPool);
			scheduleService = TaskServiceHelper.getService(ScheduleService.class, SourceLayerEnum.TASK, userInfoPool, getContext(), loginParamsPool);
		} catch (Exception e) {
			log.error("Error creating userInfo or creating services for the TASK THREAD", e);
			throw new BaseFailureException(e);
		}
		try {
			/*
			 * Carrega servidores a serem processados e processos qtd
			 */
			loadConfig();
			// If this first loadConfig fails, for a blank property or an unknown server, the loop
			// is skipped and the exception is only logged by the last catch of run.
			log.info("STARTING THE TASK THREAD FOR SERVER : " + servidor.getNome());
			// Entries this server left in a processing state, for example after a restart, are
			// cancelled before new ones are popped. A failure there is only logged and startup
			// continues.
			verifyRunningProcess(filaService);
			BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
			// Core and maximum size both equal the server's process count, and the unbounded queue
			// holds popped tasks beyond the free threads. The 10-second keep-alive applies only to
			// threads above the core size.
			ThreadPoolExecutor executor = new ThreadPoolExecutor(qtdProcServidorAtende, qtdProcServidorAtende, 10, TimeUnit.SECONDS, blockingQueue);
			/*
			 * Contadores de validacao de transacoes agendadas e autosys
			 */
			int validateAgendaCount = 0;
			int validateAutosysCount = 0;
			if (servidor == null) {
				return;
			}
			// keepRuning is read once per pass, so after setKeepRuning(false) the loop ends only
			// when the current sleep and reload finish.
			while (keepRuning) {
				try {
					int divisorSleepTime = 1;
					try {
						// Schedules and new entries are handled only while the server record is
						// ATIVO. An inactive server still sleeps and reloads its record each pass,
						// so reactivating it in the database resumes work.
						if (servidor != null && Status.ATIVO.equals(servidor.getStatus())) {
							Boolean validateAgenda = Boolean.FALSE;
							Boolean validateAutosys = Boolean.FALSE;
							// Counters start at 0 and grow in the finally block. The flags are
							// TRUE first on the 7th pass, when the count is 6, and then every 6
							// passes after the reset (13th, 19th and so on).
							if (validateAgendaCount > 5) {
								validateAgenda = Boolean.TRUE;
								validateAgendaCount = 0;
							}
							if (validateAutosysCount > 5) {
								validateAutosys = Boolean.TRUE;
								validateAutosysCount = 0;
							}
							scheduleService.readSchedules(validateAgenda,validateAutosys);
							/*
							 * 1 - Efetua a recuperacao dos parametros da fila
							 * de acordo com o servidor passado para fila
							 * 2 - Cria tasks para serem executadas de
							 * acordo com a informacao recebida pela
							 * procedure de help task
							 */
							if (executor.getActiveCount() < qtdProcServidorAtende) {
								// Entries are popped only while fewer threads than the process
								// count are busy. The pop may return more entries than there are
								// free threads, and those wait in the queue.
								Collection<Map<String, Object>> tasksNovos = filaService.popInfoStartTasks(servidor);
								for (Map<String, Object> taskParams : tasksNovos) {
									if (taskParams != null && !taskParams.isEmpty()) {
										try {
											Runnable task = criaTask(taskParams);
											executor.execute(task);
										} catch (Exception e) {
											// criaTask already marked this entry FALHOU; the rest of the batch still starts.
											log.warn(e.getMessage(), e);
										}
									}
									// Any returned entry, even an empty one, shortens this pass's
									// sleep to a thirtieth. With sleepTime 60000 the next check
									// comes after 2000 ms instead of 60000, so a busy queue is
									// drained faster.
									divisorSleepTime = 30;
								}
							}
						}
					} catch (Exception e) {
						// Errors reading schedules or popping entries are only logged here, so the
						// pass still sleeps, reloads the config and resizes the pool.
						log.warn(e.getMessage(), e);
					}
					Thread.sleep(sleepTime / divisorSleepTime);
					// Reloading on every pass picks up changes to the server's status and process
					// count without a restart.
					loadConfig();
					/*
					 * Ajusta o tamanho do pool a quantidade de processos
					 * configurada para o servidor.
					 */
					if (Math.abs(qtdProcServidorAtende) > Math.abs(executor.getCorePoolSize())) {
						// When growing, the maximum is raised before the core, because
						// ThreadPoolExecutor rejects a maximum smaller than the current core size.
						executor.setMaximumPoolSize(qtdProcServidorAtende);
						executor.setCorePoolSize(qtdProcServidorAtende);
					}
					if (Math.abs(qtdProcServidorAtende) < Math.abs(executor.getCorePoolSize())) {
						// When shrinking, the core is lowered first for the same reason. Going
						// from 4 to 2 sets core 2, then max 2; setting max 2 while core was still
						// 4 would throw.
						executor.setCorePoolSize(qtdProcServidorAtende);
						executor.setMaximumPoolSize(qtdProcServidorAtende);
					}
				} catch (Exception e) {
					log.fatal("****************************************************************");
					// Reached when the sleep, loadConfig or the resizing fails. The pause is ten
					// periods, 600000 ms with the default 60000, before the next pass.
					log.fatal("ERROR DURING THE VALIDATION OF TAREFAS TO PROCESS : " + e.getMessage(), e);
					log.fatal("****************************************************************");
					try {
						Thread.sleep(sleepTime * 10);
					} catch (Exception ignoreException) {
					}
				} finally {
					// Incremented in finally so the counters advance on failed passes too.
					validateAgendaCount++;
					validateAutosysCount++;
				}
			}
			// shutdown lets tasks already queued finish but accepts no new ones. It is not
			// awaited, so run returns at once.
			executor.shutdown();

		} catch (Exception e) {
			log.warn(e.getMessage(), e);
		}
	}

	/**
	 * Tasks and services all use the context of the application layer registered under the key
	 * web.
	 */
	private Context getContext() {
		ApplicationResources applicationResources = getApplicationResources();
		return applicationResources.getLayers().get("web").getContextInstance();
	}

	/**
	 * A blank value or "0" gives the default 60000 ms. Any other value is parsed as milliseconds
	 * with a floor of 10000, so "5000" becomes 10000 and "120000" stays 120000.
	 */
	private void setSleepTimeOut(Map<String, Object> loginParams) {
		String sleepTimeout = (String) loginParams.get("TASK_SLEEP_TIMEOUT");
		if (StringUtils.isNotBlank(sleepTimeout)) {
			if (!"0".equals(sleepTimeout)) {
				sleepTime = new Long(sleepTimeout);
				if (sleepTime < 10000) {
					sleepTime = 10000;
				}
			} else {
				sleepTime = 60 * 1000;
			}
		} else {
			sleepTime = 60 * 1000;
		}
	}

	/**
	 * Realiza a verificacao de processos paralizados
	 * 
	 * @param filaService
	 */
	private void verifyRunningProcess(FilaService filaService) {
		/*
		 * Realiza a verificacao e muda o status de filas que estavam
		 * processando
		 */
		try {
			if (servidor != null) {
				filaService.cancelarFilasProcessando(servidor.getId());
			}
		} catch (Exception e) {
			log.warn("Erro ao tentar verificar e mudar o status de filas que estavam processando", e);
		}
	}

	/**
	 * Rejects a null or empty owner user and a null or zero fila id with BaseBusinessException,
	 * which ends the task setup in criaTask.
	 */
	private void verifyParameters(String usuarioDono, Long idFila) {
		String msg = null;
		/*
		 * 1- Verificando se foi possivel recuperar o username do banco
		 * ORACLE através da fila.
		 */
		if ((usuarioDono == null) || (usuarioDono.equals(""))) {
			msg = "Nao foi Possivel recuperar o usuario dono";
			log.warn(msg);
			throw new BaseBusinessException(msg);
		}
		/*
		 * 2- Verificando se foi possivel recuperar o id da fila
		 */
		if ((idFila == null) || (idFila == 0)) {
			msg = "Nao foi possivel recuperar o idFila";
			log.warn(msg);
			throw new BaseBusinessException(msg);
		}
	}

	/**
	 * Builds the login map the task runs under. It holds the fila's owner as user name, the system
	 * copied from the pool's login, the database only when the fila defines a non-blank one, the
	 * application from property identifierApplicationTasks, and the active databases.
	 */
	private Map<String, Object> getInfLoginUserTask(String usuarioDono, Long idFila) {

		Map<String, Object> loginParamsUserTask = new HashMap<String, Object>();

		verifyParameters(usuarioDono, idFila);
		// usuario dono
		loginParamsUserTask.put(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier, usuarioDono);

		// sistema
		loginParamsUserTask.put(SecurityParametersEnum.IDENTIFICATION_SYSTEM.identifier, loginParamsPool.get(SecurityParametersEnum.IDENTIFICATION_SYSTEM.identifier));

		/*
		 * 3- Recuperando outros parametros de conexao da fila
		 */
		Map<String, Object> parametrosFila = getParametrosFila(idFila);

		// A whitespace-only database value passes the empty check in getParametrosFila but fails
		// isNotBlank here, so no database entry is added for that fila.
		if (parametrosFila.containsKey(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier)) {
			String j_identity_base = (String) parametrosFila.get(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier);
			if (StringUtils.isNotBlank(j_identity_base)) {
				loginParamsUserTask.put(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier, parametrosFila.get(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier));
			} else {
				log.info("Fila " + idFila + " has not been configured for a default database.");
			}
		} else {
			log.info("Fila " + idFila + " has not been configured for a default database.");
		}

		// j_application
		loginParamsUserTask.put(SecurityParametersEnum.IDENTIFICATION_APPLICATION.identifier, getApplicationResources().getProperties().get("identifierApplicationTasks"));
		// DBServices
		loginParamsUserTask.put("dbServices", getListDbServices());
		return loginParamsUserTask;
	}

	/**
	 * Searches the parameter values whose id carries only this fila id and maps each parameter
	 * name to its value; a name found twice keeps the last value. The database and application
	 * parameters must be non-empty, otherwise BaseFailureException stops the task setup.
	 */
	private Map<String, Object> getParametrosFila(Long idFila) {

		Map<String, Object> retorno = new HashMap<String, Object>();

		SimpleCadTaskService simpleCad = TaskServiceHelper.getService(SimpleCadTaskService.class, SourceLayerEnum.TASK, userInfoPool, getContext(), loginParamsPool);

		ParametroFilaValoresBeanId id = new ParametroFilaValoresBeanId(idFila, null);
		ParametroFilaValoresBean filaValoresBean = new ParametroFilaValoresBean();
		filaValoresBean.setId(id);

		List<ParametroFilaValoresBean> result = simpleCad.search("list.parametros.by.fila", filaValoresBean, Boolean.FALSE);

		for (Iterator<ParametroFilaValoresBean> it = result.iterator(); it.hasNext();) {
			ParametroFilaValoresBean bean = it.next();

			String nomeParametro = bean.getId().getNomeParametro();
			String msg = null;

			if ((nomeParametro != null) && (nomeParametro.equals(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier))) {
				if ((bean.getValor() == null) || (bean.getValor().equals(""))) {
					msg = "Parametro j_identity_base nulo ou branco para fila: " + idFila;
					log.warn(msg);
					throw new BaseFailureException(msg);
				}
			}
			if ((nomeParametro != null) && (nomeParametro.equals(SecurityParametersEnum.IDENTIFICATION_APPLICATION.identifier))) {
				if ((bean.getValor() == null) || (bean.getValor().equals(""))) {
					msg = "Parametro j_application nulo ou branco para fila: " + idFila;
					log.warn(msg);
					throw new BaseFailureException(msg);
				}
			}

			retorno.put(bean.getId().getNomeParametro(), bean.getValor());

		}

		return retorno;

	}

	/**
	 * Cria tasks para serem executadas
	 * 
	 * @param taskParamsMap
	 */
	private Runnable criaTask(Map<String, Object> taskParamsMap) {

		final Long idFila = (Long) taskParamsMap.get("idFila");
		String usuarioDono = (String) taskParamsMap.get("usuarioDono");
		final String nomeClasseJava = (String) taskParamsMap.get("nomeClasseJava");

		try {
			final Map<String, Object> loginParamsUserTask = getInfLoginUserTask(usuarioDono, idFila);

			if (StringUtils.isBlank(nomeClasseJava)) {
				String msg = "O valor nome da classe java e nulo ou branco";
				log.warn(msg);
				throw new BaseFailureException(msg);
			}

			// The class named by the entry must be loadable here, be a BaseTask and have a
			// constructor taking the fila id as a Long.
			Class<?> classe = Class.forName(nomeClasseJava);
			final BaseTask task = (BaseTask) ReflectionUtil.newInstance(classe, new Class<?>[] { Long.class }, new Object[] { idFila });
			task.setLoginParamsUserTask(loginParamsUserTask);
			task.setContext(getContext());
			task.setApplicationResources(getApplicationResources());

			// The returned Runnable defers authentication and execution to a pool thread. Only the
			// login map and the task object are prepared now.
			Runnable newTask = new Runnable() {

				public void run() {
					try {
						Authentication authentication = AuthenticationFactory.getInstance().getDefaultAuthentication();
						// Runs TaskPrivilegedAction as the fila's owner. A null or Boolean.FALSE
						// result is turned into an exception so it reaches the same catch as a
						// thrown failure.
						Object returnObject = authentication.authenticateAndRun(loginParamsUserTask, new TaskPrivilegedAction(task), false);

						if (returnObject == null) {
							throw new BaseFailureException("Erro ao tentar instanciar e executar a classe: " + nomeClasseJava);
						}

						if (returnObject instanceof Boolean) {
							if (((Boolean) returnObject).equals(Boolean.FALSE)) {
								throw new BaseFailureException("Erro ao tentar instanciar e executar a classe: " + nomeClasseJava);
							}
						}
					} catch (Exception e) {
						// Status services are looked up with the pool user rather than the task's
						// login, so the entry is marked FALHOU and the error recorded even when
						// the task's own authentication failed.
						FilaService filaService = TaskServiceHelper.getService(FilaService.class, SourceLayerEnum.TASK, userInfoPool, getContext(), loginParamsPool);
						AutosysService autoSysService = TaskServiceHelper.getService(AutosysService.class, SourceLayerEnum.TASK, userInfoPool, getContext(), loginParamsPool);
						filaService.updateFilaStatus(StatusFila.FALHOU, idFila, e);
						autoSysService.addErrorMessage(idFila, e);
						log.error("Erro ao tentar executar fila : " + idFila, e);
					}
				}
			};
			return newTask;
		} catch (Exception e) {
			// Setup failures are recorded against the fila with the pool user's services, then
			// rethrown wrapped with the class name.
			FilaService filaService = TaskServiceHelper.getService(FilaService.class, SourceLayerEnum.TASK, userInfoPool, getContext(), loginParamsPool);
			AutosysService autoSysService = TaskServiceHelper.getService(AutosysService.class, SourceLayerEnum.TASK, userInfoPool, getContext(), loginParamsPool);
			filaService.updateFilaStatus(StatusFila.FALHOU, idFila, e);
			autoSysService.addErrorMessage(idFila, e);
			log.error("Erro ao tentar executar a classe: " + nomeClasseJava, e);
			throw new BaseFailureException("Erro ao tentar instanciar e executar a classe: " + nomeClasseJava, e);
		}
	}

	/**
	 * Carrega os servidores e os processos utilizados pela thread
	 */
	private void loadConfig() {
		log.debug("LOADING THE CONFIGURATIONS FOR THE TASK THREAD");
		//PEGA O NOME DO SERVIDOR DA TASK
		String serverName = System.getProperty(StartupTask.SYSTEM_PROPERTY_SERVER_NAME);
		// The property is read on every call, so clearing it makes each later reload throw. The
		// process count is always taken from the freshly loaded server record.
		if (StringUtils.isBlank(serverName)) {
			throw new BaseFailureException("NO SERVER NAME FOUND, CHECK IF THE SYSTEM PROPERTY : " + StartupTask.SYSTEM_PROPERTY_SERVER_NAME + " HAS BEEN SET FOR THIS VM.");
		}
		//RECUPERA O DTO DE SERVIDOR COM BASE NO NOME DO SERVIDOR
		this.servidor = getServidor(serverName);
		//DEFINE A QUANTIDADE DE FILAS MAXIMAS PARA PROCESSO DE ACORDO
		//PARA O DEFINIDO NO SERVIDOR
		qtdProcServidorAtende = servidor.getQtdProcessos().intValue();
	}

	/**
	 * Recupera o servidor cadastrado com o nome informado
	 * 
	 * @param serverName
	 * @return o servidor encontrado
	 */
	private ServidorBean getServidor(String serverName) throws BaseFailureException {
		// When several servers share the name, the loop keeps the last one. With no match,
		// servidorBean stays the search probe without an id and the lookup fails. Every failure
		// here, that one included, is rethrown as BaseFailureException.
		try {
			SimpleCadTaskService simpleCad = TaskServiceHelper.getService(SimpleCadTaskService.class, SourceLayerEnum.TASK, userInfoPool, getContext(), loginParamsPool);

			ServidorBean servidorBean = new ServidorBean();
			servidorBean.setNome(serverName);
			List<ServidorBean> result = simpleCad.search("listServidoresByName", servidorBean, Boolean.FALSE);

			if ((result != null) && (!result.isEmpty())) {
				for (Iterator<ServidorBean> it = result.iterator(); it.hasNext();) {
					servidorBean = it.next();
				}
			}
			if ((servidorBean == null) || (servidorBean.getId() == null)) {
				String msg = "Erro ao tentar recuperar as informacoes de servidor - Servidor: " + serverName;
				log.warn(msg);
				throw new BaseBusinessException(msg);
			}
			return servidorBean;

		} catch (Exception e) {
			log.warn("Erro ao tentar recuperar as informacoes de servidor  - Servidor: " + serverName, e);
			throw new BaseFailureException(e);
		}
	}

	/**
	 * @return Retorna a variavel que controla a execucao da thread
	 */
	public boolean isKeepRuning() {
		return this.keepRuning;
	}

	/**
	 * Define a variavel que controla a execucao da Thread
	 * 
	 * @param keepRuning
	 */
	public void setKeepRuning(boolean keepRuning) {
		// Setting false stops the polling loop after its current pass; the field is volatile, so
		// the running thread sees the change.
		this.keepRuning = keepRuning;
	}

	/**
	 * The pool user takes its id and session id from the user name in the startup login map, works
	 * against TASK_BASE, selects the active databases and uses identifierApplicationTasks as its
	 * system.
	 */
	private UserInfo createUserInfo() {

		userInfoPool = new UserInfoImpl();
		ApplicationResources resources = getApplicationResources();
		if (resources != null) {
			userInfoPool.getProperties().put("netframework.delegate.name",resources.getDelegate().getName());
		}
		userInfoPool.setUserId((String) loginParamsPool.get(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier));
		userInfoPool.setUserSessionId(userInfoPool.getUserId());
		userInfoPool.setCurrentDbService("TASK_BASE");
		userInfoPool.setSelectedDbServices(getListDbServices());
		userInfoPool.setCurrentSystemIdentifier(resources.getProperties().getProperty("identifierApplicationTasks"));
		return userInfoPool;
	}

	private ApplicationResources getApplicationResources() {
		// ApplicationResources is read from the servlet context attribute on each call, so every
		// helper sees the current value.
		ApplicationResources resources = (ApplicationResources) servletContext.getAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY);
		return resources;
	}

	/**
	 * Filters the configured database list by the active-flag map through DBService. The same
	 * result feeds both the pool user and each task login.
	 */
	private String[] getListDbServices() {
		Map<String, Boolean> dbServicesActive = (Map<String, Boolean>) getApplicationResources().getProperties().get("identifierApplicationDatabasesActive");
		String[] dbServices = (String[]) getApplicationResources().getProperties().get("identifierApplicationDatabases");
		return DBService.getDBServicesActive(dbServices, dbServicesActive);
	}

}
