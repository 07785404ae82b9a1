/*
 * A result step whose left-aligned, yellow-bordered message is stretched by checkGUI to fill the
 * space between the title and the back button.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.string.TXRStringMultiline;

public class MultiResult extends Layer {
	private final TXRStringMultiline _multiMessage;

	public MultiResult(int left_, int top_, String title_, String message_, String returnButton_) {
		super(left_, top_, title_, returnButton_);
		internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, message_, ADSPConfig.getInstance().getFonts().WHITE_BOLD12_LEFT));
		_multiMessage.setBorderColor(Color.yellow);
	}
	
	
	@Override
	protected void checkGUI() {
		// The parent's layout runs first so the back button's top is final before the message
		// height is derived from it.
		super.checkGUI();
		int messageTop = getTitleBottom();
		// The 10 px gap above the button. For example, a title bottom of 41 and a button top of
		// 365 give a height of 314.
		int height = getButton().getTop() - messageTop - 10;
		_multiMessage.setBounds(1, getTitleBottom(), getWidth() - 2, height);
	}

	@Override
	protected void paint(Graphics2D g2d_) {

	}

}
