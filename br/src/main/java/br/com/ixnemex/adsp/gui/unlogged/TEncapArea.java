/*
 * Draws the login background image at the top of the area, right-aligned one pixel inside the
 * right edge; the bounds and a true flag go to TXRArea.
 */
package br.com.ixnemex.adsp.gui.unlogged;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.core.guiarea.TXRArea;

public class TEncapArea

        extends TXRArea
{
    public TEncapArea(
            final int left_,
            final int top_,
            final int width_,
            final int height_)
    {
        super( left_,
               top_,
               width_,
               height_, true);
    }

    @Override
    protected void paint(
            final Graphics2D g2d_ )
    {
        // For example, an area 800 wide and an image 300 wide give x = 800 - 300 - 1 = 499.
        g2d_.drawImage( Images.LOGIN_BGDEV,
                        this.getWidth()-Images.LOGIN_BGDEV.getWidth()-1,
                        0, null);
    }

}
