/*
 * Implements an abstract single-line text field drawn as a background image with two string
 * children laid over it: one renders the editable text, and the other shows a watermark in its
 * place while the text is empty. The renderer child holds the text, cursor and selection, and the
 * key handlers edit it by splitting it around the selection. Typing, backspace, delete and setText
 * go through internalSetText, while paste and cut write to the renderer directly. Content changes
 * are broadcast as GUI_CONTENT_CHANGED, which onGuiEvent answers with checkGUI to recolor and
 * refresh. Subclasses supply actionPerformed and validateOnFocusLost and may override the other
 * hooks.
 */
package x.gui.components.controls;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

import x.etc.lib;
import x.gui.components.core.TXRgui;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.keyboard.TXKeyboardEvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.EXRVerticalAlignment;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringSL;

public abstract class TXRInput extends TXRControl {

    /**
     * Placeholder child, disabled at construction and shown only through setShowWatermark, and
     * only while _watermarkEnabled is true.
     */
    private final TXRStringSL _watermark;

    /**
     * Off by default, so setShowWatermark keeps the text renderer visible and the watermark hidden
     * until setWatermarkEnabled(true) is called.
     */
    private boolean _watermarkEnabled = false;
    /**
     * Holds the actual text, cursor position and selection; getText and the key handlers read from
     * here.
     */
    private final TXRStringSL _stringRenderer;
    private final String _text;
    private Color _textColor;

    /**
     * Drawn stretched to the control's full size in paint, over the background color.
     */
    private final BufferedImage _background;

    private boolean _cursorEnabled = false;// blinking cursor
    /**
     * Click count of one MOUSE_CLICK that triggers selectAll(true); the default 2 means a double
     * click selects everything.
     */
    private int _selectAllClickCount = 2;

    private boolean _resetSelection;

    /**
     * When true, paste, cut, typing, backspace and delete leave the text unchanged, and focus gain
     * does nothing; copy and cursor movement still work.
     */
    private boolean _readOnly;

    private String _password;
    
    /**
     * Set as the constructor's last assignment; toString and onGuiEvent check it, so events that
     * arrive before fields such as _textColor are set are ignored.
     */
    private boolean _constructed = false;
    private boolean _isPassword = false;
    /**
     * Value stored by setBackupedValue and returned by getBackup and getPrevious; setText and key
     * edits do not change it.
     */
    private String _backupText;
    /**
     * Set when a typed character changes the text; cleared by Enter, Escape, focus loss with
     * non-empty text, and setBackupedValue.
     */
    private boolean _changing;

    @Override
    public String toString() {
        return _constructed ? "INPUT:" + getText() : "null";
    }

    /**
     * The children are created before any text is set, because internalSetText and
     * setShowWatermark work on them. setBackupedValue then stores text_ as both the backup and the
     * current text, and a null or empty text_ leaves the renderer empty. Since _constructed is
     * still false, onGuiEvent does not handle the content-changed event this fires, so checkGUI is
     * called explicitly once the color is known. The final selectAll(false) leaves the cursor at
     * the end with an empty selection.
     */
    public TXRInput(int left_, int top_, int width_, int height_, String text_, TXRFontPack textFontPack_, BufferedImage background_) {
        super(left_, top_, width_, height_, TXButtonPack.NULL);
        _text = text_;
        // The watermark sits at x 1 with width-2, and the text at 1,1 with width-3 and height-3;
        // GUI_BOUNDS_CHANGED later resets both to the full control area.
        internalAddChild(_watermark = new TXRStringSL(1, 0, getWidth() - 2, getHeight() - 3, ""));
        internalAddChild(_stringRenderer = new TXRStringSL(1, 1, getWidth() - 3, getHeight() - 3, "", textFontPack_.getFont(), textFontPack_.getFontColor(), textFontPack_.getHorizontalAlignment(), textFontPack_.getVerticalAlignment()));
        _stringRenderer.setSelectionEnabled(true);
        // The renderer starts disabled; setShowWatermark enables it again whenever the watermark
        // ends up not shown.
        _stringRenderer.setEnabled(false);
        _watermark.setEnabled(false);
        setCursorEnabled(true);
        _background = background_;
        setBackupedValue(text_);
        // A null font color falls back to white, which checkGUI applies, dimmed while the control
        // is disabled.
        _textColor = textFontPack_.getFontColor() == null ? Color.WHITE : textFontPack_.getFontColor();
        _constructed = true;
        checkGUI();
        selectAll(false);
    }

