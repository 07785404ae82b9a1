package br.com.ixnemex.adsp.gui.logged.panels.saving;

import java.awt.Color;
import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.string.TXRFontPack;
import x.gui.components.title.TXRTitleMain;

class TSaveMsg$1

        extends TXRTitleMain
{
    TSaveMsg$1(
            final TSaveMsg saveMsg_,
            final int left_,
            final int top_,
            final int width_,
            final int height_,
            final String title_,
            final TXRFontPack font_,
            final BufferedImage image_,
            final Color color_,
            final boolean flag_,
            final TXButtonPack buttonPack_ )
    {
        super( left_, top_, width_, height_, title_, font_, image_, color_, flag_, buttonPack_ );
    }

    protected void onTitleChanged()
    {}
}
