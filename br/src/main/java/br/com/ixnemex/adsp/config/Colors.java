package br.com.ixnemex.adsp.config;

import java.awt.Color;

import x.gui.components.core.TXRProperty;
import x.gui.components.core.TXRgui;

/**
 * Theme colors for the UI, read once in the constructor from the given property file, with a
 * default string beside each key.
 */
public class Colors {

  public final TXRProperty COLORPROP;

  /**
   * Apenas para tornar o código mais entedível. Se quer colocar algo como transparente, atribua esta
   * variavel para que o código fique mais compreencível.
   */
  public Color NULL = null;


  public Color BUTTON_FONT_COLORBLACK;

  public Color BUTTON_FONT_COLORWHITE;

  public Color APP_BACKGROUND_DARK2;

  public Color APP_BACKGROUND_DARK1;

  public Color APP_BORDER_DARK;

  public Color APP_BORDER_LIGHT;

  public Color APP_BORDER_DARK_ITEMS;

  public Color APP_BACKGROUND_LIGHT;

  public Color BUTTON_FONT_COLORRED;

  public Color BUTTON_FONT_COLORGREEN = Color.green;

  public Color BUTTON_FONT_COLORPINK;

  public Color BUTTON_FONT_SHADOWBLACK;

  public Color SCROLLBAR_COLOR_BACKGROUND;

  public Color SCROLLBAR_COLOR_BUTTON;

  public Color WHITESOFT;

  public Color WHITESOFT_SHADOW;

  public Color CONTROLPANEL_COLOR;

  public Color MENU_BACKGROUND_DARK;

  public Color MENU_BACKGROUND_LIGHT;

  public Color BUTTON_FONT_COLORYELLOW;

  public Color SOLO_COLOR_ON;

  public Color SOLO_COLOR_OFF;

  /**
   * Usado nos botões de Solo.
   */
  public Color SOLO_COLOR = SOLO_COLOR_OFF;

  public Color MUTE_COLOR_ON = Color.red;

  /**
   * Usado nos botões de mute.
   */
  public Color MUTE_COLOR_OFF;

  /**
   * Field initializers run in declaration order, so this copies MUTE_COLOR_OFF while it is still
   * null. The constructor sets it again.
   */
  public Color MUTE_COLORTEMP = MUTE_COLOR_OFF;

  public Color PROCESSING_WORKAREA_LINES;

  /**
   * Cor do fundo na área de trabalh (onde fica a EQ de um grupo).
   */
  public Color PROCESSING_WORKAREA_BACKGROUND;

  public Color PROCESSING_WORKAREA_BACKGROUND2;


  /**
   * Indica visualmente plugins selecionados ou não.
   */
  public Color EQU_FILTERCOLOR_SELECTED;

  /**
   * Indica visualmente plugins selecionados ou não.
   */
  public Color EQU_FILTERCOLOR_UNSELECTED;

  /**
   * Cor de fundo da caixinha de mensagem. Deve ser próximo da cor do menu principal neste momento.
   */
  public Color ALERTMESSAGE_BACKGROUND;

  /**
   * Fundo da janela de seleção de arrays de cor.
   */
  public Color COLORPICKER_BACKGROUND;

  /**
   * Sempre transparente.
   */
  public Color TRANSPARENT;

  /**
   * Para ícone de atualização Após alguma mudança na EQ, efeito ou outra configuração do servidor,
   * a saida do DSP deve ser atualizada. Este botão eleva seu brilho para informar isso para o
   * usuário.
   */
  public Color NEED_UPDATE_COLOR;

  public Color _cellColor_IMPAR;

  public Color _cellColor_PAR;

  /**
   * Id saiu da lista. Deve estar sincronizado.
   */
  public Color RESYNC_COLOR;

  /**
   * Cores nas bordas quando seleciona uma coluna na tabela da UI. Bg quando seleciona algo.
   */
  public Color SELECTION_COLOR;

  public Color BUTTON_SIMPLE_ENABLED;

  public Color BUTTON_SIMPLE_DISABLED;

  public Color VIRTUAL_COLOR;


  public Color firmaker_impar;

  public Color firmaker_par;

  /**
   * Cor de um botão desabilitado.
   */
  public Color BUTTON_FONT_COLORGRAY;

  public Color VU_LOCKED_COLOR;

