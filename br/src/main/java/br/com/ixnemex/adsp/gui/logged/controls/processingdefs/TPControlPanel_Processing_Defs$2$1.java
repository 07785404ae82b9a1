package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import x.gui.components.messages.TXRChooser;

/**
 * Confirmation whose Yes runs the panel's internalSave; no other answer does anything here.
 */
class TPControlPanel_Processing_Defs$2$1 extends TXRChooser {
	final TPControlPanel_Processing_Defs$2 owner;

	TPControlPanel_Processing_Defs$2$1(final TPControlPanel_Processing_Defs$2 ref) {
		owner = ref;
	}

	protected void onYes() {
		owner.panel.internalSave();
	}
}
