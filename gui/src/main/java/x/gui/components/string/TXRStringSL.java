/*
 * Single-line text element that paints a string inside its area, with optional password masking, a
 * caret bar and a highlighted selection. Font metrics are taken lazily from the Graphics2D during
 * paint, and until then updateMetrics does nothing; setFont and a parent zoom change clear them so
 * the next paint measures again. updateMetrics derives the painted string, its pixel size, the
 * alignment offsets, the caret x and the selection rectangle, and paint only reads those fields.
 * Mouse down maps an x coordinate to a caret index, a click requests focus, and focus events
 * switch the caret and selection on or off.
 */
package x.gui.components.string;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import x.etc.lib;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

/**
 * Represents a String GUI element.
 *
 *
 */
public class TXRStringSL extends TXRArea {

    /**
     * Cached from the graphics of a paint call; while null, every derived layout field below is
     * left as it was.
     */
    private FontMetrics _metrics;
    private boolean _isPassword;
    private Font _font;
    private String _text = "";
    /**
     * The string actually drawn: _text itself, or one "*" per character when _isPassword is set,
     * so indexes match _text.
     */
    private String _pText = "";
    private Color _fontColor = Color.black;
    private int _pTextWidth;
    private int _pTextHeight;
    private int _pTextAscent;
    private EXRVerticalAlignment _vAlign = EXRVerticalAlignment.CENTER;
    /**
     * Baseline y and left x of the painted text, relative to this area, as set by the alignment
     * switches in updateMetrics.
     */
    private int _pTextY;
    private EXRHorizontalAlignment _hAlign = EXRHorizontalAlignment.LEFT;
    private int _pTextX;
    /**
     * -1 means no selection; setCursorIndex collapses both ends onto the caret index.
     */
    private int _selectionStart = -1;
    private int _selectionEnd = -1;
    /**
     * Selection rectangle as an offset from _pTextX and a width, both in pixels.
     */
    private int _pTextSelectionLeft;
    private int _pTextSelectionWidth;
    private boolean _selectionEnabled;
    private int _mousePointX;
    private int _mousePointY;
    private boolean _enablePoint;

    private int _cursorIndex = 0;
    private boolean _cursorEnabled = false;
    private int _cursorX;
    private boolean _showCursor = false;
    private Color _cursorColor = Color.lightGray;
    private Color _selectionColor = Color.darkGray;

    public TXRStringSL(int left_, int top_, int width_, int height_, String text_, TXRFontPack fontPack_) {
        this(left_, top_, width_, height_, text_, fontPack_.getFont(), fontPack_.getFontColor(), fontPack_.getHorizontalAlignment(), fontPack_.getVerticalAlignment());
    }

