package br.com.syvania.framework.service.delegate.spring;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.service.delegate.DelegateMethod;
import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.bsf.util.MethodUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Delegate whose services are Spring beans: a service string "beanName.method" selects a bean from
 * the context built in setApplicationContext from the files given to setServiceContexts.
 */
public class SpringDelegate extends BaseDelegate implements ApplicationContextAware, BeanNameAware {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -8605073176251946600L;
	private static final Log log = LogFactory.getLog(SpringDelegate.class);

	private String beanName;

	// Spring Application Contexts
	private transient ApplicationContext applicationContext;
	private String[] serviceContexts;

	private static final String DEFAULT_RESOURCE_CONTEXT = "applicationContext-defaultResouce.xml";
	private static final String DEFAULT_GENERIC_CONTEXT = "applicationContext-defaultGeneric.xml";
	private String defaultResourceContext = null;
	private String defaultGenericContext = null;

	/**
	 * Construtor
	 */
	public SpringDelegate(String defaultResourceContext, String defaultGenericContext) {
		// The cast is needed because a bare null would match both the String and InputStream
		// constructors.
		this((String) null);
		this.defaultResourceContext = defaultResourceContext;
		this.defaultGenericContext = defaultGenericContext;
	}

	public SpringDelegate() {
		this((String) null);
	}

	public SpringDelegate(String name) {
		super(name);
	}

	public SpringDelegate(InputStream servicesXMLFile) {
		super(servicesXMLFile);
	}

	/**
	 * Keeps the default resource context, the default generic context, then the given files, in
	 * that order, for the context built in setApplicationContext. It uses the default names as they
	 * are at this call, so setting them afterwards has no effect on this context. A null list
	 * throws NullPointerException at addAll.
	 */
	public void setServiceContexts(List<String> serviceContexts) {
		List<String> cloneServiceContexts = new ArrayList<String>();
		if (defaultResourceContext != null) {
			cloneServiceContexts.add(defaultResourceContext);
		}
		if (defaultGenericContext != null) {
			cloneServiceContexts.add(defaultGenericContext);
		}
		cloneServiceContexts.addAll(serviceContexts);
		this.serviceContexts = cloneServiceContexts.toArray(new String[cloneServiceContexts.size()]);
	}

	/**
	 * No-op: services come from Spring bean definitions, not from the services XML.
	 */
	public void parse(InputStream servicesXMLFile) {}

	public void storeDatas(InputStream xmlFile) throws Exception {}

	public Object delegate(String service, Object[] params, UserInfo userInfo) {
		throw new UnsupportedOperationException();
	}

	public Object delegate(String service, Object[] params, UserInfo userInfo, boolean useFilter) {
		throw new UnsupportedOperationException();
	}

	public Object delegate(String service, Object[] params, UserInfo userInfo, boolean useFilter, boolean transational) {
		throw new UnsupportedOperationException();
	}

	public DelegateMethod getDelegateMethod(String service, Class[] argTypes, Object[] params, UserInfo userInfo, boolean useFilter, boolean transational) {

		// Busca a referencia do objeto do servico
		Object serviceObj = applicationContext.getBean(service.substring(0, service.indexOf(46)));
		return new SpringDelegateMethod(serviceObj, service, userInfo, argTypes, params, useFilter, transational);
	}

	private class SpringDelegateMethod extends DelegateMethod {
		private Class<?>[] argTypes;
		private Object target;

		public SpringDelegateMethod(Object target, String service, UserInfo userInfo, Class<?>[] argTypes, Object[] params, boolean useFilter, boolean transational) {
			// Null maps are passed because the target bean is already resolved here.
			super(null, null, null, service, userInfo, params, useFilter, transational);
			this.target = target;
			this.argTypes = argTypes;
		}

		@Override
		public Object execute() {
			// para todas as chamadas de servicos atualizar informacoes do usuario
			if (applicationContext.containsBean(UserHolderContext.USER_THREAD_LOCAL_CONTEXT_KEY)) {
				UserHolderContext userThreadLocalContext = (UserHolderContext) applicationContext.getBean(UserHolderContext.USER_THREAD_LOCAL_CONTEXT_KEY);
				userThreadLocalContext.setUserInfo(userInfo);
			}

			String methodName = service.substring(service.indexOf(46) + 1);
			Object object = null;
			try {
				Method method = getMethod(target.getClass(), methodName, argTypes, params);
				if (method != null) {
					object = invokeMethod(method, target, params);
				}
				return object;
			} catch (Exception ex) {
				RuntimeException excecao = BaseExceptionHandler.getInstance().handlerException(ex);
				// When the handled exception wraps a RuntimeException, that cause is thrown
				// instead of the wrapper.
				if (excecao.getCause() != null && excecao.getCause() instanceof RuntimeException) {
					excecao = (RuntimeException) excecao.getCause();
				}
				throw excecao;
			}
		}

