package br.com.syvania.framework.service.webservice.header;

import br.com.syvania.framework.core.facade.WebService;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.io.Serializable;
import java.security.Principal;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class NETHeaderFactory.
 * <p>Generate all WEB-SERVICE headers to NET Framework POJOS clients too.</br>
 * <b>WARNING!!!</b> Never setArgs manually because, it's reflected and <b>wsdl.xsd</b> are generated automatically. 
 * <b>Always</b> use this factory to generate your header dinamically.
 * </p> 
 *  
 */
public class NETHeaderFactory implements Serializable {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 3119410808230443231L;
	
	/** Forca padrao SINGLETON. */
	private static NETHeaderFactory headerFactory = new NETHeaderFactory();
	
	/** The log. */
	private static Log log = LogFactory.getLog( NETHeaderFactory.class );
	
	/**
	 * Instantiates a new nET header factory.
	 */
	private NETHeaderFactory(){}
	
	/**
	 * Gets the single instance of NETHeaderFactory.
	 *
	 * @return single instance of NETHeaderFactory
	 */
	public static NETHeaderFactory getInstance(){
		// The instance holds no fields, so one eagerly built instance serves every caller.
		return headerFactory;
	}
	
	/**
	 * Generate header.
	 *
	 * @param <T> the generic type
	 * @param webService the web service
	 * @param headerClass the header class
	 * @param request the request
	 * @param funcionalidade the funcionalidade
	 * @return the t
	 */
	public <T> T generateHeader( WebService webService, final Class<? extends T> headerClass , HttpServletRequest request , String funcionalidade ){
		// A null principal, or one whose class has no getProperties, makes getAtendimento throw
		// IllegalArgumentException. The token is the session id.
		Atendimento atendimento = this.getAtendimento( request.getUserPrincipal() );
		return this.generateHeader( webService, headerClass , request.getUserPrincipal().getName() , atendimento , funcionalidade , request.getSession().getId() );
	}
	
	/**
	 * Generate header.
	 *
	 * @param <T> the generic type
	 * @param webService the web service
	 * @param headerClass the header class
	 * @param principal the principal
	 * @param funcionalidade the funcionalidade
	 * @return the t
	 */
	public <T> T generateHeader( WebService webService, final Class<? extends T> headerClass , java.security.Principal principal , String funcionalidade ){
		Atendimento atendimento = this.getAtendimento( principal );
		// With no session available, the principal name serves as both user name and token.
		return this.generateHeader( webService, headerClass , principal.getName() , atendimento , funcionalidade , principal.getName() );
	}
	
	/**
	 * Generate header.
	 *
	 * @param <T> the generic type
	 * @param webService the web service
	 * @param headerClass the header class
	 * @param userName the user name
	 * @param atendimento the atendimento
	 * @param funcionalidade the funcionalidade
	 * @param sessionID the session id
	 * @return the t
	 */
	@SuppressWarnings("unchecked")
	public <T> T generateHeader( WebService webService, final Class<? extends T> headerClass , String userName , Atendimento atendimento , String funcionalidade , String sessionID ){		
		// Each step below catches and logs its own failure. A header class lacking a setter still
		// comes back, with that field left unset. The steps write separate fields, so their order
		// carries no dependency.
		T headerInstance = (T) ReflectionUtil.newInstance( headerClass );
		this.setAplicacao( webService , headerClass , headerInstance );
		this.setUserName( headerClass , headerInstance , userName );
		this.setVersaoServico( webService , headerClass , headerInstance );
		this.setFuncionalidade( headerClass , headerInstance , funcionalidade );
		this.setToken( headerClass , headerInstance , sessionID );
		this.setAtendimento( headerClass , headerInstance , atendimento );
		return headerInstance;
	}
		
	/**
	 * Sets the aplicacao.
	 *
	 * @param webService the web service
	 * @param headerClass the header class
	 * @param headerInstance the header instance
	 */
	private void setAplicacao( WebService webService , Class<?> headerClass , Object headerInstance ){
		String aplicacao = webService.getWebServiceClientConfig().getApplicationName();
		
		// A blank application name only logs a warning. The step below still runs with a null
		// class name, and any failure it causes is logged only at debug.
		if( StringUtils.isBlank( aplicacao ) )
			this.logMsgWarnAplicacao( webService );
		
		try{
			String packageRoot = headerClass.getPackage().getName();
			
			String classAplicacao = null;
			// The class name is the header's package plus "HeaderAplicacao", e.g. package a.b
			// gives a.b.HeaderAplicacao.
			if( StringUtils.isNotBlank( aplicacao ) )
				classAplicacao = packageRoot + "." +   NETHeaderAtributtesEnum.CLASSE_APLICACAO.identifier;
			
			// Called with no target instance, so fromString(String) must be static on that class.
			Object  atendimentoInstance = ReflectionUtil.invokeMethod( "fromString" , new Class[] {String.class} , new Object[] {aplicacao} , null , classAplicacao );  
			// The setter's parameter type is taken from the runtime class of fromString's result,
			// so the header's setAplicacao must declare exactly that type.
			ReflectionUtil.invokeMethod( NETHeaderAtributtesEnum.APLICACAO.getMethodToSetter() , new Class[] {atendimentoInstance.getClass()} , new Object[] {atendimentoInstance} ,headerInstance ,  headerClass.getName() );
		}catch(Exception e){
			logError( NETHeaderAtributtesEnum.APLICACAO.identifier , e );
		}
	}
	
