/*
 * Outer color disk of the picker. A pick reads the pixel under the point from the disk image,
 * stores it as an opaque color in the shared TRItemColor together with its external coordinates,
 * and reports it to the owner. Pure white or fully transparent pixels are skipped.
 */
package br.com.ixnemex.adsp.gui.components.colorable;

import java.awt.Color;
import java.awt.image.BufferedImage;

import x.etc.lib;
import x.gui.components.core.TXRGuiException;
import x.gui.components.core.TXRgui;

abstract class TRColorPicker_Disk extends TRColorPicker_Image {

    @Override
    public String toString() {
        return "TRColorPicker_Disk";
    }

    public TRColorPicker_Disk(BufferedImage colorDisk_, BufferedImage colorPoint_) {
        super(colorDisk_, colorPoint_);
    }

    @Override
    protected final void selectingAt(int left_, int top_) {
        try {
            Color s = TXRgui.getColor_pixelToRgb(_background, left_, top_);
            // Masking with 0xFFFFFF drops alpha, so white of any alpha and fully transparent
            // pixels leave the selection unchanged.
            if ((s.getRGB() & 0xFFFFFF) != 16777215 && s.getAlpha() != 0) {
                // Alpha is forced to 255 so the stored color is opaque.
                _selectedColor.setExternal(left_, top_, new Color(s.getRed(), s.getGreen(), s.getBlue(), 255));
                onColorSelected(_selectedColor);
            }
        } catch (TXRGuiException e) {
        }
    }

    @Override
    protected int getPointX() {
        return _selectedColor.getExtX();
    }

    @Override
    protected int getPointY() {
        return _selectedColor.getExtY();
    }

    protected void initiateColor(TRItemColor actualColor_) {
        _selectedColor = actualColor_;
        // An external x of -1 means no disk point yet, so the stored color is passed on as is.
        if (_selectedColor.getExtX() > -1) {
            selectingAt(_selectedColor.getExtX(), _selectedColor.getExtY());
        } else {
            onColorSelected(_selectedColor);
        }
    }

    protected void setRandomColor(TRItemColor itemColor_) {
        _selectedColor = itemColor_;
        // A 10-pixel margin on each side gives the minus 20 here and the +10 offsets below.
        int diskWidth = getWidth() - 20;
        int center = diskWidth / 2;
        int eRX = lib.random(diskWidth);
        int eRY = lib.random(diskWidth);
        int A = center;
        // B²=A²-C²
        if ((eRX == 0) || (eRX == diskWidth)) {
            selectingAt(10 + (eRX == 0 ? 0 : diskWidth), center + 10);
            return;
        }

        // C is the horizontal distance from the center and B the circle's height there. For
        // example, width 220 gives diskWidth 200 and center 100; eRX 40 then gives C 60 and B 80,
        // and with eRY above 100 the pick lands at (50, 190) on the rim.
        int C = eRX < center ? center - eRX : eRX - center;
        int B = (int) Math.sqrt(A * A - C * C);
        selectingAt(eRX + 10, center + (eRY > center ? B : -B) + 10);
    }

    protected void setCustomColorFor(TRItemColor itemColor_, int extX, int extY) {
        _selectedColor = itemColor_;
        selectingAt(extX, extY);
    }

}
