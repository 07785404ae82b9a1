/*
 * Select box that combines an editable text input with up and down spinner buttons and a button
 * that opens the list. The up and down buttons move the model list's selected index by one. The
 * list clamps that index, so stepping past either end stays on the first or last row. Confirming
 * typed text selects the row with the same display text. Any selection copies the row's text into
 * the input and calls the doOnValueChanged hook.
 */
package x.gui.components.controls.selectbox;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRFontPack;

public class TXRInputSpinnerSelectBox<Item extends TXRSelectBoxItem_interface> extends SelectBox<Item> {

    private final TXRButton _btnUp;
    private final TXRButton _btnDown;
    private final TXRInput _input;
    private final TXRButton _btnList;

    public TXRInputSpinnerSelectBox(
            int left_,
            int top_,
            TXButtonPack up_,
            TXButtonPack down_,
            BufferedImage display_,
            TXButtonPack list_,
            TXRFontPack fontPack_,
            Color itemBackground_,
            Color itemBorderColor_) {

        // The down button sits below the up button, so only their heights add up. Width is up +
        // display + list; for example, 16 + 100 + 16 = 132.
        super(left_, top_,
                up_.getWidth() + display_.getWidth() + list_.getWidth(),
                up_.getHeight() + down_.getHeight(),
                itemBackground_,
                itemBorderColor_);

        internalAddChild(_btnUp = new TXRButton(0, 0, up_, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                SelectBoxList<Item> modelList = TXRInputSpinnerSelectBox.this.getModelList();
                // With nothing selected the index is -1. Up then asks for -2, which is clamped to
                // 0, and down asks for 0.
                modelList.setSelectedIndex(modelList.getSelectedIndex() - 1);
            }
        });
        internalAddChild(_btnDown = new TXRButton(0, _btnUp.toBottom(0), down_, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                SelectBoxList<Item> modelList = TXRInputSpinnerSelectBox.this.getModelList();
                modelList.setSelectedIndex(modelList.getSelectedIndex() + 1);
            }
        });
        // Placed immediately right of the up button.
        internalAddChild(_input = new TXRInput(_btnUp.toRight(0), 0, display_.getWidth(), display_.getHeight(), "", fontPack_, display_) {
            @Override
            protected void actionPerformed() {
                SelectBoxList<Item> model = TXRInputSpinnerSelectBox.this.getModelList();
                // Unmatched text reselects the current row. That writes the current row's text
                // back into the input, or leaves the typed text when nothing is selected.
                model.selectItemByText(getText());
            }

            @Override
            protected boolean validateOnFocusLost() {
                return false;
            }
        });
        internalAddChild(_btnList = new TXRButton(_input.toRight(0), 0, list_, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                openDown();
            }
        });

        afterCreate();
    }

    public final void setSelectAllOnClickCount(int clickCount_) {
        _input.setSelectAllOnClickCount(clickCount_);
    }

    public final void selectAll(boolean selectAll_) {
        _input.selectAll(selectAll_);
    }

    public final String getText() {
        return _input.getText();
    }

    public final void setText(String text_) {
        _input.setText(text_);
    }

    public final int getInt() {
        return _input.getInt();
    }

    public final double getDouble() {
        return _input.getDouble();
    }

    public final float getFloat() {
        return _input.getFloat();
    }

    @Override
    protected final boolean isOnBG(int left_, int top_) {
        // Only the input area counts as background, so clicks on the spinner or list buttons do
        // not open the popup through onMouseEvent.
        return _input.containsOnScreen(left_, top_);
    }

    @Override
    protected final void paint(Graphics2D g2d_) {
        g2d_.setColor(Color.black);
        // Frames only the input strip and not the expanded popup area.
        g2d_.drawRect(0, 0, getWidth() - 1, _input.getHeight() - 1);
    }

    @Override
    public final int getInputBottom() {
        // _input is still null while the super constructor runs afterCreate, so the full height is
        // used until the input exists.
        return _input == null ? getHeight() : _input.getHeight();
    }

    @Override
    protected final void selectionChanged(Item item_) {
        // A null selection leaves the input text unchanged and fires no hook.
        if (item_ != null) {
            _input.setText(item_.getDisplayText());
            doOnValueChanged(item_);
        }
    }

    protected void doOnValueChanged(Item value_) {
    }

    @Override
    protected final void onEnableChanged() {
        boolean enabled = isEnabled();
        _btnUp.setEnabled(enabled);
        _btnDown.setEnabled(enabled);
        _input.setEnabled(enabled);
        _btnList.setEnabled(enabled);
        // Repaints after the child states change.
        update();
    }

}