    /**
     * Uses _textColor, or TXRgui.colorDisabled of it while the control is disabled; the null check
     * covers calls made before the renderer field is assigned.
     */
    public final void checkGUI() {
        if (_stringRenderer != null) {
            if (isEnabled()) {
                _stringRenderer.setColor(_textColor);
            } else {
                _stringRenderer.setColor(TXRgui.colorDisabled(_textColor));
            }
        }
        update();
    }

    /**
     * E.g. text "abcd" with the cursor at 2 and data "XY" gives "abXYcd" with the cursor at 4.
     * This writes to the renderer directly, so the checkMaxSize, watermark and GUI_CONTENT_CHANGED
     * steps of internalSetText do not run.
     */
    protected final void setClipboardData(String data_) {//print clipboard data into the input field in given position
        String text = _stringRenderer.getText();
        int pos = _stringRenderer.getCursorIndex();
        String newT = text.substring(0, pos) + data_ + text.substring(pos);
        _stringRenderer.setText(newT);
        _stringRenderer.setCursorIndex(pos + data_.length());
    }

    @Override
    public final boolean isActive() {
        return isEnabled();
    }

    /**
     * Public way to run the subclass action outside the Enter and focus-loss paths that call
     * actionPerformed.
     */
    public void actionPerformedForced() {
        actionPerformed();
    }

    /**
     * Subclass action, run on Enter, and on focus loss when the text is non-empty and
     * validateOnFocusLost returns true.
     */
    protected abstract void actionPerformed();

    public final void setSelectAllOnClickCount(int clickCount_) {
        _selectAllClickCount = clickCount_;
    }

    /**
     * With true, the cursor always moves to the end and the selection start is set to 0. With
     * false, the cursor moves to the end only while the cursor is enabled, and both start and end
     * are set to 0, so the selection is empty.
     */
    public final void selectAll(boolean selectAll_) {
        _resetSelection = true;
        if (_cursorEnabled || selectAll_) {
            _stringRenderer.setCursorIndex(_stringRenderer.getText().length());
        }
        _stringRenderer.setSelectionStart(0);
        _stringRenderer.setSelectionEnabled(true);
        if (!selectAll_) {
            _stringRenderer.setSelectionEnd(0);
        }
        update();
    }

    public final void selectNone() {
        _resetSelection = true;
        // A selection start of -1 is how this class clears the selection; setError(false) relies
        // on it.
        _stringRenderer.setSelectionStart(-1);
    }

    /**
     * Forwards to the renderer only on a real change.
     */
    public final void setCursorEnabled(boolean cursorEnabled_) {
        if (_cursorEnabled != cursorEnabled_) {
            _cursorEnabled = cursorEnabled_;
            _stringRenderer.setCursorEnabled(_cursorEnabled);
        }
    }

    /**
     * Ignored while the cursor is disabled, so a disabled cursor can't be switched on here.
     */
    public final void setCursorOn(boolean cursorOn_) {
        if (_cursorEnabled) {
            _stringRenderer.setCursorOn(cursorOn_);
        }
    }

    public final void setCursorColor(Color cursorColor_) {
        _stringRenderer.setCursorColor(cursorColor_);
    }

