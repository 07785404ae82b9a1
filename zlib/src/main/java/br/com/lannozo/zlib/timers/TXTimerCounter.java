/*
 * Times one section at a time using static fields shared by all callers: start stores the
 * wall-clock time and a label, and end logs the difference only when it exceeds the longest time
 * seen so far. Because the state is static, each start must be paired with its end before another
 * start runs.
 */
package br.com.lannozo.zlib.timers;

import br.com.lannozo.zlib.logger.TXLog;

public class TXTimerCounter
{
	/**
	 * The longest elapsed milliseconds since the class loaded; nothing resets it.
	 */
	private static long maxTimer = 0;
	private static long tempoInicial;
	private static String _methodName;

	public static void start(String methodName_)
	{
		tempoInicial = System.currentTimeMillis();
		_methodName = methodName_;
	}

	public static void end()
	{
		long tempoFinal = System.currentTimeMillis();
		long elap = tempoFinal - tempoInicial;
		if (elap > maxTimer)
		{
			maxTimer = elap;
			TXLog.debug(_methodName + " Time: " + elap);
		}
	}

	/**
	 * Finaliza o registro de tempo, sempre registrando o tempo decorrido.
	 */
	static void end(boolean forcePrint)
	{
		long tempoFinal = System.currentTimeMillis();
		long elap = tempoFinal - tempoInicial;
		// The maximum still advances here, so later plain end calls compare against this time too.
		if (elap > maxTimer)
		{
			maxTimer = elap;
		}
		TXLog.debug(_methodName + " Elapsed: " + elap);
	}
}
