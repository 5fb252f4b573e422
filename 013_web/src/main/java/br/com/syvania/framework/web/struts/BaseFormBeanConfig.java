/*
 * Creates form beans the Struts way, then rewraps the bean held by any `BeanValidatorForm` in a
 * `BaseBeanValidatorForm`. The exception handler's `instanceof` check on `BaseBeanValidatorForm`
 * depends on this. Other form types are returned unchanged.
 */
package br.com.syvania.framework.web.struts;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.validator.BeanValidatorForm;

public class BaseFormBeanConfig extends FormBeanConfig {

	private static final long serialVersionUID = 3257002146657218873L;

	public ActionForm createActionForm(ActionServlet servlet) throws IllegalAccessException, InstantiationException {
		ActionForm form = null;

		form = super.createActionForm(servlet);

		if (form instanceof BeanValidatorForm) {
			form = new BaseBeanValidatorForm(((BeanValidatorForm) form).getInstance());
		}

		return form;
	}

}
