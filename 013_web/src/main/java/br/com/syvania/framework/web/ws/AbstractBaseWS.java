package br.com.syvania.framework.web.ws;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.core.facade.hibernate.SimpleCad;
import br.com.syvania.framework.service.delegate.DelegateMethod;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;
import br.com.syvania.framework.service.webservice.header.NETFrameworkWSHeader;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.exception.BaseSOAPFaultException;
import br.com.syvania.framework.util.exception.WebServicesExceptionHandler;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.paging.PagingList;
import br.com.syvania.framework.util.reflection.ReflectionUtil;
import br.com.syvania.framework.util.resources.MessageResourceTranslator;
import br.com.syvania.framework.web.WebApplicationContext;

import java.security.Principal;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.ws.WebServiceContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Implementa métodos comuns de acessar sessao e principal para uso por casos
 * específicos de WS. 
 * 
 */
public abstract class AbstractBaseWS {

	/**
	 * The logger is bound to this base class, so subclasses log under the same category.
	 */
	protected Log log = LogFactory.getLog(AbstractBaseWS.class);

	/**
	 * Fallback holder used only when no servlet request is reachable. It lives on this instance,
	 * not in an HTTP session.
	 */
	private UserInfo userInfo;

	protected String soapFactoryClassName;

	protected String soapEnvelopeNamespace;

	/**
	 * Injected by the container and may be null. Every reader here checks for null before use.
	 */
	@Resource
	protected WebServiceContext webServiceContext;

	/**
	 * Retorna o nome da classe SOAPFactory.
	 * 
	 * @return String
	 */
	public String getSoapFactoryClassName() {
		return this.soapFactoryClassName;
	}

	/**
	 * Define o nome da classe SOAPFactory.
	 * 
	 * @param soapFactoryClassName
	 */
	public void setSoapFactoryClassName(String soapFactoryClassName) {
		this.soapFactoryClassName = soapFactoryClassName;
	}

	/**
	 * Define o namespace padrão do envelope SOAP e avisa que a subclasse
	 * deveria sobrescrever este método.
	 */
	public void setSoapEnvelopeNamespace() {
		
		this.soapEnvelopeNamespace = "http://schemas.xmlsoap.org/soap/envelope/";
		StringBuffer msgWarn = new StringBuffer();
		msgWarn
				.append("########################################################################");
		msgWarn.append(System.getProperty("line.separator"));
		msgWarn
				.append("################# METODO setSoapEnvelopeNamespace NAO SOBREESCRITO POR CLASSE QUE EXTENDE AbstractBaseWS ##################");
		msgWarn.append(System.getProperty("line.separator"));
		msgWarn
				.append("################# METODO setSoapEnvelopeNamespace NAO SOBREESCRITO POR CLASSE QUE EXTENDE AbstractBaseWS ##################");
		msgWarn.append(System.getProperty("line.separator"));
		msgWarn.append("########## PROVIDENCIAR REFATORING DA CLASSE " + getClass()
				+ " #############");
		msgWarn.append(System.getProperty("line.separator"));
		msgWarn
				.append("########################################################################");
		// The same text goes to both levels, so it appears twice when debug is enabled.
		log.debug(msgWarn.toString());
		log.warn(msgWarn.toString());
		
	}
	
