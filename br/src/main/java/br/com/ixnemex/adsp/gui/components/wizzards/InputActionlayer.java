/*
 * A one-input wizard step: a message, a red error line, a centred input and a button. On click,
 * the input text is passed through ZLib.extractOnlyNumbers. If the result has at least minLenght_
 * characters, it goes to executeAction as ACTION_1 and the input is cleared. Otherwise the input
 * is marked as an error and a minimum-length message is shown. Any key press clears the error text
 * and border.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.lannozo.zlib.ZLib;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRStringMultiline;

public abstract class InputActionlayer extends Layer {

	private final TXRButton _inputButton;
	private final TXRInput _input;
	private final TXRStringMultiline _multiMessage;
	private final TXRStringMultiline _error;

	public InputActionlayer(int left_, int top_, String title_, String message_, String buttonText_, final int minLenght_,
	                        String returnButton_) {
		super(left_, top_, title_, returnButton_);
		ADSPConfig _config = ADSPConfig.getInstance();
		internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, message_, _config.getFonts().WHITE_BOLD12_CENTERED));
		int compSize = Images.BUTTON_150x42.getWidth();
		internalAddChild(_error = new TXRStringMultiline(1, _multiMessage.toBottom(2), getWidth() - 2, 20, "", _config.getFonts().RED_BOLD10_CENTERED));
		internalAddChild(_input = new TXRInput((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _error.toBottom(5), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35) {
			@Override
			protected void actionPerformed() {
			}

			@Override
			protected void onKeyPress() {
				setBorderColor(null);
				_error.setText("");
			}

			@Override
			protected boolean validateOnFocusLost() {
				return false;
			}

		});
		// Enables the cursor and places it at index 0, so typing starts at the beginning of the
		// empty field.
		_input.setCursorEnabled(true);
		_input.setCursorIndex(0, true);

		internalAddChild(_inputButton = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _input.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), buttonText_, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				// The extracted string, not the raw input, is both checked and passed on. For
				// example, if the extraction yields 3 characters and minLenght_ is 4, the error
				// path runs.
				String text = ZLib.extractOnlyNumbers(_input.getText());
				// A null result is treated like a too-short one.
				if (text != null && text.length() >= minLenght_) {
					executeAction(EAction.ACTION_1, text);
					// Cleared only on success, so a rejected entry stays for the user to correct.
					_input.setText("");
				} else {
					_input.setError(true, true);
					// The minimum length is inserted as text into the NewLang message template.
					_error.setText(NewLang.SECURITY_WIZZARD_MININPUT.replace("" + minLenght_));
				}
			}
		});
	}

	protected abstract void executeAction(EAction actionOption_, String text_) ;

	@Override
	protected void paint(Graphics2D g2d_) {

	}
	
	public void setMessage(String string_) {
		_multiMessage.setText(string_);
	}
	
}
