package br.com.syvania.framework.task.service.impl;

import br.com.syvania.framework.core.facade.hibernate.AbstractSimpleCadEJBImpl;
import br.com.syvania.framework.task.service.SimpleCadTaskService;

/**
 * Session bean of SimpleCadTaskEJB / SimpleCadTaskEJBLocal: the plain SimpleCad over the task
 * entities (StartupTask reads its server row and the queue parameters through it).
 */
public class SimpleCadTaskEJBImpl extends AbstractSimpleCadEJBImpl implements SimpleCadTaskService {

	private static final long serialVersionUID = 6405364010203208437L;
}
