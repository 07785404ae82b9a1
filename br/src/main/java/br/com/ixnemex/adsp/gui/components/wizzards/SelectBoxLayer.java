/*
 * A step with a checkbox and a message beside it, both drawn with red borders, plus an action
 * button. Clicking the message also toggles the checkbox. The button reports ACTION_1 with empty
 * text, and subclasses read the choice with isLayerCheckBoxSelected.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.string.TXRStringMultiline;

public abstract class SelectBoxLayer extends Layer {

	private final TXRButton _action;
	private final TXRStringMultiline _selectMessage;
	private final TXRButtonCheckbox _select;


	public SelectBoxLayer(int left_, int top_, String title_, String message_, String buttonMessage_,
			String returnButton_) {
		super(left_, top_, title_, returnButton_);
		ADSPConfig _config = ADSPConfig.getInstance();
		int selectboxWidth = 25;
		int selectboxHeight = 100;
		// 25x100, at the left edge just under the title.
		_select = new TXRButtonCheckbox(1, getTitleBottom(), selectboxWidth, selectboxHeight, ""
				, _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.CHECKBOX, TXEButtonType.BOOLEAN) {
			@Override
			protected void actionPerformed() {
				// Only prints the new state to standard output. The state is read later through
				// isLayerCheckBoxSelected.
				System.out.println("Select clicked: " + _select.isActive());
			}

			@Override
			protected void paint(Graphics2D g2d_) {
				super.paint(g2d_);
				paintBorder(g2d_, Color.red);
			}
		};
		internalAddChild(_select);
		// Starts at _select.toRight(-1) and spans the rest of the width minus 2 px, at the same
		// 100 px height as the checkbox.
		internalAddChild(_selectMessage = new TXRStringMultiline(_select.toRight(-1), getTitleBottom(), getWidth() - _select.toRight(-1) - 2, selectboxHeight, message_, _config.getFonts().WHITE_BOLD12_CENTERED) {
			@Override
			protected void onMouseClick(TXMouseEvent event_) {
				super.onMouseClick(event_);
				// Runs after the label's own click handling, so clicking the text flips the
				// checkbox.
				_select.setActive(!_select.isActive(),true);
			}
		});
		_selectMessage.setBorderColor(Color.red);

		// Centred, 20 px below the message.
		internalAddChild(_action = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _selectMessage.toBottom(20), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), buttonMessage_, ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				executeAction(EAction.ACTION_1, "");
			}
		});
	}

	protected boolean isLayerCheckBoxSelected() {
		return _select.isActive();
	}

	@Override
	protected void paint(Graphics2D g2d_) {

	}

}
