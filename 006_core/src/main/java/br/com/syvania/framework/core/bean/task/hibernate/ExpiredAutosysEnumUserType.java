/*
 * Binds AutosysExpired to NumberEnumUserType by passing the enum class and every constant from
 * values(), so adding a constant to the enum needs no change here.
 */
package br.com.syvania.framework.core.bean.task.hibernate;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumUserType;
import br.com.syvania.framework.core.bean.task.types.AutosysExpired;

public class ExpiredAutosysEnumUserType extends NumberEnumUserType<AutosysExpired> {

    private static final long serialVersionUID = 6122952966057271938L;

    public ExpiredAutosysEnumUserType() {
        super(AutosysExpired.class, AutosysExpired.values());
    }
}
