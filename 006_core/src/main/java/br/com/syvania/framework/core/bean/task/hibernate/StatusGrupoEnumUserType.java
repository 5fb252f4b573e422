/*
 * Binds StatusGrupoFila to NumberEnumUserType by passing the enum class and every constant from
 * values(), so adding a constant needs no change here.
 */
package br.com.syvania.framework.core.bean.task.hibernate;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumUserType;
import br.com.syvania.framework.core.bean.task.types.StatusGrupoFila;

public class StatusGrupoEnumUserType extends NumberEnumUserType<StatusGrupoFila> {

    private static final long serialVersionUID = 7163714719584229613L;

    public StatusGrupoEnumUserType() {
        super(StatusGrupoFila.class, StatusGrupoFila.values());
    }

}
