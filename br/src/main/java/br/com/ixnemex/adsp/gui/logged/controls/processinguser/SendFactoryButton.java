/*
 * Hidden-by-default button that pushes every module of every output way in the panel through
 * updateOperations. Once the loops finish, it shows a confirmation message.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processinguser;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;

import java.awt.Color;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRFontPack;

/**
 * Botão de enviar configurações de FACTORY
 *
 */
class SendFactoryButton extends TXRButton {

    final TPControlPanel_ProcessingUser panel;

    SendFactoryButton(final TPControlPanel_ProcessingUser panel_, int x_, int y_, int width_, int height_, String text_, TXRFontPack font_, TXButtonPack buttonPack_, TXEButtonType type_) {
        super(x_, y_, width_, height_, text_, font_, buttonPack_, type_);
        panel = panel_;
        setVisible(false);
        setBorderColor(Color.black);
        setBackgroundColor(Color.darkGray);
        setDisabledColor(null);
    }

    @Override
    protected void actionPerformed() {

        // Order is all modules of the first output way, then the next, each in list order.
        for (final TPControlPanel_ProcessingUser_CHPanel outputWay : panel._outputWayList) {
            for (final TPModule module : outputWay.getModuleList()) {
                panel.updateOperations(module);
            }
        }

        // Shown whenever the loops complete without an exception, regardless of what the updates
        // did.
        panel._loggedPanel.showMessageOK(NewLang.ATTENTION.getValue(), NewLang.FACTORY_SENT.getValue());

    }

}
