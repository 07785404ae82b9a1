package br.com.ixnemex.adsp.gui.logged.panels.saving;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.languages.TextKey;
import x.gui.components.string.TXRFontPack;

class TSaveMsg$2

        extends TXRButton
{
    final TSaveMsg saveMsg;

    TSaveMsg$2(
            final TSaveMsg saveMsg_,
            final int left_,
            final int top_,
            final int width_,
            final int height_,
            final TextKey text_,
            final TXRFontPack font_,
            final TXButtonPack buttonPack_,
            final TXEButtonType buttonType_ )
    {
        super( left_, top_, width_, height_, text_, font_, buttonPack_, buttonType_ );
        this.saveMsg = saveMsg_;
    }

    protected void actionPerformed()
    {
        saveMsg.cancel();
        saveMsg.close();
    }
}
