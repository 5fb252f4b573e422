/*
 * Gives test cases a BaseDelegate loaded from the services.xml resource next to this class, built
 * once and shared through a static field, plus a test user tied to a database service.
 */
package br.com.syvania.framework.test;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.InputStream;

/**
 * Classe comum para os casos de teste do projeto
 */
public abstract class BaseTestCase {
    static BaseDelegate delegate = null;
    
    private InputStream getXmlServices(){
        return BaseTestCase.class.getResourceAsStream("services.xml");
    }
    
    protected BaseDelegate getBaseDelegate(){
        if(delegate == null) {
			BaseDelegate loaded = new BaseDelegate();
			try {    
			    loaded.storeDatas(getXmlServices());
			}catch(Exception ex){
			    throw new BaseFailureException(ex);
			}    
			// Assigned only after storeDatas succeeds, so a failed load leaves delegate null and
			// the next call retries.
			delegate = loaded;
		}
        return delegate;
    }
    
    /**
     * Retorna um objeto que guarda informacoes do usuario logado no sistema
     */
    protected UserInfo getUserInfo() {
    	// The session id varies per instance; a hashCode of 5 yields "SESSAO_TESTE_01_10".
    	UserInfo user = new UserInfoImpl("SESSAO_TESTE_01_" + (this.hashCode()*2), "127", "EDS");
    	user.setCurrentDbService("BASE_SOROCABA");
    	user.setUserId("10");
        return user;
    }
}
