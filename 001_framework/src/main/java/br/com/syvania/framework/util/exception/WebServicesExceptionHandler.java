/*
 * Converts any throwable into a BaseSOAPFaultException that carries a SOAP fault code, a fault
 * string, an actor and a Detail element. Throwables that are already SOAP faults are passed
 * through or wrapped. Any other throwable is first normalized by the base handler, using its cause
 * when it has one. The fault code and string then come from the caller's arguments or the
 * normalized message, a business error trace, a ValidationException, or a wrapped AxisFault, with
 * later sources overriding earlier ones. The configured envelope namespace decides whether the
 * code goes into the fault QName or is prefixed to the fault string. The Detail comes from a
 * per-instance SOAPFactory chosen through a temporarily swapped system property.
 */
package br.com.syvania.framework.util.exception;

import br.com.syvania.framework.exception.business.ValidationException;
import br.com.syvania.framework.exception.business.ValidationMessage;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.apache.axis.utils.XMLUtils;
import org.apache.axis2.AxisFault;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

import sun.reflect.ReflectionFactory;

public class WebServicesExceptionHandler extends BaseExceptionHandler {

	private static final ReflectionFactory reflection = ReflectionFactory.getReflectionFactory();
	/**
	 * Instance-level commons-logging log, protected so subclasses can reach it.
	 */
	protected Log log = LogFactory.getLog(WebServicesExceptionHandler.class);
	
	
	/**
	 * Compared against the SOAP 1.1 envelope URI in handlerException. Any other value switches to
	 * a fixed "Receiver" code and moves the real code into the fault string.
	 */
	private String soapEnvelopeNamespace;
	/**
	 * Passed unchanged into every fault this handler builds.
	 */
	private String faultActorRole;
	/**
	 * When blank, getDetailElement leaves the system property alone and the platform's usual
	 * factory lookup decides.
	 */
	protected String soapFactoryClassName;
	
	public WebServicesExceptionHandler(String soapFactoryClassName, String soapEnvelopeNamespace, String faultActorRole) {
		this.soapEnvelopeNamespace = soapEnvelopeNamespace;
		this.faultActorRole = faultActorRole;
		this.soapFactoryClassName =soapFactoryClassName;
	}
	
	/**
	 * Uses the SOAP 1.1 namespace and a placeholder actor, and leaves soapFactoryClassName null.
	 * The banner is logged at both debug and warn level.
	 */
	public WebServicesExceptionHandler() {
		this.soapEnvelopeNamespace = "http://schemas.xmlsoap.org/soap/envelope/";
		this.faultActorRole = "NO ACTOR";
		StringBuffer msgWarn = new StringBuffer();
		msgWarn.append("########################################################################");
		msgWarn.append(System.getProperty("line.separator"));
		msgWarn.append("############ UTILIZANDO CONSTRUTOR do WebServicesExceptionHandler DEFAULT, SEM PASSAR ACTOR CORRETO #####");
		msgWarn.append(System.getProperty("line.separator"));
		msgWarn.append("############ UTILIZANDO CONSTRUTOR do WebServicesExceptionHandler DEFAULT, SEM PASSAR ACTOR CORRETO #####");
		msgWarn.append(System.getProperty("line.separator"));
		msgWarn.append("########################################################################");
		log.debug(msgWarn.toString());
		log.warn(msgWarn.toString());
	}
	
	/**
	 * Delegates with no code, string or extra detail, so every value comes from the throwable
	 * itself.
	 */
	@Override
	public BaseSOAPFaultException handlerException(Throwable throwable) {
		
		return handlerException(null, null, throwable, null);
	}

