package br.com.lannozo.zlib.logger;

/**
 * Receives the exceptions written by {@link TXLog#LogException(String, Throwable)} and the uncaught
 * exceptions of every thread, once registered by {@link TXLog#setLogDir(String, TUncaughtExceptionHandler)}.
 */
public abstract class TUncaughtExceptionHandler {

	public abstract void onException(String errorMessage_, Throwable t_);
}
