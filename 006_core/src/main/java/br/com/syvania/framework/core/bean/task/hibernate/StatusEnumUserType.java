/*
 * Binds Status to NumberEnumUserType with the enum class and every constant from values(), so new
 * constants need no change here.
 */
package br.com.syvania.framework.core.bean.task.hibernate;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumUserType;
import br.com.syvania.framework.core.bean.task.types.Status;

public class StatusEnumUserType extends NumberEnumUserType<Status> {

    private static final long serialVersionUID = -8579608200621722333L;

    public StatusEnumUserType() {
        super(Status.class, Status.values());
    }

}
