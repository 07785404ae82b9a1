/*
 * Defines a low-shelving band edited through frequency, Q and gain inputs, mirroring the
 * high-shelving band but with its side handles swapped. The constructor gives the base class the
 * SHELV_LOW factory entry and the LOWSHELVING filter type and attaches the input before calling
 * afterCreate. The overrides then place the handles, label the button and save the settings as
 * JSON.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs;

import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquGraph2;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquInput_FreqQGain;
import br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea.LogArea;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXRButton;

/**
 * A low-shelving band edited through frequency, Q and gain inputs.
 */
public abstract class TREquSH_LOW extends TREqu
{

	public TREquSH_LOW(TRModule_EquGraph2 module_, int frequency_, double gain_,
			int qCent_, int viewWidth_, int index_, EBlockType blockType_)
	{
		super(module_, EEquFactory.SHELV_LOW, frequency_, gain_, qCent_, true,
				viewWidth_, index_, blockType_);
		// getTJson reads isFilterEnabled from this input, so it must be set before any save.
		super.setInput(new TREquInput_FreqQGain(this));
		setFilterType(TOperationOut_BiquadFilters.EBiquadFilterType.LOWSHELVING);
		afterCreate();
	}

	@Override
	protected void updateCursor()
	{
		double gain = getGain();
		// The lower-frequency handle sits at three quarters of the gain, the higher one at a
		// quarter, and the centre at half. For example, with 8 dB they sit at 6, 2 and 4 dB.
		_cursorLeft.setPosition(
				LogArea.getPixelOfFrequency(F1.get().doubleValue())
						- (_cursorLeft.getWidth() / 2),
				LogArea.getPixelOfDB(gain * 0.75d)
						- (_cursorLeft.getHeight() / 2));
		_cursorRight.setPosition(
				LogArea.getPixelOfFrequency(F2.get().doubleValue())
						- (_cursorRight.getWidth() / 2),
				LogArea.getPixelOfDB(gain * 0.25d)
						- (_cursorRight.getHeight() / 2));
		// The centre handle sits at half the gain, so a -6 dB shelf puts it at -3 dB; its x comes
		// from getFreq rather than F1 or F2.
		_cursor.setPosition(LogArea.getPixelOfFrequency(getFreq())
				- (_cursor.getWidth() / 2), LogArea.getPixelOfDB(gain / 2d)
				- (_cursor.getHeight() / 2));
	}

	@Override
	protected void updateButtonName(TXRButton openButton_)
	{
		String name = getEquFactory().getShowName();
		String freq = this._frequencyConverter.getValueStr();
		String q = "" + getQ();
		String gain = this._gainConverter.getValueStr();
		// Q is shown by concatenating getQ directly, while frequency and gain use their
		// converters' formatted text.
		openButton_.setText(name + "\n" + "F: " + freq + "\n" + "Q: " + q + "\n" + "G: "
				+ gain);
	}

	@Override
	public final TJson getTJson()
	{
		// Each key is added to the base entry from internalGetTJson; qcent and freq are written as
		// the stored integers.
		TJson json = internalGetTJson();
		json.addInt("index", getIndex());
		json.addEnum("equType", getEquFactory());
		json.addInt("qcent", getQCent());
		json.addInt("freq", getFreq());
		// Gain is saved in hundredths of a dB, truncated toward zero: 1.999 becomes 199.
		json.addInt("gain", (int) Math.round(getGain() * 100d));
		json.addBoolean("isEnabled", getInput().isFilterEnabled());
		json.addEnum("blockType", getBlockType());
		return json;
	}

	@Override
	public final void setTJson(TJson eqJson_)
	{
		TXLogFAKE.println("");
	}
}
