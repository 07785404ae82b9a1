package br.com.ixnemex.adsp.config;

import java.util.ArrayList;
import java.util.List;

public class Extensions {

  /**
   * Must stay above the fields that call check. Static initializers run in text order, so a list
   * declared later would still be null there.
   */
  private static final List<String> extensionList = new ArrayList<>();


  // Extensões que identificam o conteúdo do arquivo.
  public static String CONTROLPANELTYPE_FACTORY = check("cpfac");

  public static String CONTROLPANELTYPE_PROCESSING = check("eqproc");

  public static String CONTROLGROUPPANELTYPE_PROCESSING = check("eqgproc");

  public static String CONTROLPANELTYPE_VOLUME = check("cpvol");

  public static String CONTROLPANELTYPE_USER = check("cpfacdev");


  /**
   * Verifica se esta extensão já existe. Caso exista, lança exceção; caso não exista, armazena.
   *
   * Evita duplicidade.
   *
   * @param extension_ A extensão para verificar se ela já existe.
   * @return a extensão validada.
   */
  private static String check(String extension_) {
    // A duplicate fails class initialization, which leaves the whole class unusable. Comparison is
    // exact and case-sensitive.
    if (extensionList.contains(extension_)) {
      throw new UnsupportedOperationException("Não pode usar a extensão " + extension_ + ", já existe");
    }

    extensionList.add(extension_);
    return extension_;
  }
}
