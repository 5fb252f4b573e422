/*
 * Binds Periodicidade to NumberEnumUserType by passing the enum class and every constant from
 * values(), so adding a constant to the enum needs no change here.
 */
package br.com.syvania.framework.core.bean.task.hibernate;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumUserType;
import br.com.syvania.framework.core.bean.task.types.Periodicidade;

public class PeriodicidadeEnumUserType extends NumberEnumUserType<Periodicidade> {

    private static final long serialVersionUID = 37597797549987779L;

    public PeriodicidadeEnumUserType() {
        super(Periodicidade.class, Periodicidade.values());
    }
}
