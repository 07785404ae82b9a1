package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.syscore.handlers.TMessageList;

import java.awt.Color;

import javax.swing.JFileChooser;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRFontPack;

/**
 * Load button. Each entry of the file's PROCESSINGSDEFS array is handed to createProcessingDefs.
 * It starts hidden, so the owning panel must show it.
 */
class TPControlPanel_Processing_Defs$1 extends TXRButton {
	final TPControlPanel_Processing_Defs panel;

	TPControlPanel_Processing_Defs$1(final TPControlPanel_Processing_Defs ref, final int left_,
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
	 * A cancelled dialog does nothing. The path label is refreshed whenever a file was chosen.
	 */
	protected void actionPerformed() {
		final int r = panel._eFileChooser.showOpenDialog2(getTXPanel().getTXFrame(), panel._configFile.getFileFilterExtension());
		if (r == JFileChooser.APPROVE_OPTION) {
			panel._configFile.setPath(panel._eFileChooser.getSelectedPath());
			if (panel._configFile.load()) {
				panel._isLoadingFile = true;
				final TMessageList messageList = new TMessageList();
				panel._configFile.getArray(TPControlPanel_Processing_Defs.Key.PROCESSINGSDEFS).forEach(t_ -> {
					panel.createProcessingDefs(t_, messageList, panel._configFile);
				});
				panel._isLoadingFile = false;
			}
			panel.updateFilePathStr();
		}
	}
}
