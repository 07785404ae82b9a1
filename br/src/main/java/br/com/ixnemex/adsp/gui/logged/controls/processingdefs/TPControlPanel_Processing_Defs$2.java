package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Color;

import javax.swing.JFileChooser;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRFontPack;

/**
 * Save button. It starts hidden, so the owning panel must show it.
 */
class TPControlPanel_Processing_Defs$2 extends TXRButton {
	final TPControlPanel_Processing_Defs panel;

	TPControlPanel_Processing_Defs$2(final TPControlPanel_Processing_Defs ref, final int left_,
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
	 * A cancelled dialog does nothing. An existing file is replaced only after a Yes, while a new
	 * file is saved at once.
	 */
	protected void actionPerformed() {
		final int r = panel._eFileChooser.showSaveDialog2(getTXPanel().getTXFrame(), panel._configFile.getFileFilterExtension());
		if (r == JFileChooser.APPROVE_OPTION) {
			panel.log("ConfigSave", "Default Configuration Save requested by user " + panel._loggedPanel.getLoggedUser());
			panel._configFile.setPath(panel._eFileChooser.getSelectedPath());
			if (panel._configFile.exists()) {
				panel.showConfirmYesNo(NewLang.SAVECONFIG_REPLACE.getValue(), new TPControlPanel_Processing_Defs$2$1(this));
			} else {
				panel.internalSave();
			}
		}
	}
}
