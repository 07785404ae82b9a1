/*
 * Hidden, disabled-by-default button that asks the panel for a yes/no confirmation. On yes,
 * through ResetAllConfirmChooser, it resets the whole panel with ResetType.ALL_1. The event and
 * paint overrides only delegate to the superclass.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processinguser;

import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.string.TXRFontPack;

/**
 * Botão de RESET ALL
 * 
 *
 */
class ResetAllButton extends TXRButton {

    /**
     * Owning panel, package-visible so the confirm chooser can reach it through this button.
     */
    final TPControlPanel_ProcessingUser panel;

    ResetAllButton(final TPControlPanel_ProcessingUser panel_, int x_, int y_, int width_, int height_, String text_, TXRFontPack font_, TXButtonPack buttonPack_, TXEButtonType type_) {
        super(x_, y_, width_, height_, text_, font_, buttonPack_, type_);
        panel = panel_;
        setVisible(false);
        // Unlike the other config buttons, this one also starts disabled, so it stays inert until
        // enabled elsewhere.
        setEnabled(false);
        setBorderColor(Color.black);
        setBackgroundColor(Color.darkGray);
        setDisabledColor(null);
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        switch (event_.getType()) {
            case GUI_ENABLED_CHANGED: {
                super.onGuiEvent(event_);
                break;
            }
            default:
                super.onGuiEvent(event_);
        }

    }

    @Override
    protected void paint(Graphics2D g2d_) {
        super.paint(g2d_);
    }

    @Override
    protected void actionPerformed() {
        // Nothing is reset here; the reset happens only in the chooser's onYes.
        panel.showConfirmYesNo(NewLang.RESET_ALL_FACTORY_QUESTION.getValue(), new ResetAllConfirmChooser(this));
    }

}
