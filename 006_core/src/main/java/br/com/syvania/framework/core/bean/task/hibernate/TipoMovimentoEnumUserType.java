/*
 * Binds TipoMovimento to NumberEnumUserType by passing the enum class and every constant from
 * values(), so adding a constant needs no change here.
 */
package br.com.syvania.framework.core.bean.task.hibernate;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumUserType;
import br.com.syvania.framework.core.bean.task.types.TipoMovimento;

public class TipoMovimentoEnumUserType extends NumberEnumUserType<TipoMovimento> {

    private static final long serialVersionUID = 8061527312204979716L;

    public TipoMovimentoEnumUserType() {
        super(TipoMovimento.class, TipoMovimento.values());
    }

}