    public final void setSelectionColor(Color selectionColor_) {
        _stringRenderer.setSelectionColor(selectionColor_);
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        // Background color first, then the image over it, then the border last so the image
        // doesn't cover it.
        paintBackground(g2d_, getBackgroundColor());
        g2d_.drawImage(_background, 0, 0, getWidth(), getHeight(), null);
        if (showBorder()) {
            paintBorder(g2d_, getBorderColor());
        }
    }

    /**
     * Truncates toward zero through the double parse; e.g. "12,9" gives 12.9 and then 12, and
     * "-3.7" gives -3.
     */
    public final int getInt() {
        return (int) getDouble();
    }

    public final double getDouble() {
        // Commas become dots and spaces are removed, so "1 234,5" parses as 1234.5. Empty or
        // non-numeric text throws NumberFormatException, and so does "1,234.5", which becomes
        // "1.234.5".
        return Double.parseDouble(getText().replace(",", ".").replaceAll(" ", ""));
    }

    public final float getFloat() {
        // Same normalization as getDouble, parsed as a float.
        return Float.parseFloat(getText().replace(",", ".").replaceAll(" ", ""));
    }

    public String getText() {
        return _stringRenderer.getText();
    }

    public final String getBackup() {
        return _backupText;
    }
    
    /**
     * Returns the same stored backup as getBackup, but unlike it is not final.
     */
    public String getPrevious() {
        return _backupText;
    }

    public void setValue(int value_) {
        setText(String.valueOf(value_));
    }

    public void setValue(double value_) {
        // String.valueOf uses Java's double format, e.g. 5 becomes "5.0" and 1e10 becomes
        // "1.0E10".
        setText(String.valueOf(value_));
    }

    @Override
    public boolean setText(String text_) {
        // Returns true only when the shown text actually changed; see internalSetText.
        return internalSetText(text_);
    }
    
    /**
     * Stores text_ as the value getBackup and getPrevious return, shows it, and clears the
     * changing flag so the new value counts as unedited.
     */
    protected void setBackupedValue(String text_){
        _backupText = text_;
        internalSetText(text_);
        _changing = false;
    }

    protected boolean isChanging() {
        return _changing;
    }
    
    /**
     * Non-empty text that differs from the current text is applied directly in password mode;
     * otherwise it is applied only if checkMaxSize accepts it, and the watermark is hidden.
     * GUI_CONTENT_CHANGED is dispatched whenever the text differs, even when checkMaxSize rejects
     * it. Null or "" shows the watermark (if enabled) and clears the renderer, dispatching only if
     * the renderer wasn't already empty. Returns true only when the renderer text was replaced, so
     * equal text returns false.
     */
    protected final boolean internalSetText(String text_) {
        boolean toRet = false;
        if (text_ != null && !text_.equals("")) {
            if (!text_.equals(_stringRenderer.getText())) {
                if (isPassword()) {
                    _stringRenderer.setPassword(true);
                    _stringRenderer.setText(text_);
                    toRet = true;
                } else {
                    if (checkMaxSize(text_)) {
                        _stringRenderer.setText(text_);
                        setShowWatermark(false);
                        toRet = true;
                    }
                }
                internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
            }
        } else {// setting empty text
            // Requested even when the text was already empty, so clearing always restores the
            // watermark if it is enabled.
            setShowWatermark(true);
            if (!"".equals(_stringRenderer.getText())) {
                _stringRenderer.setText("");
                internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
                toRet = true;
            }
        }
        return toRet;
    }

    public final Color getTextColor() {
        return _textColor;
    }

    public final void setTextColor(Color textColor_) {
        // Compared by reference, so an equal but distinct Color still counts as a change; when
        // onGuiEvent handles the dispatched event, checkGUI applies the new color.
        if (textColor_ != _textColor) {
            _textColor = textColor_;
            internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
        }
    }

    public final boolean isPassword() {
        return _stringRenderer.isPassword();
    }

