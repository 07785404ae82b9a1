/*
 * Confirmation callback that, on a yes answer, resets the panel behind the button with
 * ResetType.ALL_1.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processinguser;

import br.com.ixnemex.adsp.syscore.operations.TOperation;

import x.gui.components.messages.TXRChooser;

class ResetAllConfirmChooser extends TXRChooser {

    final ResetAllButton button;

    ResetAllConfirmChooser(final ResetAllButton button_) {
        super();
        button = button_;
    }

    @Override
    protected void onYes() {
        button.panel.reset(TOperation.ResetType.ALL_1);
    }

}
