package br.com.syvania.framework.util.context;

import br.com.syvania.framework.util.loader.ServerConfig;

public class ThreadLocalContext extends SimpleContext implements Context {

	private static final long serialVersionUID = -693698284106713185L;

	private static ThreadLocal<ThreadLocalContext> threadLocal;

	/**
	 * Before load has run, this creates a new context and registers it through load.
	 */
	public static ThreadLocalContext getContext() {
		ThreadLocalContext context = null;
		if (threadLocal != null) {
			context = threadLocal.get();
		} else {
			context = new ThreadLocalContext();
			context.load(null);
		}
		return context;
	}

	@Override
	public Context load(ServerConfig config) {
		// Only the first load creates the thread local and binds this instance to the calling
		// thread. Later calls return what the current thread holds, which is null on a thread
		// never bound.
		if (threadLocal == null) {
			threadLocal = new ThreadLocal<ThreadLocalContext>();
			threadLocal.set(this);
		}
		return threadLocal.get();
	}

	@Override
	public void unload() {
		// Clears the bound values; dropping the thread local makes the next getContext start over
		// with a fresh context.
		super.unload();
		threadLocal = null;
	}
}
