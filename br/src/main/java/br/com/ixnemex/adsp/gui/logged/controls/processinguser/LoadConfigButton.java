/*
 * Hidden-by-default button that lets the user pick a configuration file and loads it into the
 * owning panel's config file. It then rebuilds processing definitions from each entry of the
 * file's PROCESSINGSDEFS array, working directly on the panel's package-visible fields.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processinguser;

import br.com.ixnemex.adsp.syscore.handlers.TMessageList;

import java.awt.Color;

import javax.swing.JFileChooser;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRFontPack;

/**
 * Botão de carregar configurações
 *
 */
class LoadConfigButton extends TXRButton {

    /**
     * Owning panel; its file chooser, config file and loading flag are used directly.
     */
    final TPControlPanel_ProcessingUser panel;

    LoadConfigButton(final TPControlPanel_ProcessingUser panel_, int x_, int y_, int width_, int height_, String text_, TXRFontPack font_, TXButtonPack buttonPack_, TXEButtonType type_) {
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
        final int r = panel._eFileChooser.showOpenDialog2(getTXPanel().getTXFrame(), panel._configFile.getFileFilterExtension());
        if (r == JFileChooser.APPROVE_OPTION) {
            // The path is set before loading; if load returns false, the path stays set and
            // updateFilePathStr still runs.
            panel._configFile.setPath(panel._eFileChooser.getSelectedPath());
            if (panel._configFile.load()) {
                // Raised only around the createProcessingDefs calls below.
                panel._isLoadingFile = true;
                // One message list is shared by every definition created from the file.
                final TMessageList messageList = new TMessageList();
                panel._configFile.getArray(TPControlPanel_ProcessingUser.Key.PROCESSINGSDEFS).forEach(t_ -> {
                    panel.createProcessingDefs(t_, messageList, panel._configFile);
                });
                panel._isLoadingFile = false;
            }
            panel.updateFilePathStr();
        }

    }

}
