/*
 * Logs a task user in through WebLogic and tries several database services when none is named. If
 * the login parameters already hold a non-blank identification database, the parent class handles
 * the whole call. Otherwise each entry of dbServices is set as the database in turn and
 * authenticated. The first subject obtained runs the action, and a BaseFailureException is thrown
 * when every attempt fails.
 */
package br.com.syvania.framework.task.util;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.web.authentication.WebLogicAuthentication;

import java.security.PrivilegedAction;
import java.util.Map;

import javax.security.auth.Subject;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskWebLogicAuthentication extends WebLogicAuthentication {
	
	private static Log log = LogFactory.getLog(TaskWebLogicAuthentication.class);

	@Override
	public final <T> T authenticateAndRun(
			Map<String, Object> loginParams, PrivilegedAction<T> action,
			boolean selectRealm) {
		
		Subject subject = null;
		
		if( loginParams.containsKey(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier) ) {
			String j_identity_base = (String) loginParams.get(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier);
			if( StringUtils.isNotBlank(j_identity_base) ) {
				return super.authenticateAndRun(loginParams, action, selectRealm);
			} 
		} 
		
		log.info(new BasicAttachmentMessage("No identifier for the database was informed for the user : " + loginParams.get(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier), AttachmentMessageLevel.INFO));
		
		// dbServices must be a String array in loginParams, and its entries are tried in array
		// order.
		String[] dbServices = (String[])loginParams.get("dbServices");
		for( int i = 0 ; i < dbServices.length ; i++ ) {
			
			String j_identity_base = dbServices[i];
			
			log.info(new BasicAttachmentMessage("Trying to authenticate the user : " + loginParams.get(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier) + " from the database service " + j_identity_base , AttachmentMessageLevel.INFO));
			
			// The caller's map is changed for each attempt, and the key is removed right after. So
			// the map always ends without a database identifier, whether or not login succeeded.
			loginParams.put(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier, j_identity_base);
			try {
				subject = super.autenthicate(loginParams);
			} catch ( Exception e ) {
				log.warn(new BasicAttachmentMessage("Error authenticating the user : " + loginParams.get(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier) + " from the database service " + j_identity_base + ".<br>" + e.getMessage(), AttachmentMessageLevel.WARNING), e );
			}
			
			loginParams.remove(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier);
			
			if( subject != null ) {
				break;
			}
		}		
		
		if( subject != null ) {
		    return super.run(subject, action);
		}
	  
		throw new BaseFailureException("Nao foi possivel autenticar o usuario em nenhuma das bases");
		
	}

}
