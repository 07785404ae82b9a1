package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.syscore.operations.TOperation;

import x.gui.components.messages.TXRChooser;

/**
 * Confirmation whose Yes resets everything with ResetType.ALL_1.
 */
class TPControlPanel_Processing_Defs$4$1 extends TXRChooser {
	final TPControlPanel_Processing_Defs$4 owner;

	TPControlPanel_Processing_Defs$4$1(final TPControlPanel_Processing_Defs$4 ref) {
		owner = ref;
	}

	protected void onYes() {
		owner.panel.reset(TOperation.ResetType.ALL_1);
	}
}
