/*
 * Select box that draws a fixed background image with the chosen row's text over it and a button
 * to the right of the image that opens the list. The box is as wide as the image plus the button
 * and as tall as the image. A selection shows the row's display text and calls doOnValueChanged. A
 * null selection blanks the text and skips the hook.
 */
package x.gui.components.controls.selectbox;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringSL;

public class TXRSelectBox<Item extends TXRSelectBoxItem_interface> extends SelectBox<Item> {

    private final TXRStringSL _str;
    private final BufferedImage _backgroundImg;
    private final TXRButton _btn;

    public TXRSelectBox(
            int left_,
            int top_,
            BufferedImage background_,
            TXButtonPack button_,
            TXRFontPack fontPack_,
            Color itemBackground_,
            Color itemBorderColor_) {

        super(left_, top_,
                background_.getWidth() + button_.getWidth(), background_.getHeight(),
                itemBackground_,
                itemBorderColor_);

        _backgroundImg = background_;
        // The text is indented 10 px from the left edge of the image.
        internalAddChild(_str = new TXRStringSL(10, 0, background_.getWidth(), background_.getHeight(), "", fontPack_));
        internalAddChild(_btn = new TXRButton(_backgroundImg.getWidth(), 0, button_, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                openDown();
            }
        });
    }

    @Override
    protected final boolean isOnBG(int left_, int top_) {
        // The test uses local coordinates inside the image only, so the button area is handled by
        // the button and not by the background click.
        return left_ >= 0 && left_ < _backgroundImg.getWidth() && top_ >= 0 && top_ < _backgroundImg.getHeight();
    }

    //<editor-fold defaultstate="collapsed" desc="EventOverrides">
    @Override
    protected final void paint(Graphics2D g2d_) {
        g2d_.drawImage(_backgroundImg, 0, 0, null);
        if (showBorder()) {
            // The border is optional and is off unless setShowBorder(true) is called.
            paintBorder(g2d_, getBorderColor());
        }
    }

    //</editor-fold>  
    //<editor-fold defaultstate="collapsed" desc="Overrides">
    @Override
    public final int getInputBottom() {
        // The image field is still null while the super constructor runs, so the full height is
        // used until it is assigned.
        return _backgroundImg == null ? getHeight() : _backgroundImg.getHeight();
    }

    @Override
    protected final void selectionChanged(Item t_) {
        if (t_ != null) {
            _str.setText(t_.getDisplayText());
            doOnValueChanged(t_);
        } else {
            _str.setText("");
        }
    }

    //</editor-fold>   
    //<editor-fold defaultstate="collapsed" desc="Events">
    @Override
    protected final void onEnableChanged() {
        // Both children follow the box's enabled state.
        _str.setEnabled(isEnabled());
        _btn.setEnabled(isEnabled());
    }
    //</editor-fold>

    protected void doOnValueChanged(Item value_) {
    }

}