		/**
		 * Lookup order: the given (or derived) types, then the runtime classes of params, then BSF
		 * MethodUtils, then commons-beanutils matching. Throws BaseFailureException when all of
		 * them fail, so the result is never null.
		 */
		private Method getMethod(Class clazz, String methodName, Class[] argTypes, Object[] params) {
			Method method = null;

			if (argTypes == null && params != null) {
				argTypes = new Class[params.length];
				for (int i = 0; i < params.length; i++) {
					// A null element in params throws NullPointerException here, outside the try
					// blocks.
					argTypes[i] = params[i].getClass();
				}
			}
			try {
				method = ReflectionUtil.findMethod(clazz, methodName, argTypes);
			} catch (Exception e) {
				if (log.isDebugEnabled()) {
					log.debug("Method : " + methodName + " not found");
				}
			}
			// Retries with runtime classes when the declared types did not match exactly, e.g.
			// declared List but the value passed is an ArrayList.
			if (method == null && params != null) {
				argTypes = new Class[params.length];
				for (int i = 0; i < params.length; i++) {
					argTypes[i] = params[i].getClass();
				}
				try {
					method = ReflectionUtil.findMethod(clazz, methodName, argTypes);
				} catch (Exception e) {
					if (log.isDebugEnabled()) {
						log.debug("Method : " + methodName + " not found, check if the method has been declared in the Service");
					}
				}
			}
			if (method == null) {
				try {
					method = MethodUtils.getMethod(clazz, methodName, argTypes);
				} catch (Exception e) {
					if (log.isDebugEnabled()) {
						log.debug("Method : " + methodName + " not found, check if the method has been declared in the Service");
					}
				}
			}
			if (method == null) {
				try {
					// The beanutils lookup also accepts assignable and primitive parameters, e.g.
					// an Integer argument for an int parameter.
					method = org.apache.commons.beanutils.MethodUtils.getMatchingAccessibleMethod(clazz, methodName, argTypes);
				} catch (Exception e) {
					if (log.isDebugEnabled()) {
						log.debug("Method : " + methodName + " not found");
					}
				}
			}
			if (method == null) {
				throw new BaseFailureException("Impossible to find the method : " + methodName + ", Arguments : " + Arrays.toString(argTypes)
						+ ", check if the method has been declared in the Service");
			}

			return method;
		}

		private Object invokeMethod(Method method, Object source, Object[] args) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
			return method.invoke(source, args);
		}
	}

	/**
	 * @return nome do contexto padrão
	 */
	public String getDefaultContext() {
		return defaultResourceContext;
	}

	/**
	 * Seta o nome do contexto padrão
	 * 
	 * @param defaultContext contexto padrao
	 */
	public void setDefaultContext(String defaultContext) {
		// Writes defaultResourceContext. It only affects contexts built by later
		// setServiceContexts calls.
		this.defaultResourceContext = defaultContext;
	}

	/**
	 * @return o nome do contexto padrão
	 */
	public String getDefaultGenericContext() {
		return defaultGenericContext;
	}

	/**
	 * Seta o nome do contexto padrão
	 * 
	 * @param defaultGenericContext
	 *            contexto padrao
	 */
	public void setDefaultGenericContext(String defaultGenericContext) {
		this.defaultGenericContext = defaultGenericContext;
	}

	/**
	 * Seta o contexto pai da aplicação
	 * 
	 * @param parentApplicationContext
	 *            contexto da aplicação
	 * @throws BeansException
	 *             exception
	 */
	public void setApplicationContext(ApplicationContext parentApplicationContext) throws BeansException {
		// Spring calls this after the properties are set, so the service contexts are built here, as
		// children of the main context.
		applicationContext = new ClassPathXmlApplicationContext(serviceContexts, parentApplicationContext);
	}

	/**
	 * Seta o nome do bean
	 * 
	 * @param name
	 *            nome do bean
	 */
	public void setBeanName(String name) {
		this.beanName = name;
	}

}
