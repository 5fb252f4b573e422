package br.com.syvania.framework.util.context;

import br.com.syvania.framework.util.loader.ServerConfig;

public class ThreadLocalContext extends SimpleContext implements Context {

	private static final long serialVersionUID = -693698284106713185L;

	private static final ThreadLocal<ThreadLocalContext> threadLocal = new ThreadLocal<ThreadLocalContext>();

	/**
	 * When the calling thread holds no context, this creates a new one and binds it through load.
	 */
	public static ThreadLocalContext getContext() {
		ThreadLocalContext context = threadLocal.get();
		if (context == null) {
			context = new ThreadLocalContext();
			context.load(null);
		}
		return context;
	}

	@Override
	public Context load(ServerConfig config) {
		// Binds this instance to the calling thread unless that thread already holds a context,
		// and returns the context the thread holds.
		if (threadLocal.get() == null) {
			threadLocal.set(this);
		}
		return threadLocal.get();
	}

	@Override
	public void unload() {
		// Clears the bound values; unbinding the calling thread makes its next getContext start
		// over with a fresh context.
		super.unload();
		threadLocal.remove();
	}
}
