package br.com.ixnemex.adsp.gui.logged.panels.saving;

import br.com.ixnemex.adsp.gui.components.buttons.TRButtonCenter;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.string.TXRFontPack;

class TSaveMsg$4

        extends TRButtonCenter
{
    final TSaveMsg saveMsg;

    TSaveMsg$4(
            final TSaveMsg saveMsg_,
            final TPermission permission_,
            final int buttonIndex_,
            final String text_,
            final TXEButtonType buttonType_,
            final TXRFontPack font_ )
    {
        super( permission_, buttonIndex_, text_, buttonType_, font_ );
        this.saveMsg = saveMsg_;
    }

    @Override
    protected void actionPerformed()
    {
        saveMsg.show();
    }
}
