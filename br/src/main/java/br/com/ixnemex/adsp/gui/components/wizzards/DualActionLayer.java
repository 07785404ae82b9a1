/*
 * A wizard step that shows a message above two stacked, centred action buttons. The first button
 * reports ACTION_1 and the second ACTION_2 to executeAction, each with empty text. The back button
 * label is always NewLang.SECURITY_WIZZARD_RETURN rather than a caller-supplied text. openLayer is
 * redeclared abstract, so every subclass must define how it is opened.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRStringMultiline;

public abstract class DualActionLayer extends Layer {

	private final TXRButton            _btn1;
	private final TXRStringMultiline   _multiMessage;
	private final TXRButton            _btn2;

	public DualActionLayer(int left_, int top_, String title_, String message_, String button1Text_, String button2Text_) {
		super(left_, top_, title_, NewLang.SECURITY_WIZZARD_RETURN.getValue());
		internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, message_, ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));
		
		// Centred by the button image width: left = (layer width − image width) / 2. It sits 20 px
		// below the 60 px message.
		internalAddChild(_btn1 = 
		new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _multiMessage.toBottom(20), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), 
		button1Text_, ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				executeAction(EAction.ACTION_1, "");
			}
		});
		
		// Same horizontal position as the first button, 5 px below it.
		internalAddChild(_btn2 = 
		new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _btn1.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), 
				button2Text_, ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				executeAction(EAction.ACTION_2, "");
			}
		});

	}
	
	/**
	 * Receives ACTION_1 or ACTION_2 depending on the button. The text argument is always "" here.
	 */
	protected abstract void executeAction(EAction actionOption_, String text_);
	
	@Override
	protected abstract void openLayer(Layer previous_, Layer next_);
	
	
	@Override
	protected void paint(Graphics2D g2d_) {
		
	}

	
}
