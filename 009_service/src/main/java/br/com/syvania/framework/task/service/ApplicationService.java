/*
 * Service with one operation that returns AplicacaoBean entries for a user without taking the user
 * as an argument.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.AplicacaoBean;
import br.com.syvania.framework.core.facade.Service;

import java.util.Collection;

public interface ApplicationService  extends Service {
    Collection<AplicacaoBean>getApplicationsForUser();
}
