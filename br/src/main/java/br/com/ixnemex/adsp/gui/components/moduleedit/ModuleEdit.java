/*
 * Base for labelled module value editors: the title is drawn in the left editLeft_ pixels over a
 * dark gray fill. Subclasses add the edit control from editLeft_ onward and supply getValueDec,
 * and parseValue turns typed text into a fixed-point integer.
 */
package br.com.ixnemex.adsp.gui.components.moduleedit;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import x.gui.components.core.events.keyboard.EEventType_KEYBOARD;
import x.gui.components.core.events.keyboard.TXKeyboardEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

public abstract class ModuleEdit<Item> extends TXRArea {

	protected final IFormatter _formatter;
	protected final String _unit;
	private final TXRStringRenderer _label;
	protected final ADSPConfig _config = ADSPConfig.getInstance();


	@Override
	public String toString() {
		return "ModuleEdit:" + _label.getText();
	}


	public ModuleEdit(
		final int left_, final int top_, final int width_, final int height_,
		final String title_,
		final int editLeft_,
		final IFormatter formatter_,
		final String unit_) {
		super(left_, top_, width_, height_);
		_formatter = formatter_;
		_unit = unit_;
		_label = new TXRStringRenderer(0, 0, editLeft_, height_, title_, _config.getFonts().WHITE_PLAIN9_CENTERED);
	}


	protected void paint(final Graphics2D g2d_) {
		paintBackground(g2d_, Color.darkGray);
		_label.paint(g2d_);
	}


	public abstract Item getValueDec();


	/**
	 * Returns the digits scaled by ten to the power dec_. The integer part ends at the first comma
	 * or dot, then at most dec_ fractional digits are read and any missing ones are padded with
	 * zeros, so "12,5" with 2 gives 1250 and "1.239" gives 123.
	 */
	public final int parseValue(final String s_, int dec_) {
		final int commaIndex = s_.indexOf(",");
		final int dotIndex = s_.indexOf(".");
		final int end;
		if (commaIndex > -1 && dotIndex > -1) {
			end = commaIndex < dotIndex
				? commaIndex
				: dotIndex;
		} else if (commaIndex > -1) {
			end = commaIndex;
		} else if (dotIndex > -1) {
			end = dotIndex;
		} else {
			end = s_.length();
		}
		int result = 0;
		int index = 0;
		while (index < end && index < s_.length()) {
			final char c = s_.charAt(index);
			// Non-digits, a minus sign included, are skipped, so "-2" reads as 2; very long digit
			// runs wrap under int arithmetic.
			if (c >= '0' && c <= '9') {
				result = (result * 10) + Character.getNumericValue(c);
			}
			index++;
		}
		// Steps over the separator; with none, index passes the end and no decimals are read.
		index++;
		while (dec_ > 0 && index < s_.length()) {
			final char c = s_.charAt(index);
			if (c >= '0' && c <= '9') {
				result = (result * 10) + Character.getNumericValue(c);
				dec_--;
			}
			index++;
		}
		while (dec_-- > 0) {
			result = result * 10;
		}
		return result;
	}


	@Override
	protected void onKeyboardEvent(final TXKeyboardEvent event_) {
		TXLogFAKE.println("Keyboard Event on module edit");
		super.onKeyboardEvent(event_);
		switch (event_.getType()) {
			case KEY_PRESS:
				switch (event_.getKeyCode()) {
					case KeyEvent.VK_TAB:// FIXME preciso implementar o tab para mudar o target do foco do teclado
						TXLogFAKE.println("TAB on module edit...");
						break;
				}
				break;
		}
	}

}
