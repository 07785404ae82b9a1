package x.etc;

import java.awt.EventQueue;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.SwingUtilities;

import x.etc.io.streams.IXStreamable;
import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public final class lib {

  public static void printProperties() {
    Properties p = System.getProperties();
    p.list(System.out);
    System.out.println("-- listing properties end --");
    System.out.println("lib is '" + (isDebugging() ? "debugging" : "running") + "'");
  }

  public static void printProperties2() {
    Properties p = System.getProperties();
    p.entrySet().stream().forEach((s) -> {
      System.out.println(s.getKey() + ":" + s.getValue());
    });
    System.out.println("-- listing properties end --");
    System.out.println("lib is '" + (isDebugging() ? "debugging" : "running") + "'");
  }

  static final boolean _classDebug = false;

  //--Log metodos--------------------------------------------------------------
  public static boolean logAll = false;

  public static void logInput(String string_) {
    System.out.println("\t" + string_);
  }

  //-----------------------------------------------------------------------------------------------------
  //XXX ateiontion: class not instanciable
  private lib() {
  }

  public static int grausCelsiusToFahrenheit(int grausCelcius_) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Converte uma versao de 2 bytes em texto 'maior.menor'.
   */
  public static String shortToVersion(short version_) {
    byte[] v = new byte[2];
    shortToArray(version_, v, 0, false);
    return (v[0] & 0xFF) + "." + (v[1] & 0xFF);
  }

  /**
   * Converte um texto 'maior.menor' em uma versao de 2 bytes.
   */
  public static short versionToShort(String version_) {
    String[] s = version_.split("\\.");
    byte[] d = new byte[2];
    d[0] = (byte) Integer.parseInt(s[0]);
    d[1] = (byte) Integer.parseInt(s[1]);
    return arrayToShort(d, 0, false);
  }

  public static int ensureInt(int minimum_, int value_, int maximum_) {
    return Math.min(maximum_, Math.max(minimum_, value_));
  }

  public static double ensureFloat(double minimum_, double value_, double maximum_) {
    return Math.min(maximum_, Math.max(minimum_, value_));
  }

  /**
   * Executa no AWT, aguardando o termino quando chamado fora da thread de
   * eventos.
   */
  public static void secureRun(Runnable runnable_) {
    try {
      if (EventQueue.isDispatchThread()) {
        runnable_.run();
      } else {
        SwingUtilities.invokeAndWait(runnable_);
      }
    } catch (InterruptedException ex) {
      Logger.getLogger(lib.class.getName()).log(Level.SEVERE, null, ex);
    } catch (InvocationTargetException ex) {
      Logger.getLogger(lib.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Concatena dois arrays de bytes
   *
   * @param buffer1_ Primeiro buffer
   * @param buffer2_ Segundo buffer
   * @return Buffer concatenado
   */
  public static byte[] concat(byte[] buffer1_, byte[] buffer2_) {
    byte b[] = new byte[buffer1_.length + buffer2_.length];
    System.arraycopy(buffer1_, 0, b, 0, buffer1_.length);
    System.arraycopy(buffer2_, 0, b, buffer1_.length, buffer2_.length);
    return b;
  }

  public static short crc16(byte[] data, int start, int len) {
    int crc = 0xFFFF;
    for (; len-- > 0;) {
      int x = ((crc >>> 8) & 0xFF) ^ (data[start++] & 0xFF);
      x ^= ((x >>> 4) & 0xFF);
      crc = ((crc << 8) ^ (x << 12) ^ (x << 5) ^ x) & 0xFFFF;
    }
    return (short) crc;
  }

  /**
   * XOR simples dos bytes enviados.
   *
   * @param data
   * @param start
   * @param len
   * @return
   */
  public static byte xor(byte[] data, int start, int len) {
    byte r = 0;
    for (int i = start; i < start + len; i++) {
      r ^= data[i];
    }
    return r;
  }

  /**
   * Calcula a distancia entre os dois pontos geográficos
   * <ul>
   * <li>1- Converter graus para Radianos. x_radiano = (x_graus*3.1415926536) /
   * 180</li>
   * <li>2- Calcular a diferença entre a latitude e longitude. dlong=longFinal -
   * longInicial; dlat =latFinal - latInicial</li>
   * <li>3- Calcular o valor de a onde: i. temp_sin = sin(dlat/2) ii. temp_cos =
   * cos(latInicial)*cos(latFinal) iii. temp_sin2 = sin(dlong/2) iv.
   * a=(temp_sin*temp_sin)+(temp_sin2*temp_sin2*temp_cos)</li>
   * <li>4- Calcular o valor de c (em radianos)que é a distância angular. c=2 *
   * atan2(sqrt(a), sqrt(1-a))</li>
   * <li>5- Varia com o raio da Terra, 6378.1 é o raio da Terra em km d=6378.1
   * * c. O raio varia conforme o referencial usado. Se for em milhas é
   * 3963.164</li>
   * </ul>
   *
   * @param lat_inicial A latitude do ponto 1 em graus
   * @param long_inicial A longitude do ponto 1 em graus
   * @param lat_final A latitude do ponto 2 em graus
   * @param long_final A longitude do ponto 2 em graus
   * @return Distância retorna em Km.
   */
  public static double gpsDistance(double lat_inicial,
                                   double long_inicial,
                                   double lat_final,
                                   double long_final) {
    final double d2r = (Math.PI / 180.0);

    double dlong = (long_final - long_inicial) * d2r;
    double dlat = (lat_final - lat_inicial) * d2r;
    double temp_sin = Math.sin(dlat / 2.0);
    double temp_cos = Math.cos(lat_inicial * d2r);
    double temp_sin2 = Math.sin(dlong / 2.0);
    double a = (temp_sin * temp_sin) + (temp_cos * Math.cos(lat_final * d2r)) * (temp_sin2 * temp_sin2);
    double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
    return 6378.1 * c;
  }

  /**
   * Devolve um array menor no byte ou vazio
   *
   * @param buffer_
   * @param start_
   * @param size_
   * @return
   */
  public static byte[] subByteArray(byte[] buffer_, int start_, int size_) {
    byte[] sub = new byte[size_];
    System.arraycopy(buffer_, start_, sub, 0, size_);
    return sub;
  }

  public static long arrayToNumber(byte[] buffer_, int start_, int size_, boolean lsbFirst_) {
    long result = 0;
    int roll = 8 * (size_ - 1);
    if (lsbFirst_) {
      start_ += size_ - 1;
    }
    while (roll >= 0) {
      result |= ((buffer_[start_] & 0xFFL) << roll);
      roll -= 8;
      start_ += (lsbFirst_ ? -1 : 1);
    }
    return result;
  }

  public static void numberToArray(long n_, byte[] buffer_, int start_, int size_, boolean lsbFirst_) {
    int roll = 8 * (size_ - 1);
    if (lsbFirst_) {
      start_ += size_ - 1;
    }
    while (roll >= 0) {
      buffer_[start_] = (byte) (n_ >> roll);
      roll -= 8;
      start_ += (lsbFirst_ ? -1 : 1);
    }
  }

  public static short arrayToShort(byte[] buffer_, int start_, boolean lsbFirst_) {
    if (lsbFirst_) {
      return (short) (((buffer_[start_ + 1] & 0xFF) << 8) | ((buffer_[start_ + 0] & 0xFF) << 0));
    }
    return (short) (((buffer_[start_ + 0] & 0xFF) << 8) | ((buffer_[start_ + 1] & 0xFF) << 0));
  }

  public static void shortToArray(short n_, byte[] buffer_, int start_, boolean lsbFirst_) {
    if (lsbFirst_) {
      buffer_[start_ + 1] = (byte) (n_ >> 8);
      buffer_[start_ + 0] = (byte) n_;
    } else {
      buffer_[start_ + 0] = (byte) (n_ >> 8);
      buffer_[start_ + 1] = (byte) n_;
    }
  }

  public static int arrayToInt(byte[] buffer_, int start_, boolean lsbFirst_) {
    if (lsbFirst_) {
      return (((buffer_[start_ + 3] & 0xFF) << 24)
            | ((buffer_[start_ + 2] & 0xFF) << 16)
            | ((buffer_[start_ + 1] & 0xFF) << 8)
            | ((buffer_[start_ + 0] & 0xFF)));
    }
    return (((buffer_[start_ + 0] & 0xFF) << 24)
        | ((buffer_[start_ + 1] & 0xFF) << 16)
        | ((buffer_[start_ + 2] & 0xFF) << 8)
        | ((buffer_[start_ + 3] & 0xFF)));
  }

  /**
   * Convert an Integer (4 bytes) ti HexString.
   *
   * @param value_
   * @return
   */
  public static String intToHex(int value_) {
    byte[] array = new byte[4];
    intToArray(value_, array, 0, false);
    return byteArrayToHexString(array);
  }

  public static int hexToInt(String hexValue_) {
    byte[] array = hexStringToByteArray(hexValue_);
    return arrayToInt(array, 0, false);
  }

  public static void intToArray(int n_, byte[] buffer_, int start_, boolean lsbFirst_) {
    if (lsbFirst_) {
      buffer_[start_ + 3] = (byte) (n_ >>> 24);
      buffer_[start_ + 2] = (byte) (n_ >> 16);
      buffer_[start_ + 1] = (byte) (n_ >> 8);
      buffer_[start_ + 0] = (byte) (n_);
    } else {
      buffer_[start_ + 0] = (byte) (n_ >>> 24);
      buffer_[start_ + 1] = (byte) (n_ >> 16);
      buffer_[start_ + 2] = (byte) (n_ >> 8);
      buffer_[start_ + 3] = (byte) (n_);
    }
  }

  public static long arrayToLong(byte[] _work, int start_, boolean lsbFirst_) {
    if (lsbFirst_) {
      return ((_work[start_ + 7] & 255L) << 56)
          | ((_work[start_ + 6] & 255L) << 48)
          | ((_work[start_ + 5] & 255L) << 40)
          | ((_work[start_ + 4] & 255L) << 32)
          | ((_work[start_ + 3] & 255L) << 24)
          | ((_work[start_ + 2] & 0xFF) << 16)
          | ((_work[start_ + 1] & 0xFF) << 8)
          | ((_work[start_ + 0] & 0xFF));
    }
    return ((_work[start_ + 0] & 255L) << 56)
        | ((_work[start_ + 1] & 255L) << 48)
        | ((_work[start_ + 2] & 255L) << 40)
        | ((_work[start_ + 3] & 255L) << 32)
        | ((_work[start_ + 4] & 255L) << 24)
        | ((_work[start_ + 5] & 0xFF) << 16)
        | ((_work[start_ + 6] & 0xFF) << 8)
        | ((_work[start_ + 7] & 0xFF));
  }

  public static void longToArray(long n_, byte[] buffer_, int start_, boolean lsbFirst_) {
    if (lsbFirst_) {
      buffer_[start_ + 7] = (byte) (n_ >>> 56);
      buffer_[start_ + 6] = (byte) (n_ >> 48);
      buffer_[start_ + 5] = (byte) (n_ >> 40);
      buffer_[start_ + 4] = (byte) (n_ >> 32);
      buffer_[start_ + 3] = (byte) (n_ >> 24);
      buffer_[start_ + 2] = (byte) (n_ >> 16);
      buffer_[start_ + 1] = (byte) (n_ >> 8);
      buffer_[start_ + 0] = (byte) (n_);
    } else {
      buffer_[start_ + 0] = (byte) (n_ >>> 56);
      buffer_[start_ + 1] = (byte) (n_ >> 48);
      buffer_[start_ + 2] = (byte) (n_ >> 40);
      buffer_[start_ + 3] = (byte) (n_ >> 32);
      buffer_[start_ + 4] = (byte) (n_ >> 24);
      buffer_[start_ + 5] = (byte) (n_ >> 16);
      buffer_[start_ + 6] = (byte) (n_ >> 8);
      buffer_[start_ + 7] = (byte) (n_);
    }
  }

  public static short checkSum(byte[] buffer_, int start_, int end_) {
    return (short) checkSumInt(buffer_, start_, end_);
  }

  public static int checkSumInt(byte[] buffer_, int start_, int end_) {
    int result = 0;
    while (start_ <= end_) {
      result += buffer_[start_++] & 0xFF;
    }
    return result;
  }

  public static String strReplicate(String s_, int q_) {
    StringBuilder sb = new StringBuilder();
    while (q_-- > 0) {
      sb.append(s_);
    }
    return sb.toString();
  }

  /**
   * Ganchos de inicializacao de classe (sem efeito).
   */
  public static void classBeginInit(Class c_) {
  }

  public static void classEndInit(Class c_) {
  }

  //--controle de excecoes-----------------------------------------------------
  private static IXUnhandledExceptionHandler _exceptionHandler = new IXUnhandledExceptionHandler() {
    @Override
    public void unhandledException(String desc_, Throwable ex_) {
      ex_.printStackTrace();
    }
  };

  /**
   * Trata excessoes não tradas
   *
   * @param desc_
   * @param ex_
   */
  public static void unhandledException(final String desc_, final Throwable ex_) {
    if (_exceptionHandler == null) {
      System.err.println("*** UNHANDLED EXCEPTION \"" + desc_ + "\" ***");
      ex_.printStackTrace(System.err);
    } else {
      _exceptionHandler.unhandledException(desc_, ex_);
    }
  }

  public static void unhandledException(Throwable ex_) {
    unhandledException("", ex_);
  }

  public static void unhandledException(String ex_) {
    unhandledException("", new Throwable(ex_));
  }

  /**
   * Realiza o tratamento das exceções "não tradas"
   *
   * @param exceptionHandler_
   * @param catchGlobal_
   */
  public static void setExceptionHandler(final IXUnhandledExceptionHandler exceptionHandler_, final boolean catchGlobal_) {
    _exceptionHandler = exceptionHandler_;
    if (catchGlobal_) {
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t_, Throwable e_) {
          unhandledException("lib.uncaughtException thread " + t_.getName(), e_);
        }
      });
    }
  }
  /**
   * Classe de randomizacao
   */
  private final static Random _random = new Random();

  public static final byte[] CR = {13, 10};

  public static String randomWithLenght(int lenght_) {
    String num = "";
    for (int i = 0; i < lenght_; i++) {
      num += random(10);
    }
    return num;
  }

  public static int random(int max_) {
    try {
      return _random.nextInt(max_);
    } catch (Exception ex) {
      return 0;
    }
  }

  public static String randomString(int size_) {
    String uuid = UUID.randomUUID().toString();
    uuid = uuid.replace("-", "");
    return uuid.substring(0, Math.min(size_, 32));
  }

  public static final String AES = "AES";

  public static String encryptAES(final String text_, final String encriptKey_) throws Exception {
    byte[] ba = encryptAES(text_.getBytes(), encriptKey_.getBytes());
    return byteArrayToHexString(ba);
  }

  /**
   * Encripta um array com a chave infinada usando AES
   *
   * @param source_
   * @param key_
   * @return
   * @throws Exception
   */
  public static byte[] encryptAES(final byte[] source_, final byte[] key_) throws Exception {
    Cipher cipher = Cipher.getInstance(AES);
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key_, AES), cipher.getParameters());
    return cipher.doFinal(source_);
  }

  public static String decryptAES(final String property_, final String encriptKey_) throws Exception {
    return new String(decryptAES(hexStringToByteArray(property_), encriptKey_.getBytes()));
  }

  /**
   * Decripta um array com a chave infinada usando AES
   *
   * @param source_
   * @param key_
   * @return
   * @throws Exception
   */
  public static byte[] decryptAES(final byte[] source_, final byte[] key_) throws Exception {
    Cipher cipher = Cipher.getInstance(AES);
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key_, AES));
    return cipher.doFinal(source_);
  }

  /**
   * Converte um array de bytes em uma string de hexadecimal.
   *
   * @param ba_ O Array de bytes
   * @return A mesma informação porem como hex.
   */
  public static String byteArrayToHexString(byte[] ba_) {
    return byteArrayToHexString(ba_, "");
  }

  public static String byteArrayToHexString(byte[] ba_, String separator_) {
    StringBuilder sb = new StringBuilder(ba_.length * 2);
    for (int i = 0; i < ba_.length; i++) {
      int v = ba_[i] & 0xFF;
      if (v < 16) {
        sb.append('0');
      }
      sb.append(Integer.toHexString(v));
      sb.append(separator_);
    }
    return sb.toString().substring(0, sb.length() - separator_.length());
  }

  /**
   * Converte uma string hexadecimal para um array de bytes.
   *
   * @param s_ A String.
   * @return A informação como array de bytes.
   */
  public static byte[] hexStringToByteArray(String s_) {
    if (s_.length() % 2 != 0) {
      s_ = "0" + s_;
    }
    byte b[] = new byte[s_.length() / 2];
    for (int i = 0; i < b.length; i++) {
      int index = i * 2;
      int v = Integer.parseInt(s_.substring(index, index + 2), 16);
      b[i] = (byte) v;
    }
    return b;
  }

  public static byte[] hexStringToByteArray(String s_, String... separators_) {
    for (String sep : separators_) {
      if (sep.equals(".")) {
        sep = "\\.";
      }
      s_ = s_.replaceAll(sep, "");
    }
    return hexStringToByteArray(s_);
  }

  public static int ipToInt(String ip_) {
    int i = 0, f = 0, r = 0, p;

    ip_ = ip_ + (".");
    do {
      p = ip_.indexOf(".", f);
      if (p > 0) {
        String x1 = ip_.substring(f, p);
        r *= 256;
        r += Integer.valueOf(x1).intValue();
        f = p + 1;
      }
    } while (p > 0 && (++i < 4));
    return r;
  }

  public static String intToIp(int ip_) {
    String intToHex = intToHex(ip_);
    while (intToHex.length() < 8) {
      intToHex = "0" + intToHex;
    }

    String ip = "";
    for (byte b : hexStringToByteArray(intToHex)) {
      ip += (b & 0xFF) + ".";
    }
    return ip.substring(0, ip.length() - 1);
  }

  public static boolean isDebugging() {
    return System.getProperty("xapp.debug") != null;
  }

  public static void setDebugging(boolean isDebugging_) {
    if (isDebugging_) {
      System.setProperty("xapp.debug", "true");
    } else {
      System.getProperties().remove("xapp.debug");
    }
  }

  public static String strzero(byte n_, int dig_) {
    return strzero((long) n_, dig_);
  }

  public static String strzero(short n_, int dig_) {
    return strzero((long) n_, dig_);
  }

  public static String strzero(int n_, int dig_) {
    return strzero((long) n_, dig_);
  }

  public static String strzero(long n_, int dig_) {
    return lpad(Long.toString(n_), dig_, '0');
  }

  public static String lpad(String s_, int len_, char pad_) {
    while (s_.length() < len_) {
      s_ = pad_ + s_;
    }
    return s_;
  }

  /**
   * Executa no AWT.
   *
   * @param r_
   */
  public static void awtRun(Runnable r_, String caller_) {
    java.awt.EventQueue.invokeLater(r_);
  }

  public static void awtRun(Runnable r_) {
    java.awt.EventQueue.invokeLater(r_);
  }

  public static void awtRunIfnecessary(Runnable r_) {
    if (java.awt.EventQueue.isDispatchThread()) {
      r_.run();
    } else {
      awtRun(r_);
    }
  }

  /**
   * Encontra o caminho ('path') de fuciona classe chamou o metodo solicitando
   * por 'default_' a aplicação.
   *
   * @param c_ Nome da classe que invocou o método
   * @returns ex: '/mnt/SDCARD/hmi.app'
   */
  public static String jarPath(Class c_) {
    try {
      String path = java.net.URLDecoder.decode(c_.getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8");
      return path.substring(0, path.lastIndexOf("/") + 1);
    } catch (UnsupportedEncodingException ex_) {
      unhandledException("xapi.lib.jarPath", ex_);
      return "";
    }
  }

  public static byte[] streamWrite(IXStreamable s_) throws Exception {
    try (TXStreamWriter sw = TXStreamWriter.create()) {
      s_.writeTo(sw);
      return sw.getByteArray();
    }
  }

  public static void streamRead(IXStreamable s_, byte[] data_) throws Exception {
    try (TXStreamReader sr = TXStreamReader.create(data_)) {
      s_.readFrom(sr);
    }
  }
}
