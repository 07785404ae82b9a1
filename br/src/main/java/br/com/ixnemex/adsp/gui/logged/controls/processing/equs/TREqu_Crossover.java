/*
 * Builds a high-pass or low-pass crossover node for the equalizer graph. Its input holds a
 * crossover kind and slope, which default to Butterworth and _24. The constructor fixes the biquad
 * type to Butterworth, sets the pass direction from the factory kind, calls afterCreate and then
 * detaches the two side cursors. reset restores the default kind and slope. getTJson writes
 * frequency, Q, gain, kind and slope, and setTJson restores only the kind and slope from that
 * JSON.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs;

import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_Kind;
import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_SlopeValues;
import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquGraph2;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquInput_FreqType;
import br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea.LogArea;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXRButton;

/**
 * The Class TREqu_Crossover.
 */
public abstract class TREqu_Crossover extends TREqu {

  /** The DEFAULT KIND. */
  ECrossover_Kind      DEFAULT_KIND  = ECrossover_Kind.BUTTERWORTH;
  
  /** The DEFAULT SLOPE. */
  ECrossover_SlopeValues DEFAULT_SLOPE = ECrossover_SlopeValues._24;

  /**
   * Instantiates a new TREqu_Crossover.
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
  public TREqu_Crossover(final TRModule_EquGraph2 module_, final EEquFactory equFactory_,
      final int frequency_,
      final double gain_, final int qCent_, final int viewWidth_, final int index_,
      final EBlockType blockType_) {
    // Instance field initialisers run only after this super call returns, so DEFAULT_KIND and
    // DEFAULT_SLOPE already hold their values on the next line.
    super(module_, equFactory_, frequency_, gain_, qCent_, true, viewWidth_, index_, blockType_);    
    super.setInput(new TREquInput_FreqType(this, DEFAULT_KIND, DEFAULT_SLOPE));

    // Every crossover node uses the Butterworth biquad type. The kind chosen in the input is kept
    // separately and shown on the button.
    setFilterType(TOperationOut_BiquadFilters.EBiquadFilterType.BUTTERWORTH);

    // CROSSOVER_HPF selects the high pass and CROSSOVER_LPF the low pass. Any other factory value
    // leaves the pass as TREqu set it.
    if (equFactory_ == EEquFactory.CROSSOVER_HPF) {
      setPass(TFilter.EPass.HIGH);
    } else if (equFactory_ == EEquFactory.CROSSOVER_LPF) {
      setPass(TFilter.EPass.LOW);
    }
    // afterCreate runs after the filter type and pass are set. The side cursors are removed
    // afterwards, so only the centre cursor stays visible, though updateCursor still positions all
    // three.
    afterCreate();
    removeChild(_cursorLeft);
    removeChild(_cursorRight);

  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#updateCursor()
   */
  @Override
  protected void updateCursor() {
    // All three cursors are centred on their frequencies at the 0 dB line. Unlike the all-pass
    // node, no Developer.CURSOR_OFFSET spreads the side cursors apart.
    _cursorLeft.setPosition(LogArea.getPixelOfFrequency(F1.get()) - _cursorLeft.getWidth() / 2,
        LogArea.getPixelOfDB(0.0) - _cursorLeft.getHeight() / 2);
    _cursorRight.setPosition(LogArea.getPixelOfFrequency(F2.get()) - _cursorRight.getWidth() / 2,
        LogArea.getPixelOfDB(0.0) - _cursorRight.getHeight() / 2);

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
    final TREquInput_FreqType input = (TREquInput_FreqType) getInput();
    // Without an input the button text is left as it was. Otherwise the text lists the name, the
    // frequency, the kind after "T: " and the slope item after "I: ", each on its own line.
    if (input != null) {
      final String typeName = input.getCrossoverKind().getName();
      final String slope = input.getSlopeValue().getItem().toString();
      openButton_.setText(name + "\nF: " + freq + "\nT: " + typeName + "\nI: " + slope);
    }
  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#reset()
   */
  @Override
  public void reset() {
    // The defaults go into the input before super.reset runs. With no input, nothing is reset at
    // all, not even the base-class state.
    final TREquInput_FreqType input = (TREquInput_FreqType) getInput();
    if (input != null) {
      input.setCrossoverKind(DEFAULT_KIND);
      input.setCrossoverSlope(DEFAULT_SLOPE);
      super.reset();
    }
  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#getTJson()
   */
  @Override
  public TJson getTJson() {
    final TJson json = internalGetTJson();
    json.addInt("index", getIndex());
    json.addEnum("equType", getEquFactory());
    json.addInt("qcent", getQCent());
    json.addInt("freq", getFreq());
    json.addInt("gain", (int) Math.round(getGain() * 100));
    // Kind and slope come from the input. The slope is written as its integer item, which setTJson
    // turns back into a slope value through ECrossover_SlopeValues.valueOf.
    final TREquInput_FreqType input = (TREquInput_FreqType) getInput();
    json.addBoolean("isEnabled", input.isFilterEnabled());
    json.addEnum("kind", input.getCrossoverKind());
    json.addInt("slope", input.getSlopeValue().getItem());
    json.addEnum("blockType", getBlockType());
    return json;
  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#setTJson(s.lib.json.TJson)
   */
  @Override
  public final void setTJson(final TJson eqJson_) {
    // Only the "kind" and "slope" keys are read back. The frequency, qcent, gain and isEnabled
    // values written by getTJson are not applied here.
    final TREquInput_FreqType input = (TREquInput_FreqType) getInput();
    input.setCrossoverKind(ECrossover_Kind.valueOf(eqJson_.getEnum("kind")));
    input.setCrossoverSlope(ECrossover_SlopeValues.valueOf(eqJson_.getInt("slope")));
  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#removeOnReset()
   */
  @Override
  public boolean removeOnReset() {
    return true;
  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu#showGain()
   */
  @Override
  protected boolean showGain() {
    return false;
  }

}
