/*
 * On a yes answer, saves to the path the save button already set on the panel's config file.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processinguser;

import x.gui.components.messages.TXRChooser;

class SaveConfigConfirmChooser extends TXRChooser {

    final SaveConfigButton button;

    SaveConfigConfirmChooser(final SaveConfigButton button_) {
        super();
        button = button_;
    }

    @Override
    protected void onYes() {
        button.panel.internalSave();
    };

}
