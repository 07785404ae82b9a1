/*
 * Measures wall-clock milliseconds between start and end in shared static fields, so only one
 * timing at a time gives a meaningful result. end() prints only when a new maximum is reached,
 * while end(boolean) updates the maximum and always prints.
 */
package x.etc.io.socket.tcp;

/**
 * Timer para contar timeouts para debug.
 *
 * 
 */
public class TXTCPCountTimer
{

  private static long maxTimer;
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
    long elap = (tempoFinal - tempoInicial);
    if (elap > maxTimer)
    {
      maxTimer = elap;
      System.err.println(_methodName + " Time: "+elap);
    }
  }

  static void end(boolean forcePrint)
  {
    long tempoFinal = System.currentTimeMillis();
    long elap = (tempoFinal - tempoInicial);
    if (elap > maxTimer)
    {
      maxTimer = elap;
    }
    System.err.println(_methodName + " Elapsed: "+elap);
  }

}
