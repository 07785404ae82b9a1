/*
 * A concrete step that shows only the upper-cased title, a 60 px message below it and Layer's back
 * button. Its paint draws nothing of its own.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import x.gui.components.string.TXRStringMultiline;

public class SimpleResult extends Layer {
	private final TXRStringMultiline _multiMessage;


	public SimpleResult(int left_, int top_, String title_, String message_, String returnButton_) {
		super(left_, top_, title_, returnButton_);
		internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, message_, ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));
	}
	

	@Override
	protected void paint(Graphics2D g2d_) {

	}

}
