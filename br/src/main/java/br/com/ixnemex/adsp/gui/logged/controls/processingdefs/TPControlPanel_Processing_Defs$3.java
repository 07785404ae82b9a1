package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;

import java.awt.Color;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRFontPack;

/**
 * Send button. It starts hidden, so the owning panel must show it.
 */
class TPControlPanel_Processing_Defs$3 extends TXRButton {
	final TPControlPanel_Processing_Defs panel;

	TPControlPanel_Processing_Defs$3(final TPControlPanel_Processing_Defs ref, final int left_,
		final int top_, final int width_, final int height_, final String receivedName_
		, final TXRFontPack fontPack_, final TXButtonPack buttonPack_, final TXEButtonType receivedPressState_) {
		super(left_, top_, width_, height_, receivedName_, fontPack_, buttonPack_, receivedPressState_);
		this.panel = ref;
		setVisible(false);
		setBorderColor(Color.black);
		setBackgroundColor(Color.darkGray);
		setDisabledColor(null);
	}

	/**
	 * Sends every module of every channel page, then tells the user once.
	 */
	protected void actionPerformed() {
		for (final TPControlPanel_ProcessingDefs_CHPanel outputWay : panel._outputWayList) {
			for (final TPModule module : outputWay.getModuleList()) {
				panel.updateOperations(module);
			}
		}
		panel._loggedPanel.showMessageOK(NewLang.ATTENTION.getValue(), NewLang.FACTORY_SENT.getValue());
	}
}