    public TXRStringSL(int left_, int top_, int width_, int height_, String text_) {
        this(left_, top_, width_, height_, text_, null, Color.white, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
    }

    /**
     * _metrics is still null here, so these setters only store values; layout is computed on the
     * first paint.
     */
    public TXRStringSL(int left_, int top_, int width_, int height_, String text_, Font font_, Color fontColor_, EXRHorizontalAlignment h_, EXRVerticalAlignment v_) {
        super(left_, top_, width_, height_);
        setText(text_);
        setFont(font_);
        setFontColor(fontColor_);
        setHorizontalAlignment(h_);
        setVerticalAlignment(v_);
    }


    @Override
    public String toString() {
        return _text;
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        g2d_.setFont(_font);

        // The font was set just above, so the fetched metrics match it; layout is then recomputed
        // before anything is drawn.
        if (_metrics == null) {
            _metrics = g2d_.getFontMetrics();
            updateMetrics();
        }
        if (_selectionEnabled) {
            g2d_.setColor(_selectionColor);
            // The top is the baseline minus the ascent, so the rectangle covers the full line
            // height behind the glyphs.
            g2d_.fillRect(_pTextX + _pTextSelectionLeft, _pTextY - (_pTextAscent), _pTextSelectionWidth, _pTextHeight);
        }
        if (_showCursor) {
            g2d_.setColor(_cursorColor);
            // The caret is a 2 px wide bar at the offset computed from the text before the caret.
            g2d_.fillRect(_pTextX + _cursorX, _pTextY - (_pTextAscent), 2, _pTextHeight);
        }

        g2d_.setColor(_fontColor);
        g2d_.setFont(_font);
        g2d_.drawString(_pText, _pTextX, _pTextY);

        if (_enablePoint) {
            // Marks the last mouse-down point with a 10 by 10 cyan cross when _enablePoint is set.
            paintCross(g2d_, _mousePointX, _mousePointY, 10, 10, Color.cyan);
        }

    }


    @Override
    protected void onMouseEvent(TXMouseEvent event_) {
        super.onMouseEvent(event_);

        switch (event_.getType()) {
            case MOUSE_DOWN:
                _mousePointX = event_.getLeft();
                _mousePointY = event_.getTop();
                setCursorPosAt(_mousePointX);
                break;
            case MOUSE_CLICK:
                requestFocus();
                break;
        }
    }

    /**
     * Maps an x position in this area's coordinates to a caret index; it reads _metrics, so a
     * paint must have run first. Positions left of the text give 0 and right of it give the full
     * length, even with the caret disabled.
     */
    public final void setCursorPosAt(int left_) {
        try {


            if (_pTextX > left_) { //mouse is on left than text
                setCursorIndex(0);
            } else if ((_pTextX + _pTextWidth) < left_) { //mouse is on right of text
                setCursorIndex(_pText.length());

            } else { //between
                // Distance from the start of the painted text to the pointer.
                int point = left_ - _pTextX;

                boolean continuar = true;
                int len = _pText.length();
                // Starting at the full length, each pass measures the first len-1 characters plus
                // 3/4 of the len-th and steps back while that exceeds point, so a pointer counts
                // as past a character once it crosses 3/4 of its width. Example: "ab", each char 8
                // px, point 13: len 2 gives 8+6=14 > 13, len 1 gives 0+6=6, so the index is 1; at
                // point 15 it stays 2.
                do {

                    String full;
                    String half;
                    if (len > 1) {
                        full = _pText.substring(0, len - 1);//first part
                        half = _pText.substring(len - 1, len);//last part
                    } else if (len == 1) {
                        full = "";
                        half = _pText.substring(0, 1);
                    } else {
                        full = "";
                        half = "";
                    }

                    String subb = _pText.substring(0, len);//first part

                    int size = _metrics.stringWidth(subb);

                    size = (int) (_metrics.stringWidth(full) + (_metrics.stringWidth(half) * 0.75));

                    if (size > point) {
                        //continuar valendo
                        len--;
                    } else {
                        continuar = false;
                    }
                } while (continuar && len > 0);


                // Only in this between-the-text case does a disabled caret leave the index
                // unchanged.
                if (_cursorEnabled) {
                    setCursorIndex(len);
                    _showCursor = true;
                }
            }

        } catch (StringIndexOutOfBoundsException ex) {
            if (this.getParent() == null) {
                throw new StringIndexOutOfBoundsException("Exception at TXRStringSL text " + getText() + ", parent is null");
            } else {
                throw new StringIndexOutOfBoundsException("Exception at TXRStringSL text " + getText() + ", parent is: " + this.getParent().getHierarc());
            }
        }


    }


    /**
     * Clamps by recursing once: with a 5-character text, 9 becomes 5 and -2 becomes 0. Setting the
     * caret also collapses the selection to it.
     */
    public void setCursorIndex(int cursorIndex_) {
        if (cursorIndex_ > _text.length()) {
            setCursorIndex(_text.length());
        } else if (cursorIndex_ < 0) {
            setCursorIndex(0);
        } else {
            _cursorIndex = cursorIndex_;
            _selectionStart = _cursorIndex;
            _selectionEnd = _cursorIndex;
            updateMetrics();
        }

    }

    public int getCursorIndex() {
        return _cursorIndex;
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);

        switch (event_.getType()) {
            case GUI_PARENT_ZOOM_CHANGED:
                // Dropping the metrics makes the next paint fetch new ones and redo the layout.
                _metrics = null;
                break;
            case GUI_FOCUS_GAIN:
                setCursorOn(true);
                break;
            case GUI_FOCUS_LOST:
            case GUI_FOCUS_NOT_LOST:
            case GUI_FOCUS_OUTSIDE:
                // Any of these focus outcomes hides the caret and drops the selection.
                setCursorOn(false);
                setSelectionEnabled(false);
                break;

        }
    }

