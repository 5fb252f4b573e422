/*
 * Lets Struts validate a wrapped bean. getInstance unwraps a WrapDynaBean to its underlying
 * object, getAcao reads the action name from that object as a Bean, and validate uses that name to
 * decide whether the Commons Validator rules run. getMap exposes the backing map only when the
 * dyna bean is a DynamicBean.
 */
package br.com.syvania.framework.web.struts;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.WrapDynaBean;
import org.apache.commons.validator.Validator;
import org.apache.commons.validator.ValidatorException;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.BeanValidatorForm;
import org.apache.struts.validator.Resources;

public class BaseBeanValidatorForm extends BeanValidatorForm {

	private static final long serialVersionUID = 3618417107675984176L;

	/**
	 * Construtor
	 * @param dynaBean
	 */
	public BaseBeanValidatorForm(Object dynaBean){
		super(dynaBean);
	}

	/**
	 * @return retorna map.
	 */
	public Map getMap() {
		Map returnedMap = null;
		// Any other dyna bean type makes getMap return null.
		if(this.getDynaBean() instanceof DynamicBean) {
			returnedMap =  ((DynamicBean)this.getDynaBean()).getMap();
		}

		return returnedMap;
	}

    /**
     * 
     * @return acao
     */
    public String getAcao() {
        // The unwrapped instance must be a Bean, or this cast throws ClassCastException.
        return ((Bean)getInstance()).getAcao();
    }

	/**
     * Retorna a instância do Bean.
     */
    @Override
    public Object getInstance() {
        Object instance = super.getInstance();
        if(instance instanceof WrapDynaBean){
            return ((WrapDynaBean)instance).getInstance();
        } else {
            return instance;
        }
    }
    public ActionErrors validate(ActionMapping mapping,HttpServletRequest request){                
        ActionErrors errors = new ActionErrors();
        ServletContext application = this.getServlet().getServletContext();
        // For "backDetail" and the three prepare actions, no rules run and an empty ActionErrors
        // is returned.
        if(!"backDetail".equals(getAcao()) && !"prepareInsert".equals(getAcao()) && !"prepareUpdate".equals(getAcao()) && !"prepareSearch".equals(getAcao())){
            // Rules are chosen by the mapping path, validating page 0, and failures are collected
            // into errors.
            Validator validator = Resources.initValidator(mapping.getPath(), this, application, request, errors, 0);
            try{
                validator.validate();
            }catch (ValidatorException e) {
                // A checked ValidatorException is rethrown unchecked, keeping the cause.
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        return errors;
    }
}
