/*
 * A step with a 60 px message and one centred button. The button calls executeAction(ACTION_1,
 * ""). The Layer version of executeAction does nothing, so subclasses override it to act.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRStringMultiline;

public abstract class SimpleActionLayer extends Layer {

	private final TXRButton _setOwner;
	private final TXRStringMultiline _multiMessage;

	public SimpleActionLayer(int left_, int top_, String title_, String message_, String buttonMessage_, String returnButton_) {
		super(left_, top_, title_, returnButton_);
		internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, message_, ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));

		// Placed 20 px below the message and centred by the button image width.
		internalAddChild(_setOwner = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _multiMessage.toBottom(20), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), buttonMessage_, ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				executeAction(EAction.ACTION_1, "");
			}
		});
	}


	@Override
	protected void paint(Graphics2D g2d_) {

	}

}