    /**
     * Recomputes every painted position from _metrics; it is a no-op before the first paint.
     */
    private void updateMetrics() {

        if (_metrics != null) {
            _pText = (_isPassword) ? lib.strReplicate("*", _text.length()) : _text;

            _pTextWidth = _metrics.stringWidth(_pText);
            _pTextHeight = _metrics.getHeight();
            _pTextAscent = _metrics.getAscent();


            //horizontal
            switch (_hAlign) {
                case CENTER:
                    // Example: width 100, text 40 px wide gives x = -1 + 30 = 29.
                    _pTextX = -1 + (getWidth() - _pTextWidth) / 2;
                    break;
                case RIGHT:
                    // Example: width 100, text 40 px wide gives x = -1 + 100 - 40 = 59.
                    _pTextX = -1 + getWidth() - _pTextWidth;
                    break;
                default:
                    _pTextX = 0;
            }

            switch (_vAlign) {
                case TOP:
                    // Baseline at the ascent puts the top of the glyphs at the top edge.
                    _pTextY = _pTextAscent;
                    break;
                case CENTER:
                    // Example: height 30, line height 16, ascent 12 gives y = -1 + 12 + 7 = 18;
                    // any other value than TOP or CENTER aligns to the bottom, here 25.
                    _pTextY = -1 + _pTextAscent + (getHeight() - _pTextHeight) / 2;
                    break;
                default:
                    _pTextY = -1 + _pTextAscent + (getHeight() - _pTextHeight);
            }


            //cursor
            if (_showCursor) {
                // The caret x is only refreshed while the caret is shown, so it stays stale while
                // hidden.
                String preCursor = _pText.substring(0, _cursorIndex);
                _cursorX = _metrics.stringWidth(preCursor) - 1;
            }

            //selection
            if (_selectionEnabled && _selectionStart > -1 && _selectionStart < _selectionEnd && _selectionEnd <= _pText.length()) {
                String pre = _pText.substring(0, _selectionStart);
                String sel = _pText.substring(_selectionStart, _selectionEnd);
                String pos = _pText.substring(_selectionEnd);

                _pTextSelectionLeft = _metrics.stringWidth(pre);
                _pTextSelectionWidth = _metrics.stringWidth(sel);
            } else {
                _selectionEnabled = false;
                _pTextSelectionLeft = 0;
                _pTextSelectionWidth = 0;
            }
        }

    }


    /**
     * Null becomes the empty string, and the same text returns early; new text clears the
     * selection flag and clamps the caret and selection end to the new length.
     */
    public void setText(String text_) {

        if (text_ == null) {
            this.setText("");
        } else {
            if (!text_.equals(_text)) {
                _selectionEnabled = false;
                _text = text_;
                if (_cursorIndex > _text.length()) {
                    _cursorIndex = _text.length();
                }
                if (_selectionEnd > _text.length()) {
                    _selectionEnd = _text.length();
                }
                updateMetrics();
            }
        }


    }

    public String getText() {
        return _text;
    }

    /**
     * Reads _text, so it returns the real characters even in password mode; empty when start is
     * not below end.
     */
    public final String getTextSelected() {
        if (getSelectionIndexStart() < getSelectionIndexEnd()) {
            return _text.substring(getSelectionIndexStart(), getSelectionIndexEnd());
        } else {
            return "";
        }
    }

    public final int getSelectionIndexStart() {
        return _selectionStart;
    }

    /**
     * A start at or past the end returns the whole text; a negative start throws inside substring
     * and the catch prints a line and returns the whole text.
     */
    public final String getTextBegin() {
        try {
            int textBegin = getSelectionIndexStart();
            if (textBegin < _text.length()) {
                return _text.substring(0, textBegin);
            } else {
                return _text;
            }
        } catch (Exception ex) {
            System.out.println("Exception here.");
            return _text;
        }
    }

