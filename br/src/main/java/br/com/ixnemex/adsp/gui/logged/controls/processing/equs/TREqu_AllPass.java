/*
 * Builds an all-pass node for the equalizer graph. The constructor installs a frequency-and-Q
 * input, calls afterCreate, then picks the first- or second-order all-pass biquad type from the
 * factory kind. updateCursor and updateButtonName then show that state: cursors on the 0 dB line,
 * and button text with the frequency and, for second order, Q. getTJson writes the node's settings
 * into the JSON from internalGetTJson. Nodes of this type report no gain and are removed on reset.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs;

import br.com.ixnemex.adsp.Developer;
import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquGraph2;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquInput_FreqQ;
import br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea.LogArea;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXRButton;

/**
 * The Class TREqu_AllPass.
 */
public abstract class TREqu_AllPass extends TREqu {

  /**
   * Instantiates a new TREqu_AllPass.
   *
   * @param module_ the module_
   * @param equFactory_ the equ factory_
   * @param frequency_ the frequency_
   * @param gain_ the gain_
   * @param qCent_ the q cent_
   * @param viewWidth_ the view width_
   * @param index_ the index_
   * @param blockType_ the blockType
   */
  public TREqu_AllPass(final TRModule_EquGraph2 module_, final EEquFactory equFactory_,
      final int frequency_,
      final double gain_, final int qCent_, final int viewWidth_, final int index_,
      final EBlockType blockType_) {
    super(module_, equFactory_, frequency_, gain_, qCent_, true, viewWidth_, index_, blockType_);

    // This input must be installed before afterCreate is called; getTJson later reads the enabled
    // flag from it through getInput().
    super.setInput(new TREquInput_FreqQ(this));

    afterCreate();

    // ALLPASS1 gets the first-order type and loses both side cursors. ALLPASS2 keeps all three
    // cursors. Any other factory value leaves the filter type unset here.
    if (equFactory_ == EEquFactory.ALLPASS1) {
      setFilterType(TOperationOut_BiquadFilters.EBiquadFilterType.ALLPASS1);
      // veja se pode remover isso do allPass1
      removeChild(_cursorLeft);
      removeChild(_cursorRight);
    } else if (equFactory_ == EEquFactory.ALLPASS2) {
      setFilterType(TOperationOut_BiquadFilters.EBiquadFilterType.ALLPASS2);
    }

  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#updateCursor()
   */
  @Override
  protected void updateCursor() {
    // Both side cursors sit on the 0 dB line, centred on the pixels for F1 and F2.
    // Developer.CURSOR_OFFSET then moves the left cursor further left and the right cursor further
    // right.
    _cursorLeft.setPosition(LogArea.getPixelOfFrequency(F1.get()) - _cursorLeft.getWidth() / 2 -
        Developer.CURSOR_OFFSET, LogArea.getPixelOfDB(0.0) - _cursorLeft.getHeight() / 2);
    _cursorRight.setPosition(LogArea.getPixelOfFrequency(F2.get()) - _cursorRight.getWidth() / 2 +
        Developer.CURSOR_OFFSET, LogArea.getPixelOfDB(0.0) - _cursorRight.getHeight() / 2);

    // The main cursor is centred on the node frequency at 0 dB, because this node shows no gain.
    _cursor.setPosition(LogArea.getPixelOfFrequency(getFreq()) - _cursor.getWidth() / 2, LogArea
        .getPixelOfDB(0.0) - _cursor.getHeight() / 2);

  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#updateButtonName(x.gui.components.controls.buttons.TXRButton)
   */
  @Override
  protected void updateButtonName(final TXRButton openButton_) {
    final EEquFactory equFactory = getEquFactory();
    final String name = equFactory.getShowName();
    final String freq = _frequencyConverter.getValueStr();
    final String q = "" + getQ();
    _gainConverter.getValueStr();

    // A first-order node shows only the name and frequency lines. Every other kind adds a third
    // line with Q, for example name, then "F: " plus the frequency, then "Q: " plus Q.
    if (equFactory == EEquFactory.ALLPASS1) {
      openButton_.setText(name + "\nF: " + freq);
    } else {
      openButton_.setText(name + "\nF: " + freq + "\nQ: " + q);
    }
  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#showGain()
   */
  @Override
  protected boolean showGain() {
    return false;
  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#getTJson()
   */
  @Override
  public final TJson getTJson() {
    // Gain is stored as a rounded integer in hundredths, so a gain of 1.236 is written as 124.
    final TJson json = internalGetTJson();
    json.addInt("index", getIndex());
    json.addEnum("equType", getEquFactory());
    json.addInt("qcent", getQCent());
    json.addInt("freq", getFreq());
    json.addInt("gain", (int) Math.round(getGain() * 100));
    json.addBoolean("isEnabled", getInput().isFilterEnabled());
    json.addEnum("blockType", getBlockType());
    return json;
  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#setTJson(s.lib.json.TJson)
   */
  @Override
  public final void setTJson(final TJson eqJson_) {
    TXLogFAKE.println("");
  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#removeOnReset()
   */
  @Override
  public boolean removeOnReset() {
    return true;
  }

}