	/**
	 * Retorna o namespace do envelope SOAP, usando o padrão se não definido.
	 * 
	 * @return String
	 */
	public String getSoapEnvelopeNamespace() {

		// Lazy default used when no namespace has been assigned. It warns only on this first call,
		// because the field is then set.
		if (this.soapEnvelopeNamespace == null) {
			
			this.soapEnvelopeNamespace = "http://schemas.xmlsoap.org/soap/envelope/";
			StringBuffer msgWarn = new StringBuffer();
			msgWarn
					.append("########################################################################");
			msgWarn.append(System.getProperty("line.separator"));
			msgWarn
					.append("################# METODO setSoapEnvelopeNamespace NAO INVOCADO POR CLASSE QUE EXTENDE AbstractBaseWS ##################");
			msgWarn.append(System.getProperty("line.separator"));
			msgWarn
					.append("################# METODO setSoapEnvelopeNamespace NAO INVOCADO POR CLASSE QUE EXTENDE AbstractBaseWS ##################");
			msgWarn.append(System.getProperty("line.separator"));
			msgWarn.append("########## PROVIDENCIAR REFATORING DA CLASSE " + getClass()
					+ " #############");
			msgWarn.append(System.getProperty("line.separator"));
			msgWarn
					.append("########################################################################");
			log.debug(msgWarn.toString());
			log.warn(msgWarn.toString());
			
		}
		
		return this.soapEnvelopeNamespace;
		
	}

	/**
     * Método deve retornar o database service
     *
     * @return String
     */
    protected abstract String getDatabaseService();

	/**
	 * Obtem o objeto que representa o usuário armazenado na seção WEB. Se
	 * HttpServletRequest existir, retorna o objeto com o acessor
	 * request.getSession(). Senao retorna o objeto userInfo, cuja referência é
	 * definida no método createUserInfo(). Está preferrencia ocorre por causa
	 * de um BUG de acesso a WebServicesContext.
	 * 
	 * @return UserInfo
	 */
	protected UserInfo getUserInfo() {
		return getUserInfo(null);
	}

	/**
	 * Obtem o objeto que representa o usuário armazenado na seção WEB. Se
	 * HttpServletRequest existir, retorna o objeto com o acessor
	 * request.getSession(). Senao retorna o objeto userInfo, cuja referência é
	 * definida no método createUserInfo(). Está preferrencia ocorre por causa
	 * de um BUG de acesso a WebServicesContext.
	 * 
	 * @param header
	 * @return UserInfo
	 */
	protected UserInfo getUserInfo(NETFrameworkWSHeader header) {
		// Lookup order: the session attribute when a servlet request exists, otherwise the
		// instance field. Without a servlet request, a given header always builds a new UserInfo
		// from its own token; otherwise one is built only when that source holds none.
		UserInfo result = null;
		HttpServletRequest servletRequest = getServletRequest();
		if (servletRequest == null) {
			result = (header != null) ? null : this.userInfo;
		} else {
			result = (UserInfo) servletRequest.getSession().getAttribute(
					"net.session.userInfo");
		}
		// createUserInfo also stores the new object, so later calls in the same session or on the
		// same instance reuse it.
		if (result == null) {
			result = createUserInfo(header);
		}
		return result;
	}

	/**
	 * Obtem o objeto que representa o objeto http da seção WEB.
	 * 
	 * @return HttpServletRequest
	 */
	protected HttpServletRequest getServletRequest() {
		HttpServletRequest result = null;
		WebServiceContext currentWebServiceContext = getWebServiceContext();
		if (currentWebServiceContext != null) {
			// This is the standard JAX-WS message context key for the servlet request. It yields
			// null when the endpoint is not served over a servlet.
			result = (HttpServletRequest) currentWebServiceContext
					.getMessageContext().get("javax.xml.ws.servlet.request");
		} else {
			// With no injected context, user state falls back to the instance field instead of the
			// HTTP session.
			log.debug("WebServiceContext is not available using the state "
                    + "of this class for variables. See Bug JBOSS WebServiceContext");
		}
		return result;
	}

	/**
	 * Obtem o objeto que representa o Principal da Seção WEB.
	 * 
	 * @return Principal
	 */
	protected Principal getPrincipal() {
		Principal result = null;
		WebServiceContext currentWebServiceContext = getWebServiceContext();
		if (currentWebServiceContext != null) {
			result = currentWebServiceContext.getUserPrincipal();
		}
		return result;
	}

	/**
	 * Retorna o WebServiceContext injetado; pode ser null.
	 * 
	 * @return WebServiceContext
	 */
	private WebServiceContext getWebServiceContext() {
		return this.webServiceContext;
	}