    /**
     * Text after the selection end, or empty when the end is -1 or past the text.
     */
    public final String getTextEnd() {
        int textEnd = getSelectionIndexEnd();
        if (textEnd < 0 || textEnd > _text.length()) {
            return "";
        } else {
            return _text.substring(textEnd);
        }
    }

    public final int getSelectionIndexEnd() {
        return _selectionEnd;
    }

    /**
     * Compared by reference; a new font only clears the metrics, and positions update on the next
     * paint.
     */
    public final void setFont(Font font_) {
        if (font_ != _font) {
            _font = font_;
            _metrics = null;
        }
    }

    public final Font getFont() {
        return _font;
    }

    private void setFontColor(Color fontColor_) {
        _fontColor = fontColor_;
    }

    public final void setHorizontalAlignment(EXRHorizontalAlignment h_) {
        if (h_ != _hAlign) {
            _hAlign = h_;
            updateMetrics();
        }
    }

    public final void setVerticalAlignment(EXRVerticalAlignment v_) {
        if (v_ != _vAlign) {
            _vAlign = v_;
            updateMetrics();
        }
    }

    public void setAlignment(EXRHorizontalAlignment h_, EXRVerticalAlignment v_) {
        this.setHorizontalAlignment(h_);
        this.setVerticalAlignment(v_);
    }

    public final boolean isCursorOn() {
        return _cursorEnabled && _showCursor;
    }

    /**
     * The caret can only be shown while enabled, so setCursorEnabled(true) must come before
     * setCursorOn(true).
     */
    public final void setCursorOn(boolean showCursor_) {
        _showCursor = _cursorEnabled && showCursor_;
        updateMetrics();
    }

    public void setCursorEnabled(boolean cursorEnabled_) {
        if (_cursorEnabled != cursorEnabled_) {
            _cursorEnabled = cursorEnabled_;
            updateMetrics();
        }
    }

    public void setColor(Color fontColor_) {
        // Assigns when either colour is null or the RGB values differ; an equal colour keeps the
        // stored object.
        if (_fontColor == null || fontColor_ == null || _fontColor.getRGB() != fontColor_.getRGB()) {
            _fontColor = fontColor_;
        }
    }

    /**
     * Returns 0 before the first paint; TXRTitleMain uses that to detect that measuring was not
     * yet possible.
     */
    public int internalStringWidth(String l_) {
        return _metrics == null ? 0 : _metrics.stringWidth(l_);
    }

    public void setSelectionStart(int selectionStart_) {
        // Stored as is; updateMetrics decides whether the resulting range can stay selected.
        _selectionStart = selectionStart_;
        updateMetrics();
    }

    public void setCursorColor(Color cursorColor_) {
        _cursorColor = cursorColor_;
    }

    public void setSelectionColor(Color selectionColor_) {
        _selectionColor = selectionColor_;
    }

    public void setPassword(boolean password_) {
        _isPassword = password_;
        updateMetrics();
    }

    public boolean isPassword() {
        return _isPassword;
    }

    public final void setSelectionEnd(int selectionEnd_) {
        // -1 means the selection ends at the caret.
        if (selectionEnd_ == -1) {
            _selectionEnd = _cursorIndex;
        } else {
            _selectionEnd = selectionEnd_;
        }
        updateMetrics();
    }

    public final void cursorLeft(boolean resetSelections_) {
        // Moves the caret one left, clamped at 0, which collapses the selection, then sets the
        // start to the same index again.
        setCursorIndex(_cursorIndex - 1);
        setSelectionStart(_cursorIndex);
    }

    public final void cursorRight(boolean resetSelections_) {
        setCursorIndex(_cursorIndex + 1);
    }

    public void setSelectionEnabled(boolean b_) {
        // Enabling sticks only if the current range is valid, and only once metrics exist for
        // updateMetrics to check it.
        _selectionEnabled = b_;
        updateMetrics();
    }

}
