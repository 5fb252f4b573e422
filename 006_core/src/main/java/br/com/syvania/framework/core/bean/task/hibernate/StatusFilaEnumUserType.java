/*
 * Binds StatusFila to NumberEnumUserType with the enum class and every constant from values(), so
 * new constants need no change here.
 */
package br.com.syvania.framework.core.bean.task.hibernate;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumUserType;
import br.com.syvania.framework.core.bean.task.types.StatusFila;

public class StatusFilaEnumUserType extends NumberEnumUserType<StatusFila> {

    private static final long serialVersionUID = 6122952966057271938L;

    public StatusFilaEnumUserType() {
        super(StatusFila.class, StatusFila.values());
    }
}