	/**
	 * Metodo que instacia um userInfo.
	 * 
	 * @return UserInfo
	 */
	protected UserInfo createUserInfo() {
		return createUserInfo(null);
	}

	/**
	 * Metodo que instacia um userInfo.
	 * 
	 * @param header
	 * @return UserInfo
	 */
	protected UserInfo createUserInfo(NETFrameworkWSHeader header) {

		ApplicationResources applicationResources = getApplicationResources();
		UserInfo currentUserInfo = new UserInfoImpl();
		if (applicationResources != null) {

			ApplicationLayer applicationLayer = applicationResources.getLayers()
					.get("web");
			if (applicationLayer != null) {
				Context context = applicationLayer.getContextInstance();
				String[] dbServices = (String[]) context
						.lookup("net.persistencia.dbServices");
				// An empty array is treated the same as an absent one. The current service is
				// cleared in both branches and assigned from getDatabaseService() before
				// returning.
				if (dbServices != null && dbServices.length > 0) {
					currentUserInfo.setCurrentDbService(null);
					currentUserInfo.setSelectedDbServices(dbServices);
				} else {
					currentUserInfo.setCurrentDbService(null);
					currentUserInfo.setSelectedDbServices(null);
				}
			}
			
			// A blank identifier only produces a warning. The identifier stays unset, and
			// getFaultActor then appends nothing.
			if ( StringUtils.isNotBlank(applicationResources.getApplicationIdentifier()) ) { 
				currentUserInfo
					.setCurrentApplicationIdentifier(applicationResources
							.getApplicationIdentifier());
			} else {
		        StringBuffer msgWarn = new StringBuffer();
		        msgWarn.append("########################################################################");
		        msgWarn.append(System.getProperty("line.separator"));
		        msgWarn.append("################# APPLICATION IDENTIFIER NAO DEFINIDO PARA APLICACAO. ##################");
		        msgWarn.append(System.getProperty("line.separator"));
		        msgWarn.append("################# APPLICATION IDENTIFIER NAO DEFINIDO PARA APLICACAO. ##################");
		        msgWarn.append(System.getProperty("line.separator"));
		        msgWarn.append("################# PROVIDENCIAR CONFIGURACAO applicationContext-<APLICACAO>.xml #################");
		        msgWarn.append(System.getProperty("line.separator"));
		        msgWarn.append("########################################################################");
		        log.debug(msgWarn.toString());
		        log.warn(msgWarn.toString());
			}
			
		}
		
		HttpServletRequest servletRequest = getServletRequest();
		if (servletRequest != null) {
			// getSession() creates an HTTP session when none exists, so the session id is always
			// available here.
			String uuid = servletRequest.getSession().getId();
			currentUserInfo.setUserSessionId(uuid);
		} else {
			// Without a servlet request, a non-blank header token stands in for the session id.
			// Otherwise the id stays unset.
			if ( header != null ) {
				if ( header != null && StringUtils.isNotBlank(header.getToken()) ) {
					currentUserInfo.setUserSessionId(header.getToken());
				} 
			}
		}
		Principal principal = getPrincipal();
		if (principal != null) {
			// The user id comes only from the JAX-WS principal. Without one it stays unset, and
			// getFaultActor falls back to the servlet principal.
			currentUserInfo.setUserId(principal.getName());
		}
		// Stores the new object in the same place getUserInfo and getFaultActor read from. If the
		// two ever disagree, every call builds a fresh UserInfo.
		if (servletRequest != null) {
			servletRequest.getSession().setAttribute(
					"net.session.userInfo", currentUserInfo);
		} else {
			this.userInfo = currentUserInfo;
		}

        // DB Defaul é setado por padrao por layer
        currentUserInfo.setCurrentDbService(getDatabaseService());

		return currentUserInfo;

	}