	/**
	 * Sets the user name.
	 *
	 * @param headerClass the header class
	 * @param headerInstance the header instance
	 * @param userName the user name
	 */
	private void setUserName( Class<?> headerClass , Object headerInstance , String userName ){
		try{
			// Null, empty or whitespace-only names are sent as "", so this field is never set to
			// null.
			ReflectionUtil.invokeMethod( NETHeaderAtributtesEnum.USERNAME.getMethodToSetter() , new Class[] {String.class} , new Object[] {StringUtils.isBlank( userName ) ? "" : userName   } , headerInstance , headerClass.getName() );
		}catch(Exception e){
			logError( NETHeaderAtributtesEnum.USERNAME.identifier , e );
		} 
	}
	
	/**
	 * Sets the versao servico.
	 *
	 * @param webService the web service
	 * @param headerClass the header class
	 * @param headerInstance the header instance
	 */
	private void setVersaoServico(WebService webService , Class<?> headerClass , Object headerInstance ){
		try{
			// This config read sits inside the try, so its failure is only logged. In setAplicacao
			// the same read sits outside the try and propagates to the caller.
			String versaoServico = webService.getWebServiceClientConfig().getServiceVersion();
			ReflectionUtil.invokeMethod( NETHeaderAtributtesEnum.VERSAO_SERVICO.getMethodToSetter() , new Class[] {String.class} , new Object[] { StringUtils.isBlank( versaoServico ) ? "" : versaoServico  } , headerInstance , headerClass.getName() );
		}catch(Exception e){
			logError( NETHeaderAtributtesEnum.VERSAO_SERVICO.identifier , e );
		}
		
	}
	
	/**
	 * Sets the funcionalidade.
	 *
	 * @param headerClass the header class
	 * @param headerInstance the header instance
	 * @param funcionalidade the funcionalidade
	 */
	private void setFuncionalidade(Class<?> headerClass , Object headerInstance , String funcionalidade ){
		try{
			ReflectionUtil.invokeMethod( NETHeaderAtributtesEnum.FUNCIONALIDADE.getMethodToSetter() , new Class[] {String.class} , new Object[] { StringUtils.isBlank( funcionalidade ) ? "" : funcionalidade   } , headerInstance , headerClass.getName() );
		}catch(Exception e){
			logError( NETHeaderAtributtesEnum.FUNCIONALIDADE.identifier , e );
		}
	}
	
	/**
	 * Sets the token.
	 *
	 * @param headerClass the header class
	 * @param headerInstance the header instance
	 * @param sessionID the session id
	 */
	private void setToken( Class<?> headerClass , Object headerInstance , String sessionID ){
		try{
			ReflectionUtil.invokeMethod( NETHeaderAtributtesEnum.TOKEN.getMethodToSetter() , new Class[] {String.class} , new Object[] { StringUtils.isBlank( sessionID ) ? "" : sessionID   } , headerInstance , headerClass.getName() );
		}catch(Exception e){
			logError( NETHeaderAtributtesEnum.TOKEN.identifier , e );
		}
	}
	
	/**
	 * Sets the atendimento.
	 *
	 * @param headerClass the header class
	 * @param headerInstance the header instance
	 * @param atendimento the atendimento
	 */
	private void setAtendimento(Class<?> headerClass , Object headerInstance , Atendimento atendimento ){
		try{
			String packageRoot = headerClass.getPackage().getName();
			// A null atendimento skips the whole step and leaves the header's field at its
			// default.
			if( atendimento != null ){
				// The header's own Atendimento class is used, resolved from its package, e.g.
				// a.b.Atendimento, not this framework class. Values are copied one by one, with
				// blanks mapped to "".
				String classAtendimento = packageRoot + "." + NETHeaderAtributtesEnum.ATENDIMENTO.identifier;
				Object atendimentoInstance = ReflectionUtil.newInstance( classAtendimento );
				ReflectionUtil.invokeMethod( NETHeaderAtributtesEnum.NUMERO_PROTOCOLO.getMethodToSetter(), new Class[] {String.class} , new Object[] {StringUtils.isBlank( atendimento.getNumeroProtocolo() ) ? "" :  atendimento.getNumeroProtocolo() } , atendimentoInstance, atendimentoInstance.getClass().getName() );
				ReflectionUtil.invokeMethod( NETHeaderAtributtesEnum.NUMERO_CHAMADA.getMethodToSetter() , new Class[] {String.class} , new Object[] {StringUtils.isBlank( atendimento.getNumeroChamada() ) ? "" :  atendimento.getNumeroChamada() } , atendimentoInstance , atendimentoInstance.getClass().getName() );
				// Attached only after both numbers are set. If either setter fails, the header
				// gets no atendimento at all.
				ReflectionUtil.invokeMethod( NETHeaderAtributtesEnum.ATENDIMENTO.getMethodToSetter() , new Class[] {atendimentoInstance.getClass()} , new Object[] {atendimentoInstance} , headerInstance , headerClass.getName() );
			}
		}catch(Exception e){
			logError( NETHeaderAtributtesEnum.ATENDIMENTO.identifier,e );
		}
	}
	
