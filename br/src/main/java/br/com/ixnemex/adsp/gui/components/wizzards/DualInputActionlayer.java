/*
 * A wizard step with a message, a red error line, two labelled text inputs and one action button.
 * Typing in either input clears its border and the error line. Tab cycles focus between the two
 * inputs. The button reports ACTION_1 with empty text and does not read or check the inputs.
 * Subclasses read the values through getInput1 and getInput2 and report problems with
 * setMessageError. buttonsOffset shifts the inputs and the button right of centre, and each label
 * fills the space to the left of its input.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRString;
import x.gui.components.string.TXRStringMultiline;

public abstract class DualInputActionlayer extends Layer {

	private final TXRButton            _actionButton;
	private final TXRInput             _input1;
	private final TXRStringMultiline   _multiMessage;
	private final TXRStringMultiline   _error;
	private final TXRInput             _input2;

	private final TXRString            _input1Msg;

	private final TXRString            _input2Msg;

	public DualInputActionlayer(int left_, int top_, String title_, String message_, String input1Text_, String input2Text_, String buttonText_,
	 String returnButton_, int buttonsOffset) {
		super(left_, top_, title_, returnButton_);
		ADSPConfig _config = ADSPConfig.getInstance();
		internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, message_, _config.getFonts().WHITE_BOLD12_CENTERED));
		int compSize = Images.BUTTON_150x42.getWidth();
		// Empty at first and 20 px tall, placed 2 px below the message. It is cleared again by any
		// key press in either input.
		internalAddChild(_error = new TXRStringMultiline(1, _multiMessage.toBottom(2), getWidth() - 2, 20, "", _config.getFonts().RED_BOLD10_CENTERED));
		
		// Centre position plus the offset. getWidth() here is the 300 px set by Layer, so an image
		// w px wide with an offset of 20 gives (300 − w) / 2 + 20.
		int _inputLeft = (getWidth() - Images.BUTTON_150x42.getWidth()) / 2 + buttonsOffset;
		
		// The label ends 2 px before the input, on the same top row, so the two read as one line.
		internalAddChild(_input1Msg = new TXRString(1, _error.toBottom(5), _inputLeft - 2, 35, input1Text_, _config.getFonts().WHITE_PLAIN12_CENTERED));
		internalAddChild(_input1 = new TXRInput(_inputLeft, _input1Msg.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35) {
			{
				setCursorEnabled(true);
				setCursorIndex(0, true);
			}

			@Override
			protected void actionPerformed() {

			}

			@Override
			protected void onKeyPress() {
				// Resets any error border and message as soon as the user types again.
				setBorderColor(null);
				_error.setText("");
			}

			@Override
			protected void doOnTab() {
				// Together with the second input's doOnTab, this forms a two-field Tab loop.
				_input2.requestFocus();
			}

			@Override
			protected boolean validateOnFocusLost() {
				return false;
			}

		});

		internalAddChild(_input2Msg = new TXRString(1, _input1Msg.toBottom(5), _inputLeft - 2, 35, input2Text_, _config.getFonts().WHITE_PLAIN12_CENTERED));
		internalAddChild(_input2 = new TXRInput(_inputLeft, _input2Msg.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35) {
			{
				setCursorEnabled(true);
				setCursorIndex(0, true);
			}

			@Override
			protected void actionPerformed() {

			}

			@Override
			protected void onKeyPress() {
				setBorderColor(null);
				_error.setText("");
			}

			@Override
			protected void doOnTab() {
				_input1.requestFocus();
			}

			@Override
			protected boolean validateOnFocusLost() {
				return false;
			}

		});

		// Aligned with the inputs' left edge rather than centred, so buttonsOffset moves it too.
		internalAddChild(_actionButton = new TXRButton(_inputLeft, _input2.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), buttonText_, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				// Input contents are not passed here. Subclasses fetch them through the getters.
				executeAction(EAction.ACTION_1, "");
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
	
	/**
	 * Shows the text in the red line until the next key press in either input.
	 */
	public void setMessageError(String error_){
		_error.setText(error_);
	}

	protected final TXRInput getInput1() {
		return _input1;
	}
	
	protected final TXRInput getInput2() {
		return _input2;
	}
}
