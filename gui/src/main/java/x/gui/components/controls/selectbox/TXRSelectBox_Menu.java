/*
 * A drop-down selector drawn as a background image with the chosen item's text over it and a
 * button to its right. A click on the background or on the button, when hasPermission() allows it,
 * opens a TXRMenu just below the control, placed in the area that subclasses return from
 * getOpenTarget(). Picking a menu item calls setSelected, which updates the shown text and reports
 * the new item through doOnValueChanged. Items come in only through addMenuItem, and the first one
 * added while nothing is selected becomes the selection.
 */
package x.gui.components.controls.selectbox;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.menu.TXRMenu;
import x.gui.components.scroll.menu.TXRMenuItem;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringSL;

/**
 * Invoca um menu de opcoes e exibe o texto da opcao selecionada.
 */
public abstract class TXRSelectBox_Menu<Item extends TXRSelectBox_MenuItemInterface> extends TXRArea {

    /**
     * Popup list of options, built as wide as the whole control (background plus button) so it
     * lines up under both parts.
     */
    private final TXRMenu _menu;
    private final BufferedImage _backgroundImg;
    private final TXRStringSL _str;
    private final TXRButton _btn;
    private boolean _showBorder;
    private final Color _mouseInsideColor;
    private final TXRFontPack _fontPack;
    /**
     * Current choice, null until the first item is added or after clear(); it drives whether
     * addMenuItem auto-selects.
     */
    private Item _selected;
    /**
     * Only UP changes behaviour, and only in open().
     */
    private final Direction _direction;

    /**
     * Uses a text margin of 10 pixels.
     */
    public TXRSelectBox_Menu(Direction direction_, int left_, int top_, BufferedImage backgroundImg_, TXButtonPack button_, Color menuBackground_, Color mouseInsideColor, Color borderColor_, TXRFontPack fontPack_) {
        this(direction_, left_, top_, backgroundImg_, button_, menuBackground_, mouseInsideColor, borderColor_, fontPack_, 10);
    }

    /**
     * @param textLeft_ left margin of the selected option's text inside the background image
     */
    public TXRSelectBox_Menu(Direction direction_, int left_, int top_, BufferedImage backgroundImg_, TXButtonPack button_, Color menuBackground_, Color mouseInsideColor, Color borderColor_, TXRFontPack fontPack_, int textLeft_) {
        // The control's size is the background image widened by the button, e.g. a 120x24 image
        // and a 24 wide button give a 144x24 area.
        super(left_, top_, backgroundImg_.getWidth() + button_.getWidth(), backgroundImg_.getHeight());
        _direction = direction_;
        _mouseInsideColor = mouseInsideColor;
        _backgroundImg = backgroundImg_;
        _fontPack = fontPack_;
        // The text child covers only the background image, shifted right by textLeft_, so the
        // button is never drawn over by the text.
        this.internalAddChild(_str = new TXRStringSL(textLeft_, 0, backgroundImg_.getWidth(), backgroundImg_.getHeight(), "", fontPack_));
        // The button sits right after the background image, and it asks the outer hasPermission()
        // so one override gates both ways of opening the menu.
        this.internalAddChild(_btn = new TXRButton(_backgroundImg.getWidth(), 0, button_, TXEButtonType.ACTION) {
            @Override
            public boolean hasPermission() {
                return TXRSelectBox_Menu.this.hasPermission();
            }

            @Override
            protected void actionPerformed() {
                TXRSelectBox_Menu.this.open();
            }
        });
        this.setBorderColor(Color.red);
        _menu = new TXRMenu(0, 0, this.getWidth(), -1, true, menuBackground_, borderColor_);
    }

    /**
     * Overridable gate, true by default, checked by the button and by clicks on the background
     * before the menu opens.
     */
    public boolean hasPermission() {
        return true;
    }

    @Override
    protected void onMouseEvent(TXMouseEvent event_) {
        // The base class sees the event first; a click opens the menu only if nothing has used it
        // yet and the control is enabled.
        super.onMouseEvent(event_);
        switch (event_.getType()) {
            case MOUSE_CLICK:
                if (!event_.isUsed() && isEnabled()) {
                    // Clicks over the button fall outside isOnBG and are left to the button's own
                    // action.
                    if (this.isOnBG(event_.getLeft(), event_.getTop()) && this.hasPermission()) {
                        this.open();
                    }
                }
                break;
        }
    }

    /**
     * Coordinates are local to this control with half-open bounds, e.g. a 120 wide image accepts
     * left 0 to 119.
     */
    protected final boolean isOnBG(int left_, int top_) {
        return left_ >= 0 && left_ < _backgroundImg.getWidth()
                && top_ >= 0 && top_ < _backgroundImg.getHeight();
    }

    public final void addMenuItem(Item item_) {
        final TXRMenuItem menuItem;
        // Each menu entry is as tall as the button, and its action makes its item the selection.
        _menu.addItem(menuItem = new TXRMenuItem<Item>(_btn.getHeight(), item_.getDisplayText(), _mouseInsideColor, _fontPack, item_) {
            @Override
            protected void onAction() {
                TXRSelectBox_Menu.this.setSelected(item_);
            }
        });
        // With no selection yet, the new entry's action runs at once, so the first item added
        // after construction or after clear() is selected and reported.
        if (_selected == null) {
            menuItem.triggerAction();
        }
    }

    public final void clear() {
        // Resetting the selection first blanks the text without calling doOnValueChanged, then the
        // menu entries are dropped.
        this.setSelected(null);
        _menu.clear();
    }

    /**
     * Any non-null item, even the one already chosen, updates the text and fires doOnValueChanged;
     * null only blanks the text.
     */
    public final void setSelected(Item selected_) {
        _selected = selected_;
        if (selected_ != null) {
            _str.setText(selected_.getDisplayText());
            this.doOnValueChanged(selected_);
        } else {
            _str.setText("");
        }
    }

    protected abstract void doOnValueChanged(Item item_);

    private void open() {
        // Opening upwards is not supported; only other directions open the menu below
        if (_direction != Direction.UP) {
            // The menu is anchored at left 0 and one pixel above the control's bottom, so its top
            // edge overlaps the control's last row.
            _menu.open(getOpenTarget(), this, 0, this.getHeight() - 1, ensureVPos());
        }
    }

    /**
     * True keeps the opened menu inside the open target's area (see TXRMenuArea.open2).
     */
    protected boolean ensureVPos() {
        return false;
    }

    private void openUp() {
        _menu.open(this.getParent(), this, 0, 0);
    }

    @Override
    protected final void paint(Graphics2D g2d_) {
        // Only the background is drawn here; the border is added just when showBorder() is true.
        g2d_.drawImage(_backgroundImg, 0, 0, null);
        if (this.showBorder()) {
            paintBorder(g2d_, this.getBorderColor());
        }
    }

    public final boolean showBorder() {
        return _showBorder;
    }

    protected abstract TXRArea getOpenTarget();

    public Item getSelectedValue() {
        return _selected;
    }

    public boolean isValidItem(Item item_) {
        // The answer comes from the menu's own item list.
        return _menu.isValidItem(item_);
    }

    public int getButtonWidth() {
        return _btn.getWidth();
    }

    public static enum Direction {
        UP, DOWN
    }

}