    /**
     * Compared with the renderer's state, so repeated calls do nothing; the watermark is masked
     * the same way as the text.
     */
    public final void setPassword(boolean password_) {
        if (password_ != _stringRenderer.isPassword()) {
            _isPassword = password_;
            _stringRenderer.setPassword(_isPassword);
            _watermark.setPassword(_isPassword);
            internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
        }
    }

    /**
     * Applied to both children so the watermark lines up with the text it replaces.
     */
    public final void setHorizontalAlignment(EXRHorizontalAlignment h_) {
        _stringRenderer.setHorizontalAlignment(h_);
        _watermark.setHorizontalAlignment(h_);
        internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
    }

    public final void setVerticalAlignment(EXRVerticalAlignment v_) {
        _stringRenderer.setVerticalAlignment(v_);
        _watermark.setVerticalAlignment(v_);
        internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
    }

    /**
     * setShowWatermark(true) runs even when text is present, so an enabled watermark hides the
     * current text until the next non-empty setText or focus gain. showAsPassword masks only the
     * watermark.
     */
    public final void setWatermarkText(String watermarkText_, boolean showAsPassword) {
        setShowWatermark(true);
        _watermark.setPassword(showAsPassword);
        _watermark.setText(watermarkText_);
    }

    /**
     * Records whether the last MOUSE_CLICK reached the select-all click count.
     */
    boolean _allSelected = false;

    @Override
    protected final void onMouseEvent(TXMouseEvent event_) {
        super.onMouseEvent(event_);
        switch (event_.getType()) {
            case MOUSE_DOWN:
                if (!isFocused()) {
                    requestFocus();
                }
                // Runs on every press, and GUI_FOCUS_GAIN also calls it, so it may run twice for
                // one click that brings focus.
                doOnFocusEntered();
                // The cursor shows only if both the cursor and the control are enabled, and only
                // then is it moved to the pressed x, offset by the renderer's left edge.
                _stringRenderer.setCursorOn(_cursorEnabled && isEnabled());
                if (_stringRenderer.isCursorOn()) {
                    _stringRenderer.setCursorPosAt(_stringRenderer.getLeft() + event_.getLeft());
                }
                update();
                break;
            case MOUSE_CLICK:
                // With the default count 2, a single click clears _allSelected and a double click
                // selects all the text.
                if (event_.getClickCount() >= _selectAllClickCount) {
                    selectAll(true);
                    _allSelected = true;
                } else {
                    _allSelected = false;
                }
                break;
        }
    }

    protected void doOnFocusEntered() {
    }

