/*
 * Declares no members of its own; it only extends SimpleCad.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.hibernate.SimpleCad;

public interface SimpleCadTaskService extends SimpleCad{

}
