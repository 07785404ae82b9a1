/*
 * Builds a fixed-size field from a text label on the left and a TXRInput on its right, sized to
 * the given background image. The input's action, validation and Tab handling are forwarded to
 * overridable methods of this area. Focus given to the area passes on to the input, and text,
 * password mode, border color and border visibility calls are relayed to it.
 */
package x.gui.components.controls;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TResultCode;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringSL;

public abstract class TXRInputLabeled extends TXRArea {

    private final TXRInput _input;
    private final TXRStringSL _label;

    /**
     * image_ must not be null: its width and height set the input's size and, together with
     * labelWidth_, the whole area's size.
     */
    public TXRInputLabeled(int left_, int top_, String label_, int labelWidth_, BufferedImage image_, TXRFontPack font_) {
        super(left_, top_, labelWidth_ + image_.getWidth(), image_.getHeight(), false);
        _label = new TXRStringSL(0, 0, labelWidth_, getHeight(), label_, font_);
        // The anonymous input forwards its hooks to this area; validateOnFocusLost returns false,
        // so losing focus never triggers actionPerformed.
        internalAddChild(_input = new TXRInput(_label.toRight(0), 0, image_.getWidth(), image_.getHeight(), "", font_, image_) {
            @Override
            protected void actionPerformed() {
                TXRInputLabeled.this.actionPerformed();
            }

            @Override
            protected boolean validate() {
                // Maps the TResultCode from validate(TXRInput) to the boolean the input expects.
                return TXRInputLabeled.this.validate(this).isSuccess();
            }

            @Override
            protected boolean validateOnFocusLost() {
                return false;
            }

            @Override
            protected void doOnTab() {
                TXRInputLabeled.this.doOnTab();
            }
        });
        _input.setCursorColor(Color.blue);
        _input.setSelectionColor(Color.darkGray);
        internalAddChild(_label);
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);
        switch (event_.getType()) {
            case GUI_FOCUS_GAIN: // pass focus on to the input field
                _input.requestFocus();
                break;
        }
    }

    @Override
    protected void paint(Graphics2D g2d_) {
    }

    @Override
    public void setBorderColor(Color borderColor_) {
        super.setBorderColor(borderColor_);
        _input.setBorderColor(borderColor_);
    }

    protected abstract void actionPerformed();

    public String getText() {
        return _input.getText();
    }

    public void setText(String text) {
        _input.setText(text);
    }

    public final void setPassword(boolean isPassword_) {
        _input.setPassword(isPassword_);
    }

    public final TResultCode validate() {
        return validate(_input);
    }

    /**
     * Accepts by default; when called through validate(), input_ is the inner field.
     */
    public TResultCode validate(TXRInput input_) {
        return TResultCode.SUCCESS;
    }

    /**
     * Only the input's border is toggled; the area's own border setting is left unchanged.
     */
    public void setShowBorder(boolean showBorder_) {
        _input.setShowBorder(showBorder_);
    }
    
    protected void doOnTab(){}
}
