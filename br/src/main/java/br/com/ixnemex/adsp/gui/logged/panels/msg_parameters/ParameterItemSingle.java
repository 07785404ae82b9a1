/*
 * Shows one labelled input field that holds an Integer. Subclasses turn the text into a value in
 * inputChanged and turn the value back into text in formatValue. setValue stores the value, calls
 * onValueChanged when the stored value changes, and always rewrites the field. Both the field's
 * own action and the row's actionPerformed go through inputChanged.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_parameters;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Color;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.string.TXRFontPack;

public abstract class ParameterItemSingle extends ParameterItem {
    private final TXRInput _input;
    /**
     * Stays null until setValue is first called; formatValue must handle null because of this.
     */
    private Integer _value;
    
    @Override
    public String toString() {
        return "ParameterItemSingle " + super.toString();
    }

    public ParameterItemSingle(int left_, int top_, int width_, int height_, String text_,
            TXRFontPack fontPack_, Color backgroundColor_, Color borderColor_) {
        super(left_, top_, width_, height_, text_, fontPack_, backgroundColor_, borderColor_);

        ADSPConfig _config = ADSPConfig.getInstance();
        
        internalAddChild(_input = new TXRInput(50, 2, Images.INPUT_53X23.getWidth(), Images.INPUT_53X23.getHeight(), "?ºC", _config.getFonts().GREEN_PLAIN12_CENTERED, Images.INPUT_53X23) {
            @Override
            public boolean hasPermission() {
                // Permission is delegated to the concrete row, so the field is usable only when
                // that row allows it.
                return ParameterItemSingle.this.hasPermission();
            }

            @Override
            protected void actionPerformed() {
                inputChanged(_input.getText());
            }

            @Override
            protected boolean validateOnFocusLost() {
                return true;
            }
        });
        _input.setSelectAllOnClickCount(1);
        _input.setCursorOn(false);
        _input.setCursorColor(Color.lightGray);
    }

    @Override
    public void actionPerformed() {
        inputChanged(_input.getText());
    }

    public Integer getValue() {
        return _value;
    }

    protected void setValue(Integer value_) {
        if (_value != value_) {
            _value = value_;
            onValueChanged();
        }
        // The field is reformatted on every call, which is how invalid text is replaced after a
        // subclass re-applies the current value.
        _input.setText(formatValue(value_));
    }

    protected abstract void inputChanged(String text_);

    protected abstract String formatValue(Integer value_);

    protected abstract void onValueChanged();

    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        // The field is pinned 3 px from the right edge, and the label width ends 2 px before the
        // field, after the 5 px label offset.
        _input.setPosition(getWidth() - _input.getWidth() - 3, 2);
        int strW = _input.getLeft() - 2 - strOFFSET;
        resizeStr(strW);
    }
}