    @Override
    protected final void onKeyboardEvent(TXKeyboardEvent event_) {
        if (hasPermission()) {
            super.onKeyboardEvent(event_);
            switch (event_.getType()) {
                case KEY_COMMAND:
                    switch (event_.getCommand()) {
                        case CTRL_V:
                            try {
                                // Read before the read-only check, so a clipboard without text is
                                // passed to lib.unhandledException even in a read-only field.
                                String data = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
                                if (!_readOnly) {
                                    setClipboardData(data);
                                }
                            } catch (UnsupportedFlavorException | IOException ex) {
                                lib.unhandledException(ex);
                            }
                            break;
                        case CTRL_C:
                        case CTRL_X:
                            Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
                            // pre and pos are captured before copying. A cut drops the selection
                            // by joining them and puts the cursor where the selection began, e.g.
                            // pre "a" and pos "de" give "ade" with the cursor at 1. The text is
                            // written to the renderer directly, without a content-changed event.
                            String pre = _stringRenderer.getTextBegin();
                            String pos = _stringRenderer.getTextEnd();
                            clip.setContents(new StringSelection(_stringRenderer.getTextSelected()), null);
                            if (event_.getCommand() == TXKeyboardEvent.KeyCommand.CTRL_X && !_readOnly) {
                                _stringRenderer.setCursorIndex(pre.length());
                                _stringRenderer.setText(pre + pos);
                            }
                            break;
                    }

                    break;
                case KEY_PRESS: // in editing
                    switch (event_.getKeyCode()) {
                        case java.awt.event.KeyEvent.VK_TAB:
                            onKeyDown();
                            doOnTab();
                            break;
                        case java.awt.event.KeyEvent.VK_ESCAPE:
                            onKeyDown();
                            doOnEscape();
                            _changing = false;
                            break;
                        default:
                            // Accepts chars from space (32) upward and rejects the Delete key,
                            // checked by both code and char 127, so control characters insert
                            // nothing.
                            if (event_.getKeyChar() >= ' ' //32
                                    && event_.getKeyCode() != 127
                                    && event_.getKeyChar() != (char) (127)
                                    && !_readOnly) {
                                // The typed char replaces the selection: pre "a", pos "bc" and key
                                // x give "axbc" with the cursor at 2. The cursor and _changing
                                // update only if setText accepted the result, but onKeyPress runs
                                // for every printable key in an editable field.
                                String pre = _stringRenderer.getTextBegin();
                                String pos = _stringRenderer.getTextEnd();
                                pre += event_.getKeyChar();
                                if (setText(pre + pos)) {
                                    _changing = true;
                                    _stringRenderer.setCursorIndex(pre.length());
                                    internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
                                }
                                onKeyPress();
                            }
                            // Runs for every key reaching this default branch, printable or not.
                            onKeyDown();
                            break;

                    }
                    break;
                case KEY_DOWN:
                    // Runs first on every KEY_DOWN, before the key-specific handling.
                    onKeyDown();
                    switch (event_.getKeyCode()) {
                        case java.awt.event.KeyEvent.VK_ENTER:
                            actionPerformed();
                            _changing = false;
                            break;
                        case java.awt.event.KeyEvent.VK_RIGHT:
                            _stringRenderer.cursorRight(!event_.hasShift());// true if shift not down
                            // The event makes onGuiEvent run checkGUI, which refreshes the view
                            // after the cursor or selection moves.
                            internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
                            break;
                        case java.awt.event.KeyEvent.VK_LEFT:
                            _stringRenderer.cursorLeft(!event_.hasShift());
                            internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
                            break;
                        case java.awt.event.KeyEvent.VK_BACK_SPACE: {
                            if (_readOnly) {
                                break;
                            }
                            // With a selection, joining pre and pos removes it; without one, the
                            // last char of pre is removed, e.g. pre "ab" and pos "c" give "ac"
                            // with the cursor at 1. At the start of the text pre is empty and
                            // nothing is removed. An empty result takes setText's empty-text path
                            // and may show the watermark.
                            String pre = _stringRenderer.getTextBegin();
                            String selected = _stringRenderer.getTextSelected();
                            String pos = _stringRenderer.getTextEnd();
                            if (selected.length() == 0) {
                                if (pre.length() > 0) {
                                    pre = pre.substring(0, pre.length() - 1);
                                }
                            }
                            String result = pre + pos;
                            _stringRenderer.setCursorIndex(pre.length());
                            setText(result);
                            internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
                            break;
                        }
                        case java.awt.event.KeyEvent.VK_HOME: {
                            // Home moves the cursor to 0 and anchors the selection start there;
                            // End does the same at the text length with the selection end.
                            _stringRenderer.setCursorIndex(0);
                            _stringRenderer.setSelectionStart(0);
                            internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
                            break;
                        }
                        case java.awt.event.KeyEvent.VK_END: {
                            int len = _stringRenderer.getText().length();
                            _stringRenderer.setCursorIndex(len);
                            _stringRenderer.setSelectionEnd(len);
                            internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
                            break;
                        }
                        // Removes the selection, or else the first char of pos, e.g. pre "a" and
                        // pos "bc" give "ac" with the cursor kept at 1.
                        case 127: {
                            if (_readOnly) {
                                break;
                            }
                            String pre = _stringRenderer.getTextBegin();
                            String selected = _stringRenderer.getTextSelected();
                            String pos = _stringRenderer.getTextEnd();
                            if (selected.length() == 0) {
                                if (pos.length() > 0) {
                                    pos = pos.substring(1);
                                }
                            }
                            String result = pre + pos;
                            setText(result);
                            _stringRenderer.setCursorIndex(pre.length());
                            internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
                            break;
                        }
                    }
                    break;
                case KEY_UP:
                    switch (event_.getKeyCode()) {
                        case java.awt.event.KeyEvent.VK_SHIFT:
                            _resetSelection = true;
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Hook run after each printable key in an editable field, whether or not the text changed.
     */
    protected void onKeyPress() {

    }

    /**
     * Hook run on every KEY_DOWN and every KEY_PRESS that passes the permission check.
     */
    protected void onKeyDown() {

    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);
        if (_constructed) {
            switch (event_.getType()) {
                case GUI_FOCUS_GAIN:
                    // In a read-only field, focus gain changes nothing: no cursor, no watermark
                    // change and no doOnFocusEntered.
                    if (!_readOnly) {
                        _resetSelection = true;
                        setShowWatermark(false);
                        _stringRenderer.setCursorOn(_cursorEnabled);
                        doOnFocusEntered();
                        internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
                    }
                    break;
                // Focus-lost and focus-not-lost both run the same focus-lost handling.
                case GUI_FOCUS_NOT_LOST:
                case GUI_FOCUS_LOST:
                    doOnFocusLost();
                    break;
                case GUI_BOUNDS_CHANGED:
                    // Both children are resized to the whole control from 0,0, replacing the
                    // 1-pixel insets set in the constructor.
                    _watermark.setBounds(0, 0, getWidth(), getHeight());
                    _stringRenderer.setBounds(0, 0, getWidth(), getHeight());
                    break;
                case GUI_ENABLED_CHANGED:
                    // The children follow the control's enabled state, and checkGUI switches the
                    // text color between normal and dimmed.
                    _watermark.setEnabled(isEnabled());
                    _stringRenderer.setEnabled(isEnabled());
                    checkGUI();
                    break;
                case GUI_CONTENT_CHANGED:
                    checkGUI();
                    break;
            }
        }
    }

    public final void setReadOnly(boolean readOnly_) {
        _readOnly = readOnly_;
    }

    /**
     * Applies only to the watermark child; the text renderer keeps the font pack given to the
     * constructor.
     */
    public final void setWatermarkFontPack(TXRFontPack watermarkFontPack_) {
        _watermark.setColor(watermarkFontPack_.getFontColor());
        _watermark.setHorizontalAlignment(watermarkFontPack_.getHorizontalAlignment());
        _watermark.setVerticalAlignment(watermarkFontPack_.getVerticalAlignment());
        _watermark.setFont(watermarkFontPack_.getFont());
    }

    /**
     * Exactly one child is shown: the watermark only when requested and _watermarkEnabled is true,
     * otherwise the renderer. E.g. with the watermark disabled, a call with true still leaves the
     * renderer visible and enabled.
     */
    private void setShowWatermark(boolean showWatermark) {
        showWatermark &= _watermarkEnabled;
        _stringRenderer.setEnabled(!showWatermark);
        _stringRenderer.setVisible(!showWatermark);
        _watermark.setEnabled(showWatermark);
        _watermark.setVisible(showWatermark);
    }

    /**
     * Affects only later setShowWatermark calls; the current visibility is not changed here.
     */
    public final void setWatermarkEnabled(boolean showWatermark) {
        _watermarkEnabled = showWatermark;
    }

    /**
     * Border color saved by the first setError(true) so setError(false) can restore it; the flag
     * stops repeated error calls from saving red as the original.
     */
    private Color _previousBorderColor = null;
    private boolean _previousBorderColorSet;

    /**
     * An error turns the border red, shows it and selects all the text. Clearing restores the
     * saved color once, hides the border even if it was shown before, and clears the selection.
     * requestFocus_ focuses the field in both cases.
     */
    public final void setError(boolean isError_, boolean requestFocus_) {
        if (isError_) {
            if (!_previousBorderColorSet) {
                _previousBorderColor = getBorderColor();
                _previousBorderColorSet = true;
            }
            setBorderColor(Color.red);
            setShowBorder(true);
            selectAll(true);
        } else {
            if (_previousBorderColorSet) {
                setBorderColor(_previousBorderColor);
                _previousBorderColorSet = false;
            }
            setShowBorder(false);
            selectNone();
        }
        if (requestFocus_) {
            requestFocus();
        }
    }

    /**
     * Accepts everything by default; the input inside TXRInputLabeled overrides it.
     */
    protected boolean validate() {
        return true;
    }

    /**
     * Decides, on focus loss with non-empty text, whether actionPerformed runs; not consulted when
     * the text is empty.
     */
    protected abstract boolean validateOnFocusLost();

    protected void doOnEscape() {}
    protected void doOnTab() {}

    /**
     * Empty text shows the watermark (if enabled) and skips the action. Otherwise the watermark is
     * hidden, actionPerformed runs if validateOnFocusLost allows, and the changing flag is
     * cleared. In both cases the cursor is switched off and a content-changed event triggers a
     * recolor.
     */
    protected void doOnFocusLost() {
        if (_stringRenderer.getText().equals("")) {
            setShowWatermark(true);
        } else {
            setShowWatermark(false);
            if (validateOnFocusLost()) {
                actionPerformed();
            }
            _changing = false;
        }
        _stringRenderer.setCursorOn(false);
        internalDispatch(new TXGuiEvent(x.gui.components.core.events.gui.EEventType_GUI.GUI_CONTENT_CHANGED, this));
    }

    public void setCursorIndex(int i_, boolean resetSelections_) {
        _stringRenderer.setCursorIndex(i_);
    }

    /**
     * Hook consulted by internalSetText for non-password text; returning false keeps the old text,
     * though the content-changed event is still dispatched.
     */
    protected boolean checkMaxSize(String text_){
        return true;
    }
    
    protected String validateNewText(String text_) {
        return text_;
    }

    /**
     * On a mismatch or empty text, both fields are marked as errors, but only this one takes
     * focus.
     */
    public boolean validatePassword(TXRInput _pass2) {
        String pass1 = getText();
        String pass2 = _pass2.getText();
        boolean validPass = isValidPass(pass1, pass2);
        if (!validPass) {
            setError(true, true);
            _pass2.setError(true, false);
        }
        return validPass;
    }

    public boolean isValidPass(String pass1, String pass2) {
        // E.g. "abc" and "abc" pass, while "" and "", or "abc" and "abd", fail; a null pass2 fails
        // through equals.
        return pass1 != null && !pass1.isEmpty() && pass1.equals(pass2);
    }

    public boolean validateEmail() {
        String email = String.valueOf(getText()).toLowerCase();
        int indexA = email.indexOf("@");
        int indexB = email.indexOf(".", indexA + 2);
        boolean validEmail = indexA > 0 && indexB > 0 && email.length() > indexB + 1;
        if (!validEmail) {
            setError(true, true);
        }
        return validEmail;
    }

    /**
     * Requires non-empty text and, when len_ > 0, at least len_ chars, e.g. len_ 3 rejects "ab"
     * and accepts "abc". Zero or a negative len_ only checks for non-empty text. A failure marks
     * the field as an error and focuses it.
     */
    public boolean validateText(int len_) {
        String text = getText();
        boolean validText = text != null && !text.isEmpty();
        boolean toReturn;
        if (len_ > 0) {
            toReturn = validText && text.length() >= len_;
        } else {
            toReturn = validText;
        }
        if (!toReturn) {
            setError(true, true);
        }
        return toReturn;
    }
}
