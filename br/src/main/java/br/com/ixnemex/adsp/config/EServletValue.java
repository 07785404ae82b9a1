package br.com.ixnemex.adsp.config;

/**
 * Resultado vindo de uma operação no Servlet.
 */
public enum EServletValue {
  /**
   * evaluate falls back to unknow, never to result_unknow.
   */
  result_unknow, unknow,
  user_create,
  user_create_ok,
  user_create_error,
  user_exists,
  user_exists_needconf,
  confirm_code,
  confirm_ok,
  invalid_hash,
  pass_changed,
  invalid_user,
  code_sent,
  invalid_step,
  server_exception,
  ping_pong,
  /**
   * Alterar configurações. O RESULT indica se poderá ser definido.
   */
  result_owner_set,
  result_owner_release,
  result_owner_error,
  result_owner_error_exception, // Problemas no servidor.
  result_owner_error_exception_local, // Problemas no client.
  result_NO_INTERNET; // Não há internet para acessar.



  /**
   * A case-sensitive lookup by constant name, so the names themselves are the received values.
   * Null or unmatched input gives unknow.
   */
  public static EServletValue evaluate(final String parameter_) {
    for (EServletValue param : values()) {
      if (param.name().equals(parameter_)) {
        return param;
      }
    }
    return unknow;
  }

}
