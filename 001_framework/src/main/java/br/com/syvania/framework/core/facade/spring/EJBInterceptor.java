/*
 * Spring AOP interceptor that can run a configured filter bean before each intercepted call
 * proceeds. On every invocation it looks up the filter by filterName in the application context.
 * If a bean named userThreadLocalContext exists, it copies that holder's user info into a new
 * FilterParams and runs the filter; otherwise the filter is fetched but not executed. Both
 * setApplicationContext and setFilterName must be called before invoke, which uses both of them.
 */
package br.com.syvania.framework.core.facade.spring;

import br.com.syvania.framework.service.delegate.spring.UserHolderContext;
import br.com.syvania.framework.util.filter.Filter;
import br.com.syvania.framework.util.filter.FilterParams;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.transaction.jta.JtaTransactionManager;

public class EJBInterceptor implements MethodInterceptor, ApplicationContextAware {

    private ApplicationContext applicationContext;

    private String filterName;

    private JtaTransactionManager transactionManager;

    @Override
    public Object invoke(MethodInvocation methodInvocation) throws Throwable {

        FilterParams filterParam = new FilterParams();
        // The lookup happens on each call and is not cached, so a prototype-scoped filter bean is
        // a new instance every time.
        Filter filtro = (Filter) this.applicationContext.getBean(this.filterName);

        if (this.applicationContext.containsBean("userThreadLocalContext")) {

            UserHolderContext usuarioHolder = (UserHolderContext) this.applicationContext.getBean("userThreadLocalContext");
            filterParam.setUserInfo(usuarioHolder.getUserInfo());
            filtro.execute( filterParam );
        }

        // If the filter throws, execution never reaches this line and the target method does not
        // run. Otherwise the target's result or exception passes through unchanged.
        return methodInvocation.proceed();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

        this.applicationContext = applicationContext;
    }

    public String getFilterName() {
        return this.filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public JtaTransactionManager getTransactionManager() {

        return this.transactionManager;
    }

    public void setTransactionManager(JtaTransactionManager transactionManager) {

        this.transactionManager = transactionManager;
    }

    
}