  /**
   * Field initializers have already run when this body starts. BUTTON_FONT_COLORGREEN and
   * MUTE_COLOR_ON are set again here, so changing only their initializers has no effect.
   */
  Colors(String colorFile_) {
    COLORPROP = new TXRProperty(colorFile_);

    /*
     * Quando precisar colocar uma cor sem transparencia, use Cor_alpha. Quando usar transparencia,
     * prefira usar _hexToRgb
     */
    BUTTON_FONT_COLORWHITE = TXRgui.getColor_hexToRgb(
        COLORPROP.getProperty("button.font.colorWhite", "#FFFFFFFF"));
    // The default strings hold eight hex digits with FF leading on every opaque color, so the
    // first pair reads as alpha. For example, #4D000000 is black at 0x4D = 77 of 255.
    BUTTON_FONT_COLORBLACK =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("button.font.colorBlack", "#FF000000"));
    BUTTON_FONT_SHADOWBLACK = TXRgui.getColor_hexToRgb(
        COLORPROP.getProperty("button.fontShadow.colorBlack", "#FF000000"));
    WHITESOFT = TXRgui.getColor_hexToRgb(COLORPROP.getProperty("whiteSoft", "#FFBBBBBB"));
    WHITESOFT_SHADOW =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("whiteSoftShadow", "#FF000000"));
    BUTTON_FONT_COLORRED =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("button.font.colorRed", "#FFFF0000"));
    // These fixed colors ignore the property file, unlike the lookups around them, so a color file
    // cannot change them.
    BUTTON_FONT_COLORGREEN = Color.green;
    BUTTON_FONT_COLORPINK =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("button.font.colorPink", "#fffb02fb"));
    BUTTON_FONT_COLORYELLOW = Color.yellow;
    BUTTON_FONT_COLORGRAY = Color.gray;

    APP_BACKGROUND_DARK2 =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("mainFrame.background", "#FF323232"));

    // Todas as bordas principais.
    APP_BORDER_DARK = TXRgui.getColor_hexToRgb(COLORPROP.getProperty("app.borderDark", "#4D000000"));
    APP_BORDER_LIGHT =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("app.borderLight", "#80000000"));

    // Manchas escuras e claras.
    APP_BACKGROUND_DARK1 =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("background.dark", "#2E000000"));
    APP_BORDER_DARK_ITEMS =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("background.darkFF", "#FF292929"));
    APP_BACKGROUND_LIGHT =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("background.light", "#0A818181"));

    SCROLLBAR_COLOR_BACKGROUND =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("scrollbar.background", "#21818181"));
    SCROLLBAR_COLOR_BUTTON =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("scrollbar.scroll", "#45818181"));

    CONTROLPANEL_COLOR = TXRgui
        .getColor_hexToRgb(COLORPROP.getProperty("controlPanel.color", "#80818181"));

    MENU_BACKGROUND_DARK =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("menu.backgroundDark", "#FF232323"));
    MENU_BACKGROUND_LIGHT =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("menu.backgroundLight", "#FF393939"));

    // The "off" colors for solo and mute are null, used as the transparent value. Code reading
    // SOLO_COLOR, MUTE_COLOR_OFF or MUTE_COLORTEMP must accept null.
    SOLO_COLOR_ON = new Color(204, 255, 204);
    SOLO_COLOR_OFF = null;
    SOLO_COLOR = SOLO_COLOR_OFF;

    PROCESSING_WORKAREA_LINES =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("processing.workArea.lines", "#4CFFFFFF"));
    PROCESSING_WORKAREA_BACKGROUND = TXRgui
        .getColor_hexToRgb(COLORPROP.getProperty("processing.workArea.background1", "#FF202020"));
    PROCESSING_WORKAREA_BACKGROUND2 = TXRgui
        .getColor_hexToRgb(COLORPROP.getProperty("processing.workArea.background2", "#FF1A1A1A"));

    EQU_FILTERCOLOR_SELECTED =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("equ.filterSelected", "#780000FF"));
    EQU_FILTERCOLOR_UNSELECTED =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("equ.filterUnselected", "#500000FF"));

    ALERTMESSAGE_BACKGROUND =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("alert.background", "#32818181"));

    COLORPICKER_BACKGROUND =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("colorPicker.background", "#14000000"));


    // Sempre transparente.
    TRANSPARENT = new Color(0, 0, 0, 0);

    // These are fixed as well and are not looked up in the property file.
    MUTE_COLOR_ON = Color.red;
    MUTE_COLOR_OFF = NULL;
    MUTE_COLORTEMP = MUTE_COLOR_OFF;

    NEED_UPDATE_COLOR = Color.red;

    // _cellColor_IMPAR/_cellColor_PAR and firmaker_impar/firmaker_par read the same keys with the
    // same defaults, so each pair always holds equal colors. A new default has to be set in both
    // places.
    _cellColor_IMPAR =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("firmaker.cellOdd", "#FF343434"));
    _cellColor_PAR = TXRgui.getColor_hexToRgb(COLORPROP.getProperty("firmaker.cellEven", "#FF2B2B2B"));

    RESYNC_COLOR = TXRgui.getColor_hexToRgb(COLORPROP.getProperty("resync.color", "#FFD2A214"));

    // Not looked up in the property file, so the selection color is the same for every theme.
    SELECTION_COLOR = TXRgui.getColor_hexToRgb("#FF214283");

    BUTTON_SIMPLE_ENABLED =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("button.simple.enabled", "#FF1A1A1A"));
    BUTTON_SIMPLE_DISABLED =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("button.simple.disabled", "#ff2f2f2f"));


    // Virtuais.
    VIRTUAL_COLOR = Color.yellow;

    // Firmaker.
    firmaker_impar =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("firmaker.cellOdd", "#FF343434"));
    firmaker_par = TXRgui.getColor_hexToRgb(COLORPROP.getProperty("firmaker.cellEven", "#FF2B2B2B"));

    VU_LOCKED_COLOR =
        TXRgui.getColor_hexToRgb(COLORPROP.getProperty("vu.lockedColor", "#80000000"));

    // Writes the property set back to its file after every lookup above.
    COLORPROP.save();
  }

  /*
   * Salva as propriedades de cor no arquivo.
   */
  void save() {
    COLORPROP.save();
  }

}
