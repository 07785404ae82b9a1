/*
 * Inner selector image that refines the disk's base color. initiateColor paints the base color
 * under the selector image into an off-screen buffer. Picks then read the blended pixel from that
 * buffer and store it with internal coordinates in the shared TRItemColor. Until initiateColor has
 * run the buffer is null, and both picking and painting do nothing.
 */
package br.com.ixnemex.adsp.gui.components.colorable;

import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

import x.gui.components.core.TXRGuiException;
import x.gui.components.core.TXRgui;

abstract class TRColorPicker_Selector extends TRColorPicker_Image {

    /**
     * Holds the base color composited with the selector image; it is rebuilt on each
     * initiateColor.
     */
    private BufferedImage _buffer;

    @Override
    public String toString() {
        return "TRColorPicker_Selector";
    }

    public TRColorPicker_Selector(BufferedImage colorSelector_, BufferedImage colorPoint_) {
        super(colorSelector_, colorPoint_);

    }

    @Override
    protected final void selectingAt(int left_, int top_) {
        if (_buffer != null) {
            // Only negative coordinates are filtered here, because the mouse path has already
            // checked bounds.
            if (left_ >= 0 && top_ >= 0) {
                Color transparentColor;
                try {
                    TXLogFAKE.println("Selecting at " + left_ + ", " + top_);
                    // Reads from the blended buffer rather than the raw image, so the result
                    // depends on the current base color.
                    transparentColor = TXRgui.getColor_pixelToRgb(_buffer, left_, top_);

                    // Replaces the color the disk set with the refined one.
                    _selectedColor.setInternal(left_, top_, transparentColor);
                    onColorSelected(_selectedColor);
                } catch (TXRGuiException ex) {
                    // A failed lookup is logged and leaves the selection and the target unchanged.
                    Logger.getLogger(TRColorPicker.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        if (_buffer != null) {
            g2d_.drawImage(_buffer, 0, 0, null);

            if (getPointX() > -1) {
                g2d_.drawImage(_point,
                        getPointX() - _point.getWidth() / 2,
                        getPointY() - _point.getHeight() / 2,
                        null);
            }
        }
    }

    @Override
    protected int getPointX() {
        return _selectedColor.getIntX();
    }

    @Override
    protected int getPointY() {
        return _selectedColor.getIntY();
    }

    protected void initiateColor(TRItemColor itemColor_) {
        _selectedColor = itemColor_;
        BufferedImage buffer = new BufferedImage(_background.getWidth(), _background.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buffer.createGraphics();
        // The buffer is filled with the base color first and the selector drawn on top, so the
        // selector's translucent parts show that color.
        g.setColor(itemColor_.getColor());
        g.fillRect(0, 0, _background.getWidth(), _background.getHeight());
        g.drawImage(_background, 0, 0, null);
        g.dispose();
        _buffer = buffer;

        // Picks again at the stored internal point so the refined color follows the new base; with
        // an x of -1 nothing is picked and the target is not notified.
        if (getPointX() > -1) {
            selectingAt(getPointX(), getPointY());
        }
    }

    protected void setRandomColor() {
        getWidth();
        // Uses a fixed point, (10, 50), inside the selector image.
        selectingAt(10, 50);
    }

    protected void setCustomColor(int intX_, int intY_) {
        selectingAt(intX_, intY_);
    }

}
