/*
 * Hidden-by-default button that asks for a save path, logs the request with the logged user, and
 * saves through the panel. When the chosen file already exists, it first asks for confirmation.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processinguser;

import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Color;

import javax.swing.JFileChooser;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRFontPack;

/**
 * Botão de salvar configurações
 * 
 *
 */
class SaveConfigButton extends TXRButton {

    final TPControlPanel_ProcessingUser panel;

    SaveConfigButton(final TPControlPanel_ProcessingUser panel_, int x_, int y_, int width_, int height_, String text_, TXRFontPack font_, TXButtonPack buttonPack_, TXEButtonType type_) {
        super(x_, y_, width_, height_, text_, font_, buttonPack_, type_);
        panel = panel_;
        setVisible(false);
        setBorderColor(Color.black);
        setBackgroundColor(Color.darkGray);
        setDisabledColor(null);
    }

    @Override
    protected void actionPerformed() {
        // The dialog is parented to this button's frame and filtered by the config file's
        // extension.
        final int r = panel._eFileChooser.showSaveDialog2(getTXPanel().getTXFrame(), panel._configFile.getFileFilterExtension());
        if (r == JFileChooser.APPROVE_OPTION) {
            // Logged as soon as the dialog is approved, before the overwrite question, so a later
            // "no" still leaves the log entry.
            panel.log("ConfigSave", "Default Configuration Save requested by user " + panel._loggedPanel.getLoggedUser());
            // The path is set before the existence check and stays set even if the user declines
            // to overwrite.
            panel._configFile.setPath(panel._eFileChooser.getSelectedPath());
            if (panel._configFile.exists()) {
                panel.showConfirmYesNo(NewLang.SAVECONFIG_REPLACE.getValue(), new SaveConfigConfirmChooser(this));
            } else {
                // A new file is saved at once, without asking.
                panel.internalSave();
            }
        }
    }

}
