/*
 * Dispatch action that handles the CRUD operations. Each operation method returns the forward
 * "success_" plus its own name, so the mapping must define those forwards. `update`, `delete` and
 * `insert` also store a success message key on the request. The static `getWebBean` methods pull
 * the bean out of a validator form and can stamp the current `acao` on it.
 */
package br.com.syvania.framework.web.struts.action;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.util.BaseConstants;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.validator.BeanValidatorForm;

public class PrototipoAction extends DispatchAction implements BaseConstants {

   public PrototipoAction() {
      super();
   }

   public ActionForward prepareSearch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
      return mapping.findForward("success_prepareSearch");
   }

   public ActionForward prepareInsert(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
      return mapping.findForward("success_prepareInsert");
   }

   public ActionForward prepareUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IllegalAccessException, InvocationTargetException {
      return mapping.findForward("success_prepareUpdate");
   }

   /**
    * The message key is resolved from the application's resources when the page renders.
    */
   public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
      addRequestMessage(request, "sucess.update");
      return mapping.findForward("success_update");
   }

   public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
      addRequestMessage(request, "sucess.delete");
      return mapping.findForward("success_delete");
   }

   public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IllegalAccessException, InvocationTargetException {
      addRequestMessage(request, "sucess.insert");
      return mapping.findForward("success_insert");
   }

   public ActionForward search(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
      return mapping.findForward("success_search");
   }

   /**
    * Casts the form to `BeanValidatorForm` and its dyna bean to `Bean`, so any other form type
    * throws a `ClassCastException`. A null `acao` leaves the bean's existing value untouched.
    */
   public static Bean getWebBean(ActionForm form, HttpServletRequest request, ActionMapping mapping, String acao) {
      Bean webBean = null;
      webBean = (Bean) ((BeanValidatorForm) form).getDynaBean();
      if (acao != null) {
         webBean.setAcao(acao);
      }
      return webBean;
   }

   /**
    * Same as the four-argument version, but without changing `acao`.
    */
   public static Bean getWebBean(ActionForm form, HttpServletRequest request, ActionMapping mapping) {
      return getWebBean(form, request, mapping, null);
   }

   /**
    * The single message is saved as request errors, not as messages. Each call replaces what an
    * earlier `saveErrors` stored instead of adding to it.
    */
   protected void addRequestMessage(HttpServletRequest request, String message) {
      ActionMessages msg = new ActionMessages();
      msg.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message));
      saveErrors(request, msg);
   }
}