	/**
	 * Obtem o DelegateMethod do serviço informado.
	 * 
	 * @param service
	 * @param paramTypes
	 * @return DelegateMethod
	 */
	protected DelegateMethod getDelegateMethod(String service, Object[] paramTypes) {
		// Uses the current UserInfo, creating and storing one if none exists.
		return getApplicationResources().getDelegate().getDelegateMethod(service,
				paramTypes, getUserInfo());
	}

	/**
	 * Retornando classe acessora de ddados da aplicação contidos no
	 * ApplicationContext.
	 * 
	 * @return ApplicationResources
	 */
	protected ApplicationResources getApplicationResources() {
		// Null when the servlet context lacks the resources attribute. getApplicationLayer and
		// getWebContext handle that, but direct callers such as getDelegateMethod do not check.
		return (ApplicationResources) WebApplicationContext.getServletContext()
				.getAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY);
	}

	/**
	 * Metodo que retorna a camada web da aplicação
	 * 
	 * @return ApplicationLayer
	 */
	protected ApplicationLayer getApplicationLayer() {
		ApplicationResources resources = getApplicationResources();
		if (resources != null) {
			// The "web" layer key is the same one createUserInfo reads its database services from.
			return resources.getLayers().get("web");
		}
		if (log.isDebugEnabled()) {
			log.debug("ApplicationResources Not Found.");
		}
		return null;
	}

	/**
	 * Metodo que retorna o webcontext para ser acessado pelas classes
	 * services.
	 * 
	 * @return Context
	 */
	protected Context getWebContext() {
		ApplicationLayer applicationLayer = getApplicationLayer();
		if (applicationLayer != null) {
			return applicationLayer.getContextInstance();
		}
		if (log.isDebugEnabled()) {
			log.debug("WebContext Not Found.");
		}
		return null;
	}

	/**
	 * Método update.
	 * 
	 * @param bean
	 */
	protected void update(Bean bean) {
		(this.<SimpleCad> getService(SimpleCad.class)).update(bean);
	}

	/**
	 * Método insert.
	 * 
	 * @param bean
	 * @return Bean
	 */
	protected Bean insert(Bean bean) {
		return (this.<SimpleCad> getService(SimpleCad.class)).insert(bean);
	}

	/**
	 * Método insert.
	 * 
	 * @param bean
	 * @param dbService
	 * @return Bean
	 */
	protected Bean insert(Bean bean, String dbService) {
		return (this.<SimpleCad> getService(SimpleCad.class)).insert(bean, dbService);
	}

	/**
	 * Método delete.
	 * 
	 * @param bean
	 */
	protected void delete(Bean bean) {
		(this.<SimpleCad> getService(SimpleCad.class)).delete(bean);
	}

	/**
	 * Método delete.
	 * 
	 * @param queryName
	 * @param bean
	 */
	protected void delete(String queryName, Bean bean) {
		(this.<SimpleCad> getService(SimpleCad.class)).delete(queryName, bean);
	}

	/**
	 * Método delete.
	 * 
	 * @param queryName
	 * @param bean
	 * @param dbService
	 */
	protected void delete(String queryName, Bean bean, String dbService) {
		(this.<SimpleCad> getService(SimpleCad.class)).delete(queryName, bean,
				dbService);
	}

	/**
	 * Método find.
	 * 
	 * @param bean
	 * @return Bean
	 */
	protected Bean find(Bean bean) {
		return (this.<SimpleCad> getService(SimpleCad.class)).find(bean);
	}

	/**
	 * Método findByPrimaryKey.
	 * 
	 * @param bean
	 * @return Bean
	 */
	protected Bean findByPrimaryKey(Bean bean) {
		return (this.<SimpleCad> getService(SimpleCad.class)).findByPrimaryKey(bean);
	}

	/**
	 * Método List.
	 * 
	 * @param paging
	 * @return List
	 */
	protected List search(PagingList paging) {
		return (this.<SimpleCad> getService(SimpleCad.class)).search(paging);
	}

	/**
	 * Método List Paging.
	 * 
	 * @param paging
	 * @return List
	 */
	protected List searchPaging(PagingList paging) {
		return (this.<SimpleCad> getService(SimpleCad.class)).searchPaging(paging);
	}

	/**
	 * Método List
	 * 
	 * @param queryName
	 * @param bean
	 * @return Collection[]
	 */
	@SuppressWarnings("unchecked")
	protected Collection[] searchLists(String[] queryName, Bean bean) {
		return (this.<SimpleCad> getService(SimpleCad.class)).searchLists(queryName,
				bean);
	}

	/**
	 * Método List.
	 * 
	 * @param queryName
	 * @param bean
	 * @return List
	 */
	protected List search(String queryName, Bean bean) {
		return (this.<SimpleCad> getService(SimpleCad.class)).search(queryName, bean);
	}

	/**
	 * Método List.
	 * 
	 * @param queryName
	 * @param bean
	 * @param cacheable
	 * @return List
	 */
	protected List search(String queryName, Bean bean, Boolean cacheable) {
		return (this.<SimpleCad> getService(SimpleCad.class)).search(queryName, bean,
				cacheable);
	}

	/**
	 * Método List.
	 * 
	 * @param queryName
	 * @param bean
	 * @return List
	 */
	protected List searchUnion(String queryName, Bean bean) {
		return (this.<SimpleCad> getService(SimpleCad.class)).searchUnion(queryName,
				bean);
	}

	/**
	 * Método List.
	 * 
	 * @param queryName
	 * @param bean
	 * @return Collection[]
	 */
	@SuppressWarnings("unchecked")
	protected Collection[] searchUnionLists(String[] queryName, Bean bean) {
		return (this.<SimpleCad> getService(SimpleCad.class)).searchUnionLists(
				queryName, bean);
	}

	/**
	 * Método Set.
	 * 
	 * @param queryName
	 * @param bean
	 * @return Set
	 */
	protected Set searchMerge(String queryName, Bean bean) {
		return (this.<SimpleCad> getService(SimpleCad.class)).searchMerge(queryName,
				bean);
	}

	/**
	 * Método List.
	 * 
	 * @param queryName
	 * @param bean
	 * @return Collection[]
	 */
	@SuppressWarnings("unchecked")
	protected Collection[] searchMergeLists(String[] queryName, Bean bean) {
		return (this.<SimpleCad> getService(SimpleCad.class)).searchMergeLists(
				queryName, bean);
	}

	/**
	 * Retorna os database services disponíveis.
	 * 
	 * @param services
	 * @return String[]
	 */
	protected String[] getAvailableDBServices(String[] services) {
		return (this.<SimpleCad> getService(SimpleCad.class)).getAvailableDBServices(
				services);
	}

	// ##################### GETTER ############################

	/**
	 * Retorna uma Interface Service, implementada para desempenhar as
	 * funcionalidades de sua serviceInterface.
	 * 
	 * @param serviceInterface
	 * @return Service
	 */
	@SuppressWarnings("unchecked")
	protected <S extends Service> S getService(Class<S> serviceInterface) {
		// Each data-access helper above resolves SimpleCad anew on every call. Resolving it passes
		// the current UserInfo, which is created on first use, and a web context that may be null.
		return ServiceFactory.getService(serviceInterface, SourceLayerEnum.WEBSERVICE,
				getUserInfo(), getWebContext(), Boolean.TRUE, Boolean.TRUE);
	}

	/**
	 * Obtem as propriedades do Principal.
	 * 
	 * @return Properties
	 */
	@SuppressWarnings("unchecked")
	protected Properties getPrincipalProperties() {
		Properties result = null;
		Principal principal = getPrincipal();
		try {
			// Calls getProperties on the principal's runtime class. Any failure, including a null
			// principal or a principal without that method, yields null instead of an exception.
			result = (Properties) ReflectionUtil.invokeMethod("getProperties",
					new Class[]{}, new Object[]{}, principal, principal.getClass());
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * Método que transforma qq exception em uma SOAPFaultException.
	 * 
	 * @param throwable
	 * @return SOAPFaultException
	 */
	protected SOAPFaultException handleException(Throwable throwable) {
		// Must run before the handler is built, because the namespace it sets is passed to the
		// handler.
		this.setSoapEnvelopeNamespace();
		WebServicesExceptionHandler exceptionHandler = new WebServicesExceptionHandler(
				getSoapFactoryClassName(), getSoapEnvelopeNamespace(),
				getFaultActor());
		BaseSOAPFaultException baseSOAPException = exceptionHandler
				.handlerException(throwable);
		return baseSOAPException;
	}

	/**
	 * Método que retorna a mensagem localizada no properties correspondente.
	 * Utiliza idioma/país do chamador para obter a mensagem correta se a
	 * aplicação disponibilizar.
	 * 
	 * @param bundlePath
	 * @param resourceKey
	 * @return String
	 */
	protected String getMessage(String bundlePath, String resourceKey) {
		return MessageResourceTranslator.getString(bundlePath, resourceKey,
				getUserInfo().getUserLocale());
	}

	/**
	 * Método que retorna a mensagem localizada no properties correspondente,
	 * com os parâmetros substituídos. Utiliza locale/idioma do chamador para
	 * obter a mensagem correta se a aplicação disponibilizar.
	 * 
	 * @param bundlePath
	 * @param resourceKey
	 * @param resourceParameters
	 * @return String
	 */
	protected String getMessage(String bundlePath, String resourceKey,
			Object[] resourceParameters) {
		return MessageResourceTranslator.getString(bundlePath, resourceKey,
				resourceParameters, getUserInfo().getUserLocale());
	}

	/**
	 * Método que transforma qq exception em uma SOAPFaultException.
	 * 
	 * @param bundlePath
	 * @param resourceKey
	 * @param faultCodeKey
	 * @return SOAPFaultException
	 */
	protected SOAPFaultException generateSOAPFaultException(String bundlePath,
			String resourceKey, String faultCodeKey) {
		return this.generateSOAPFaultException(bundlePath, resourceKey, null,
				faultCodeKey);
	}

	/**
	 * Método que transforma qq exception em uma SOAPFaultException.
	 * 
	 * @param bundlePath
	 * @param resourceKey
	 * @param resourceParameters
	 * @param faultCodeKey
	 * @return SOAPFaultException
	 */
	protected SOAPFaultException generateSOAPFaultException(String bundlePath,
			String resourceKey, Object[] resourceParameters, String faultCodeKey) {
		return this.generateSOAPFaultException(bundlePath, resourceKey,
				resourceParameters, faultCodeKey, null, null);
	}

	/**
	 * Método que transforma qq exception em uma SOAPFaultException.
	 * 
	 * @param bundlePath
	 * @param resourceKey
	 * @param resourceParameters
	 * @param faultCodeKey
	 * @param rootCause
	 * @return SOAPFaultException
	 */
	protected SOAPFaultException generateSOAPFaultException(String bundlePath,
			String resourceKey, Object[] resourceParameters, String faultCodeKey,
			Throwable rootCause) {
		return this.generateSOAPFaultException(bundlePath, resourceKey,
				resourceParameters, faultCodeKey, rootCause, null);
	}

	/**
	 * Método que transforma qq exception em uma SOAPFaultException.
	 * 
	 * @param bundlePath
	 * @param resourceKey
	 * @param resourceParameters
	 * @param faultCodeKey
	 * @param faultDetail
	 * @return SOAPFaultException
	 */
	protected SOAPFaultException generateSOAPFaultException(String bundlePath,
			String resourceKey, Object[] resourceParameters, String faultCodeKey,
			Document faultDetail) {
		return this.generateSOAPFaultException(bundlePath, resourceKey,
				resourceParameters, faultCodeKey, null, faultDetail);
	}

	/**
	 * Método que transforma qq exception em uma SOAPFaultException.
	 * 
	 * @param bundlePath
	 * @param resourceKey
	 * @param resourceParameters
	 * @param faultCodeKey
	 * @param rootCause
	 * @param faultDetail
	 * @return SOAPFaultException
	 */
	protected SOAPFaultException generateSOAPFaultException(String bundlePath,
			String resourceKey, Object[] resourceParameters, String faultCodeKey,
			Throwable rootCause, Document faultDetail) {
		return this.generateSOAPFaultException(null, bundlePath, resourceKey,
				resourceParameters, faultCodeKey, rootCause, faultDetail);
	}

	/**
	 * Método que transforma qq exception em uma SOAPFaultException.
	 * 
	 * @param businessMessage
	 * @param bundlePath
	 * @param resourceKey
	 * @param resourceParameters
	 * @param faultCodeKey
	 * @param rootCause
	 * @param faultDetail
	 * @return SOAPFaultException
	 */
	@SuppressWarnings( { "rawtypes", "unchecked" })
	protected SOAPFaultException generateSOAPFaultException(String businessMessage,
			String bundlePath, String resourceKey, Object[] resourceParameters,
			String faultCodeKey, Throwable rootCause, Document faultDetail) {
		// Runs before the namespace is read, for the same reason as in handleException.
		setSoapEnvelopeNamespace();
		// The text is resolved in the caller's locale. This may create and store a UserInfo if
		// none exists yet.
		String faultString = getMessage(bundlePath, resourceKey, resourceParameters);
		if (StringUtils.isNotBlank(businessMessage)) {
			// For example, businessMessage "Save failed" and bundle text "code 12" give "Save
			// failed:code 12", with no space after the colon. If the bundle text is blank, the
			// result is businessMessage alone.
			faultString = businessMessage
					+ (StringUtils.isNotBlank(faultString) ? ":" + faultString
							: "");
		}
		WebServicesExceptionHandler exceptionHandler = new WebServicesExceptionHandler(
				getSoapFactoryClassName(), getSoapEnvelopeNamespace(),
				getFaultActor());
		BaseSOAPFaultException baseSOAPException = exceptionHandler
				.handlerException(faultCodeKey, faultString, rootCause, faultDetail);
		return baseSOAPException;
	}

	/**
	 * Método que define o atributo faultActor do SoapFault
	 * 
	 * @return String
	 */
	private String getFaultActor() {
		// Precedence: the stored user id, then the servlet principal name, then "NO ACTOR". The
		// application identifier is appended only when a UserInfo with one is stored. For example, user
		// "user1" in application "APP" gives "user1@APP", and no stored UserInfo gives "NO ACTOR".
		// Unlike getUserInfo, this never creates one.
		String result = "NO ACTOR";
		HttpServletRequest servletRequest = getServletRequest();
		UserInfo currentUserInfo = null;
		if (servletRequest == null) {
			currentUserInfo = this.userInfo;
		} else {
			currentUserInfo = (UserInfo) servletRequest.getSession().getAttribute(
					"net.session.userInfo");
		}
		if (currentUserInfo != null && StringUtils.isNotBlank(currentUserInfo.getUserId()) ) {
			result = currentUserInfo.getUserId();
		} else if (servletRequest != null && servletRequest.getUserPrincipal() != null 
				&& StringUtils.isNotBlank(servletRequest.getUserPrincipal().getName())) {
			result = servletRequest.getUserPrincipal().getName();
		}
		if (currentUserInfo == null || currentUserInfo.getCurrentApplicationIdentifier() == null) {
			return result;
		}
		return result.concat("@").concat(currentUserInfo.getCurrentApplicationIdentifier());
	}
	
	/**
	 * Método que define o atributo serviceActor
	 * 
	 * @return String
	 */
	protected final String getServiceActor() {
		// Returns the same actor string used for SOAP faults.
		return getFaultActor();
	}

}
