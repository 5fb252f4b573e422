/*
 * Checks a user's captcha answer against the image captcha service kept in the web layer's
 * context. The answer is checked under the id of the current remoting session. The service is
 * looked up on every call, so something must already have bound it under "jcaptchaService".
 */
package br.com.syvania.framework.web.captcha;

import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;

import com.octo.captcha.service.CaptchaServiceException;
import com.octo.captcha.service.image.ImageCaptchaService;

import javax.servlet.http.HttpSession;

import org.directwebremoting.WebContextFactory;

public class CaptchaValidation {
	
	protected Context getWebContext(){
		ApplicationResources resources = (ApplicationResources)WebContextFactory.get().getSession().getServletContext().getAttribute(
	  	ApplicationResources.APPLICATION_RESOURCES_KEY);
		ApplicationLayer layer = resources.getLayers().get("web");
		return layer.getContextInstance();
	}

	public boolean validation(String value) {
		try {
			ImageCaptchaService jcaptchaService = (ImageCaptchaService)getWebContext().lookup("jcaptchaService");
			HttpSession session = WebContextFactory.get().getSession();

			// A null or empty answer fails at once, without asking the service.
			if (value == null || "".equals(value)) return false;

			return jcaptchaService.validateResponseForID(session.getId(), value);
		} catch(CaptchaServiceException ex) {
			// A service failure is rethrown wrapped in the framework's unchecked failure type,
			// since this method declares no checked exceptions.
			throw new BaseFailureException(ex);
		}
	}

}
