/*
 * Keeps one UserInfo per thread. Each thread reads only what it set itself, and null until set.
 */
package br.com.syvania.framework.service.delegate.spring;

import br.com.syvania.framework.core.bean.UserInfo;

public final class UserHolderContext {

	public static final String USER_THREAD_LOCAL_CONTEXT_KEY = "userThreadLocalContext";
	
	private ThreadLocal<UserInfo> userInfoThreaLocal = new ThreadLocal<UserInfo>();
	
	public UserInfo getUserInfo() {
		return userInfoThreaLocal.get();
	}
	
	public void setUserInfo(UserInfo userInfo) {
		userInfoThreaLocal.set(userInfo);
	}
}