	/**
	 * Gets the atendimento.
	 *
	 * @param principal the principal
	 * @return the atendimento
	 */
	private Atendimento getAtendimento( java.security.Principal principal ){
		Atendimento atendimento = null;
		Properties principalProperties = getPrincipalProperties( principal );
		if( principalProperties != null ){
			// The value under "atendimento" must be an Atendimento, or the cast throws
			// ClassCastException. A missing key yields null, which setAtendimento skips.
			atendimento = (Atendimento) principalProperties.get( Atendimento.ATENDIMENTO );			
		}else{
			// Unlike the per-field failures, which are only logged, missing principal properties
			// abort header generation.
			throw new IllegalArgumentException("Não foi possível recuperar as propriedades do principal do usuário");
		}
		return atendimento;
	}
	
	
	/**
	 * Gets the principal properties.
	 * <p>
	 * Retrieve the <code>Properties</code> object attached to the
	 * <code>Principal</code>.
	 * </p>
	 * 
	 * @param principal
	 *            the principal object
	 * @return the principal properties attribute
	 */
	public static final Properties getPrincipalProperties(final Principal principal) {
		Properties result = null;
		try {
			// Principal declares no getProperties, so the method is looked up on the runtime
			// class. Any failure, including a null principal, is logged as a warning and returns
			// null.
			result = (Properties) ReflectionUtil.invokeMethod("getProperties", new Class[]{}, new Object[]{}, principal, principal.getClass() );
		} catch (final Exception ex) {			
			log.warn("Principal does not implicitlty incude an attrbute 'properties'.", ex);
			result = null;
		} 
			
		return result;
	}
	
	
	
	/**
	 * Log error.
	 *
	 * @param atributo the atributo
	 * @param e the exception
	 */
	private void logError(String atributo , Exception e ){
		 StringBuffer msgError = new StringBuffer(); 
		 msgError.append("########################################################################");
		 msgError.append(System.getProperty( "line.separator" ));
		 msgError.append("################# ERRO AO SETAR ATRIBUTO NO NETHEADER ##################");
		 msgError.append(System.getProperty( "line.separator" ));
		 msgError.append("### NÃO FOI POSSIVEL SETAR O ATRIBUTO:").append( atributo ).append("   ###");
		 msgError.append(System.getProperty( "line.separator" ));
		 msgError.append("### PROVIDENCIAR ATUALIZACAO DO CLIENT COM A VERSAO CORRETA DO HEADER ##");
		 msgError.append(System.getProperty( "line.separator" ));
		 msgError.append("########################################################################");
		 // Logged at debug only, so per-field failures do not show unless debug is enabled.
		 log.debug(msgError.toString(),e);
	}
	
	/**
	 * Log msg warn aplicacao.
	 *
	 * @param webService the web service
	 */
	private void logMsgWarnAplicacao( WebService webService ){
		StringBuffer msgWarn = new StringBuffer();
		msgWarn.append("########################################################################");
		msgWarn.append(System.getProperty( "line.separator" ));
		msgWarn.append("################# ERRO AO SETAR ATRIBUTO NO NETHEADER ##################");
		msgWarn.append(System.getProperty( "line.separator" ));
		msgWarn.append("########## NÃO FOI POSSIVEL SETAR O ATRIBUTO: ").append( NETHeaderAtributtesEnum.APLICACAO.identifier ).append("   ##############");
		msgWarn.append(System.getProperty( "line.separator" ));
		msgWarn.append("########## PARA O WEBSERVICE: ").append( webService.getWebServiceClientConfig().getWebServiceClassName() ).append("  ##############");
		msgWarn.append(System.getProperty( "line.separator" ));
		msgWarn.append("########## PROVIDENCIAR ATUALIZACAO DO APPLICATION CONTEXT #############");
		msgWarn.append(System.getProperty( "line.separator" ));
		msgWarn.append("########################################################################");
		// The same text goes to both debug and warn, so it shows at warn level too.
		log.debug( msgWarn.toString() );
		log.warn( msgWarn.toString() );
	}
}
