/*
 * Base for a parametric EQ band: it wires a frequency/Q/gain input and the PARAMETRIC biquad type,
 * then places its three drag cursors from the current values and writes those values to TJson.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs;

import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquGraph2;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquInput_FreqQGain;
import br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea.LogArea;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXRButton;

public abstract class TREquPEQ extends TREqu
{

	public TREquPEQ(TRModule_EquGraph2 module_, int frequency_, double gain_, int qCent_,
			int viewWidth_, int index_, EBlockType blockType_)
	{
		super(module_, EEquFactory.PEQ, frequency_, gain_, qCent_, true, viewWidth_,
				index_, blockType_);
		super.setInput(new TREquInput_FreqQGain(this));
		setFilterType(TOperationOut_BiquadFilters.EBiquadFilterType.PARAMETRIC);
		afterCreate();
	}

	@Override
	protected void updateButtonName(TXRButton openButton_)
	{
		String name = getEquFactory().getShowName();
		String freq = this._frequencyConverter.getValueStr();
		String q = "" + getQ();
		String gain = this._gainConverter.getValueStr();
		openButton_.setText(name + "\n" + "F: " + freq + "\n" + "Q: " + q + "\n" + "G: "
				+ gain);
	}

	@Override
	protected void updateCursor()
	{
		double gain = getGain();
		// The side cursors at F1 and F2 sit below the peak: at gain - 3 dB above 6 dB, otherwise
		// at half the gain, e.g. 12 dB gives 9 dB, 4 dB gives 2 dB and -6 dB gives -3 dB.
		int cursorPos = LogArea
				.getPixelOfDB(gain > 6d ? gain - 3d : gain / 2d);
		// Each cursor is shifted by half its own width and height so its centre lands on the
		// target point.
		_cursorLeft
				.setPosition(
						LogArea.getPixelOfFrequency(F1.get().doubleValue())
								- (_cursorLeft.getWidth() / 2), cursorPos
								- (_cursorLeft.getHeight() / 2));
		_cursorRight.setPosition(
				LogArea.getPixelOfFrequency(F2.get().doubleValue())
						- (_cursorRight.getWidth() / 2), cursorPos
						- (_cursorRight.getHeight() / 2));
		_cursor.setPosition(LogArea.getPixelOfFrequency(getFreq())
				- (_cursor.getWidth() / 2), LogArea.getPixelOfDB(gain)
				- (_cursor.getHeight() / 2));
	}

	@Override
	public final TJson getTJson()
	{
		TJson json = internalGetTJson();
		json.addInt("index", getIndex());
		json.addEnum("equType", getEquFactory());
		json.addInt("qcent", getQCent());
		json.addInt("freq", getFreq());
		// Gain is saved in hundredths of a dB, rounded, e.g. 3.257 dB becomes 326.
		json.addInt("gain", (int) Math.round(getGain() * 100d));
		json.addBoolean("isEnabled", getInput().isFilterEnabled());
		json.addEnum("blockType", getBlockType());
		return json;
	}

	/**
	 * Reading TJson does nothing for this type, so saved values are not applied here.
	 */
	@Override
	public final void setTJson(TJson eqJson_)
	{
	}
}
