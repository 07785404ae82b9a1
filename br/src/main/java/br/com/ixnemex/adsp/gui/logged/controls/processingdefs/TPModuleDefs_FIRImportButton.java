/*
 * A dark gray button for the FIR module that opens the module's file chooser and imports the
 * chosen file only when the user confirms it.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import java.awt.Color;

import javax.swing.JFileChooser;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRFontPack;

class TPModuleDefs_FIRImportButton extends TXRButton {
    final TPModuleDefs_FIR _fir;
    
    TPModuleDefs_FIRImportButton(final TPModuleDefs_FIR fir, final int left_, final int top_, int width_, int height_, String text_, TXRFontPack font_, TXButtonPack pack_, TXEButtonType type_) {
        super(left_, top_, width_, height_, text_, font_, pack_, type_);
        this._fir = fir;
        this.setBackgroundColor(Color.darkGray);
    }

    @Override
    protected void actionPerformed() {
        // The dialog is parented to this button's frame; any result other than APPROVE_OPTION
        // skips importFile.
        int r = this._fir._eFileChooser.showOpenDialog2(this.getTXPanel().getTXFrame(), null);
        if (r == JFileChooser.APPROVE_OPTION)
            this._fir.importFile();
    }
    
}