	public BaseSOAPFaultException handlerException(String faultCode, String faultString, Throwable throwable, Document faultDetail){
		// Faults already in SOAP form are not rebuilt, so their code, string and detail are kept.
		if(throwable instanceof BaseSOAPFaultException){
			return (BaseSOAPFaultException)throwable;
		}
		if(throwable instanceof SOAPFaultException){
			return new BaseSOAPFaultException((SOAPFaultException)throwable);
		}
		
		String sFaultCode = "";
		String sFaultSubCodevalue = "";
		String sFaultString = "";
		QName qNameFaultCode = null;
		RuntimeException runtimeException = null;
		ValidationException validationException = null;
		AxisFault axisFault = null;
		
		if(throwable!=null){
			// The base handler gets the cause when there is one, so a wrapper exception's own type
			// and message are bypassed.
			if(throwable.getCause()!=null){
				runtimeException = super.handlerException(throwable.getCause());
			}else{
				runtimeException = super.handlerException(throwable);
			}
			// For SOAP 1.1 the code goes straight into the fault code QName. Otherwise it is held
			// as a subcode value to prefix onto the fault string.
			if("http://schemas.xmlsoap.org/soap/envelope/".equals(soapEnvelopeNamespace)){
				sFaultCode = StringUtils.isNotBlank(faultCode)?faultCode:runtimeException.getMessage();
			}else{
				sFaultSubCodevalue = StringUtils.isNotBlank(faultCode)?faultCode:runtimeException.getMessage();
			}
	
			// A non-blank error trace becomes the fault string unless a later branch replaces it.
			if(runtimeException instanceof BaseBusinessException){
				String errorTrace = ((BaseBusinessException)runtimeException).getErrorTrace();
				if(StringUtils.isNotBlank(errorTrace)){
					sFaultString = errorTrace;
				}
			}
			// A validation error overrides both code and string. It is also kept so its messages
			// can be added to the detail.
			if(runtimeException instanceof ValidationException){
				validationException = (ValidationException)runtimeException;
				if("http://schemas.xmlsoap.org/soap/envelope/".equals(soapEnvelopeNamespace)){
					sFaultCode = validationException.getCode();
				}else{
					sFaultSubCodevalue = validationException.getCode();
				}
				sFaultString = validationException.getMessage();
			}
	
			// An AxisFault cause overrides the earlier values. Its code is the local part of its
			// fault code, else the local part of its first subcode, else the caller's faultCode.
			if(runtimeException instanceof BaseFailureException && (runtimeException.getCause()!=null) && (runtimeException.getCause() instanceof AxisFault)){
				axisFault = (AxisFault)runtimeException.getCause();
				sFaultString = axisFault.getMessage();
				String axisFaultCode = null;
				if(axisFault.getFaultCode()!=null && axisFault.getFaultCode().getLocalPart()!=null){
					axisFaultCode = axisFault.getFaultCode().getLocalPart();
				}else if(axisFault.getFaultSubCodes()!=null && !axisFault.getFaultSubCodes().isEmpty() && axisFault.getFaultSubCodes().get(0)!=null){
					axisFaultCode = ((QName)axisFault.getFaultSubCodes().get(0)).getLocalPart();
				}else{
					axisFaultCode = faultCode;
				}
				if("http://schemas.xmlsoap.org/soap/envelope/".equals(soapEnvelopeNamespace)){
					sFaultCode = axisFaultCode;
				}else{
					sFaultSubCodevalue = axisFaultCode;
				}
			}	
			
			// The caller's faultString is only a fallback here, used when no branch above produced
			// a string. The normalized message comes last.
			if(StringUtils.isBlank(sFaultString)){
				if(StringUtils.isBlank(faultString)){
					sFaultString = runtimeException.getMessage();
				}else{
					sFaultString = faultString;
				}
			}
		}else{
			// With no throwable, the code and the string come only from the arguments.
			if("http://schemas.xmlsoap.org/soap/envelope/".equals(soapEnvelopeNamespace)){
				sFaultCode = faultCode;
			}else{
				sFaultSubCodevalue = faultCode;
			}
			
			sFaultString = faultString;
		}
		
		// Example: with the SOAP 1.1 namespace and code "E1", the QName is soapenv:E1 and the
		// string is unchanged. With any other namespace, the QName is soapenv:Receiver and "bad
		// input" becomes "E1:bad input".
		if("http://schemas.xmlsoap.org/soap/envelope/".equals(soapEnvelopeNamespace)){
			qNameFaultCode = new QName(soapEnvelopeNamespace,StringUtils.defaultString(sFaultCode),"soapenv");
		}else{
			qNameFaultCode = new QName(soapEnvelopeNamespace,"Receiver","soapenv");
			sFaultString = sFaultSubCodevalue+":"+sFaultString;
		}
		
		Detail detail = null;
		try{
			detail = getDetailElement();

			// Each validation message becomes a validationMessage element with code and message
			// children, all under one validationMessages element.
			if(validationException!=null){
				SOAPElement detailValidationMessages = detail.addChildElement("validationMessages");
				Collection<ValidationMessage> validationMessages = validationException.getValidationMessages();
				Iterator<ValidationMessage> iter = validationMessages.iterator();
				while(iter.hasNext()){
					ValidationMessage validationMessage = iter.next();
					SOAPElement detailValidationMessage = detailValidationMessages.addChildElement("validationMessage");
					detailValidationMessage.addChildElement("code").addTextNode(validationMessage.getCode());
					detailValidationMessage.addChildElement("message").addTextNode(validationMessage.getMessage());
				}
			}
		
			// Without a throwable, the trace of a freshly created exception is recorded, which
			// points at this call site. Otherwise the cause's trace is preferred over the
			// normalized exception's own.
			if(runtimeException == null){
				detail.addChildElement("stacktrace").addTextNode(StackTraceUtil.getCustomStackTrace(new Exception()));	
			}else if(runtimeException.getCause()!=null){
				detail.addChildElement("stacktrace").addTextNode(StackTraceUtil.getCustomStackTrace(runtimeException.getCause()));
			}else{
				detail.addChildElement("stacktrace").addTextNode(StackTraceUtil.getCustomStackTrace(runtimeException));
			}
			
			
			// The extra document is serialized and added as a single text node, not as child
			// elements.
			if(faultDetail!=null){
				String faultDetailExtraInfo = XMLUtils.DocumentToString(faultDetail);
				detail.addChildElement("faultDetail").addTextNode(faultDetailExtraInfo);
			}
		}catch(SOAPException exception){
			// A detail that cannot be built does not stop the fault. The error is logged and the
			// fault is created with a null detail.
			StringBuffer msgWarn = new StringBuffer();
			msgWarn.append("########################################################################");
			msgWarn.append(System.getProperty("line.separator"));
			msgWarn.append("################# ERRO AO CRIAR DETAIL DO SOAP FAULT ##################");
			msgWarn.append(System.getProperty("line.separator"));
			msgWarn.append("################# VERIFICAR SE FACTORY ESTA CORRETA: WebServicesExceptionHandler ##################");
			msgWarn.append(System.getProperty("line.separator"));
			msgWarn.append("########## exception: "+exception.getMessage()+" #############");
			msgWarn.append(System.getProperty("line.separator"));
			msgWarn.append("########################################################################");
			log.debug(msgWarn.toString());
			log.debug(StackTraceUtil.getCustomStackTrace(exception));
			log.warn(msgWarn.toString());
			log.warn(StackTraceUtil.getCustomStackTrace(exception));
			detail = null;
		}

		
		BaseSOAPFaultException faultException = new BaseSOAPFaultException(qNameFaultCode,sFaultString,faultActorRole, detail);
		
		return faultException;
	}
	/**
	 * Creates an empty Detail from the SOAPFactory that SOAPFactory.newInstance picks through the
	 * javax.xml.soap.SOAPFactory system property.
	 */
	private Detail getDetailElement() throws SOAPException {

		Detail detail = null;

		// the factory is chosen through a global system property, so swap it temporarily under a lock
		synchronized (WebServicesExceptionHandler.class){
			// The previous value is saved so the finally block can restore it, or clear the
			// property if it was unset.
			String defaultSOAPFactory = System.getProperty("javax.xml.soap.SOAPFactory");
			if(StringUtils.isNotBlank(soapFactoryClassName)){
				System.setProperty("javax.xml.soap.SOAPFactory", soapFactoryClassName);
			}
			try{
				SOAPFactory soapFactory = SOAPFactory.newInstance();
				detail = soapFactory.createDetail();
			}finally{
				// Restoring is skipped when no class name is configured, because the property was
				// never changed.
				if(StringUtils.isNotBlank(soapFactoryClassName)){
					if(defaultSOAPFactory != null){
						System.setProperty("javax.xml.soap.SOAPFactory", defaultSOAPFactory);
					}else{
						System.clearProperty("javax.xml.soap.SOAPFactory");
					}
				}
			}
			
		}
						
		return detail;
	}
	
	/**
	 * Builds a fault from an IOException using the default constructor, then prints it and its
	 * stack trace.
	 */
	public static void main(String[] args){
		WebServicesExceptionHandler exceptionHandler = new WebServicesExceptionHandler();
		Exception e = exceptionHandler.handlerException(new IOException("nskfk"));
		
		System.out.println(e);
		e.printStackTrace();
	}
}
