package br.com.ixnemex.adsp.config;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Responsável pela comunicação do servidor com o client. A última versão do client pode não entender
 * todas informações, por isso é necessário cuidar para não indicar uma existência em uma versão que
 * ainda não a tem.
 */
public enum EServletParam {
  /**
   * evaluate returns this for any text that matches no constant.
   */
  unknow,
  /**
   * Versão + compilação do protocolo.
   */
  protocol,
  // Do utilitário de verificação de atualizações.
  compilation_v, result_code,
  // Do Controle online.
  userToken, // O token de autenticação.
  user_token, user_email, // E-mail do usuário.
  // Protocolo de PING/PONG.
  protocol_ping,
  set_owner, // Passar control para o device que enviou o OWNER_SET_*.
  release_owner, // Liberar controle.
  /**
   * Informar para o servidor qual é o IP que ele deve utilizar para configurar o seu IP.
   */
  device_ip,
  device_unlock_allow, // Autorizar.
  device_unlock_setting, // Apenas desbloquear um pouco.
  language; // Idioma.



  /**
   * Builds one query-string pair, e.g. user_email with "a b@c" gives "&user_email=a+b%40c". The
   * constant name is the key sent, so renaming a constant changes what the other side receives. A
   * null value throws NullPointerException.
   */
  public String encodeUTF8(final String value_) {
    return "&" + name() + "=" + URLEncoder.encode(value_, StandardCharsets.UTF_8);
  }

  /**
   * This is an exact, case-sensitive match on the constant name. Null or unmatched input gives
   * unknow.
   */
  public static EServletParam evaluate(final String parameter_) {
    for (EServletParam param : values()) {
      if (param.name().equals(parameter_)) {
        return param;
      }
    }
    return unknow;
  }
}
