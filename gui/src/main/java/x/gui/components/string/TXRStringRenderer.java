package x.gui.components.string;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import x.etc.lib;
import x.gui.components.core.TXRgui;
import x.gui.frame.main.TXMainFrame;

public class TXRStringRenderer
{
  private boolean _enabled = true;
  private int _left, _top, _width, _height;
  private String _text = "";
  private String fullWorkText = "";
  private Font _font = TXRFontManager.HELVETICA_PLAIN_12;
  private FontMetrics _metrics;
  private Dimension _textDimension;
  private EXRHorizontalAlignment _hAlign;
  private EXRVerticalAlignment _vAlign;
  private boolean _password;
  private int _textLeft, _textBase;
  private String _passwordChar = "*";
  private boolean _constructed;
  private int _paddingLeft, _paddingTop, _paddingRight, _paddingBottom;

  private Color _paintingColor;
  private Color _shadowColor;
  private boolean	_customCursorColor = false;
  private Color _cursorColor;
  private Color _color;

  private boolean _focusRect;
  private boolean _paintBorder;
  private Color _borderColor;
  private Color _selectionColor;

  private boolean _checkGui;

  private Color _background;

  private int _shift = 1;

  @Override
  public String toString()
  {
    return _text;
  }

  /**
   * Constructs a new StringRenderer with default font (HelveticaPlain12) and
   * white color.
   *
   * @param left_   Position at X axis, relative to component's Left.
   * @param top_    Position at Y axis, relative to component's Top.
   * @param width_  Total width of the StringRenderer.
   * @param height_ Total height of the StringRenderer.
   * @param text_   Text formatted into the StringRenderer.
   */
  public TXRStringRenderer(int left_, int top_, int width_, int height_, String text_)
  {
    this(left_, top_, width_, height_, text_, Color.white);
  }

  /**
   * Constructs a new StringRenderer with default font (HelveticaPlain12).
   *
   * @param left_   Position at X axis, relative to component's Left.
   * @param top_    Position at Y axis, relative to component's Top.
   * @param width_  Total width of the StringRenderer.
   * @param height_ Total height of the StringRenderer.
   * @param text_   Text formatted into the StringRenderer.
   * @param color_  Color of the Font.
   */
  public TXRStringRenderer(int left_, int top_, int width_, int height_, String text_, Color color_)
  {
    this(left_, top_, width_, height_, text_, color_ , null, EXRHorizontalAlignment.LEFT,
        EXRVerticalAlignment.CENTER);
  }

  public TXRStringRenderer(int left_, int top_, int width_, int height_, String text_, TXRFontPack fontPack_)
  {
    this(left_, top_, width_, height_, text_, fontPack_.getFontColor(), fontPack_.getFont(),
        fontPack_.getHorizontalAlignment(), fontPack_.getVerticalAlignment());

    setShadowColor(fontPack_.getShadowColor());
  }

  /**
   * Constructs a new StringRenderer.
   *
   * @param left_   Position at X axis, relative to component's Left.
   * @param top_    Position at Y axis, relative to component's Top.
   * @param width_  Total width of the StringRenderer.
   * @param height_ Total height of the StringRenderer.
   * @param text_   Text formatted into the StringRenderer.
   * @param color_  Color of the Font.
   */
  public TXRStringRenderer(int left_, int top_, int width_, int height_,
                           String text_, Color color_, Font font_, EXRHorizontalAlignment hAlign_, EXRVerticalAlignment vAlign_)
  {
    setBounds(left_, top_, width_, height_);
    setText(text_);
    setColor(color_);
    _hAlign = hAlign_;
    _vAlign = vAlign_;

    setCursorIndex(0, true);
    setFont(font_);

    // Must come before _constructed is set. Every setter above runs while _constructed is false,
    // so none of them touches this object. The single updateMetrics at the end does the first
    // layout.
    _textDimension = new Dimension(0, 0);

    _constructed = true;
    // _checkGui starts false, so setCursorIndex above did not re-enable it. This enables
    // recalculation for the call below.
    _checkGui = true;

    updateMetrics();
  }

  /**
   * The width of the current text formatted into the StringRenderer when using
   * the current font. The return is negative if it is unable to compute the
   * size of the text.
   *
   * @return The X-axis component of the size of this StringRenderer object.
   */
  final public int getStringWidth()
  {
    return internalStringWidth(_text);
  }

  final public int getStringHeight()
  {
    return internalStringHeight(_text);
  }

  public int internalStringWidth(String text_)
  {
    // Returns -1 before the first successful updateMetrics, or for null text.
    if ((_metrics != null) && (text_ != null))
    {
      return _metrics.stringWidth(text_);
    }

    return -1;
  }

  private int internalStringHeight(String text_)
  {
    if ((_metrics != null) && (text_ != null))
    {
      // The height is the font's line height; the text content is not measured.
      return _metrics.getHeight();
    }

    return -1;
  }

  /**
   * Updates the font metrics according to new font.
   */
  final public void updateMetrics()
  {
    // Skipped until the constructor finishes: _textDimension is still null during the
    // constructor's setters. Also skipped while checks are suspended, and for a non-positive size,
    // which BufferedImage would reject.
    if (_constructed && _checkGui && (_width > 0) && (_height > 0))
    {
      // The image exists only to obtain a Graphics2D whose FontMetrics match _font. It is never
      // drawn.
      BufferedImage tempImage = new BufferedImage(_width, _height, BufferedImage.TYPE_4BYTE_ABGR);
      Graphics2D _graphics = tempImage.createGraphics();

      _graphics.setFont(_font);
      _metrics = _graphics.getFontMetrics();

      // Measured on fullWorkText, so in password mode the size is that of the masked string.
      _textDimension.width = internalStringWidth(fullWorkText);
      _textDimension.height = _metrics.getHeight();

      /* Horizontal */

      int textWidth = internalStringWidth(fullWorkText);

      switch (_hAlign)
      {
        case CENTER:
        {
          // Integer division drops the odd pixel. For width 100, text 40, paddingLeft 0 and shift
          // 1, _textLeft = 0 + 30 + 1 = 31.
          _textLeft = _paddingLeft + ((_width - textWidth) / 2) + getShift();
        }
        break;
        case RIGHT:
        {
          // Right edge minus paddingRight; paddingLeft is ignored. For width 100, text 40 and
          // paddingRight 5, _textLeft = 55.
          _textLeft = _width - textWidth - _paddingRight;
        }
        break;
        default:
        {
          _textLeft = _paddingLeft + 0;
        }
        break;
      }

      /* Vertical */

      int textHeight = _metrics.getHeight();
      switch (_vAlign)
      {
        case TOP:
        {
          _textBase = _paddingTop + _metrics.getAscent();
        }
        break;
        case CENTER:
        {
          // Padding is not used when centring vertically. For height 30, metrics height 15 and
          // ascent 12, _textBase = 12 + 7 = 19.
          _textBase = _metrics.getAscent() + ((_height - textHeight) / 2);
        }
        break;
        default:
        {
          // Bottom alignment puts the bottom of the line's full height paddingBottom pixels above
          // the box bottom.
          _textBase = _height - textHeight + _metrics.getAscent() - _paddingBottom;
        }
        break;
      }

      // Runs on every recalculation that passes the guard, which is one reason setters are batched
      // with startCheckGui.
      TXMainFrame.updateAll();
    }
  }

  /**
   * The character used when the password property is set.
   *
   * @param passwordChar_
   */
  final public void setPasswordChar(String passwordChar_)
  {
    _passwordChar = passwordChar_;
    fullWorkText = um_toPassword(_text);
    updateMetrics();
  }

  /**
   * Gets the font used to render the text.
   *
   * @return A Font object.
   */
  final public Font getFont()
  {
    return _font;
  }

  /**
   * Sets the Font for rendering the text.
   *
   * @param font_ Font object, if null, it will renders the default font.
   */
  final public void setFont(Font font_)
  {
    // Compared by reference. Null always maps to the default font.
    if (_font != font_)
    {
      _font = (font_ == null) ? TXRFontManager.HELVETICA_PLAIN_12 : font_;
      updateMetrics();
    }
  }

  /**
   * Gets the text color.
   *
   * @return A Color object.
   */
  final public Color getColor()
  {
    return _color;
  }

  /**
   * Sets the Color for rendering the text.
   *
   * @param color_ Color object. This does not automatically call repaint(),
   *               be sure to call it as necessary.
   */
  final public void setColor(Color color_)
  {
    // The cursor colour follows the inverse of the text colour unless setCursorColor gave a
    // non-null colour. A null text colour leaves the cursor colour unchanged.
    if (color_ != _color)
    {
      _color = color_;
      if (!_customCursorColor && (color_ != null))
      {
        _cursorColor = TXRgui.colorInv(_color);
      }

      uim_updateStrColor();
    }
  }

  /**
   * Obtains the font-shadow color.
   *
   * @return The color used to render the font-shadow.
   */
  final public Color getShadowColor()
  {
    return _shadowColor;
  }

  /**
   * Sets the font-shadow color on the renderer.
   *
   * @param shadowColor_ Color of the shodow.
   */
  final public void setShadowColor(Color shadowColor_)
  {
    _shadowColor = shadowColor_;
  }

  /**
   * The current text that will be rendered.
   *
   * @return The text formatted into the StringRenderer.
   */
  final public String getText()
  {
    return _text;
  }

  /**
   * Sets the current text to render.
   *
   * @param text_ String text that will be renered on the StringRenderer. It will
   *              automatically format the text using the current font.
   */
  final public void setText(String text_)
  {
    // Null is treated as the empty string through a single recursive call. Equal text returns
    // without any recalculation.
    if (text_ == null)
    {
      setText("");
    }
    else if (!text_.equals(_text))
    {
      boolean canCheckGui = startCheckGui();

      _text = text_;
      fullWorkText = um_toPassword(_text);

      // Shortening the text pulls the cursor and both selection ends back inside the new length.
      if (_cursorIndex > (_text.length()))
      {
        setCursorIndex(_text.length(), false);
      }

      if (_selectionStart > (_text.length()))
      {
        setSelectionStart(_text.length());
      }

      if (_selectionEnd > (_text.length()))
      {
        setSelectionEnd(_text.length());
      }

      endCheckGui(canCheckGui);
    }
  }

  /**
   * Position at X axis, relative to component's Left.
   *
   * @return
   */
  final public int getLeft()
  {
    return _left;
  }

  /**
   * Position at Y axis, relative to component's Top.
   *
   * @return
   */
  final public int getTop()
  {
    return _top;
  }

  /**
   * Height of the StringRenderer box.
   *
   * @return
   */
  final public int getHeight()
  {
    return _height;
  }

  /**
   * Width of the StringRenderer box.
   *
   * @return
   */
  final public int getWidth()
  {
    return _width;
  }

  public int toBottom(int m_)
  {
    return _top + _height + m_;
  }

  /**
   * Enables rendering of focus rectangle around the text.
   *
   * @return
   */
  final public boolean isFocusRect()
  {
    return _focusRect;
  }

  /**
   * If enabled, the StringRenderer will render the focus rectangle
   * box around the text.
   * This does not automatically call repaint(), be sure to call it as necessary.
   */
  final public void setFocusRect(boolean focusRect_)
  {
    _focusRect = focusRect_;
    updateMetrics();
  }

  /**
   * If true, the StringRenderer will replace the rendered text with the
   * passwordChar property.
   *
   * @return
   */
  final public boolean isPassword()
  {
    return _password;
  }

  /**
   * If enabled, the StringRenderer will replace the rendered text with the
   * passwordChar property.
   * This does not automatically call repaint(), be sure to call it as necessary.
   */
  final public void setPassword(boolean password_)
  {
    _password = password_;
    fullWorkText = um_toPassword(_text);
    updateMetrics();
  }

  /**
   * The horizontal alignment of the rendered text on the StringRenderer box.
   *
   * @return
   */
  final public EXRHorizontalAlignment getHorizontalAlignment()
  {
    return _hAlign;
  }

  final public void setHorizontalAlignment(EXRHorizontalAlignment h_)
  {
    _hAlign = h_;
    updateMetrics();
  }

  /**
   * The vertical alignment of the rendered text on the StringRenderer box.
   *
   * @return
   */
  final public EXRVerticalAlignment getVerticalAlignment()
  {
    return _vAlign;
  }

  /**
   * The vertical alignment of the rendered text on the StringRenderer box.
   * This does not automatically call repaint(), be sure to call it as necessary.
   *
   * @param v_
   */
  final public void setVerticalAlignment(EXRVerticalAlignment v_)
  {
    _vAlign = v_;
    updateMetrics();
  }

  final public void cursorLeft(boolean resetSelections_)
  {
    boolean canCheckGui = startCheckGui();
    // With resetSelections_ false the selection grows leftwards. Its start follows the cursor
    // while its end stays.
    setCursorIndex(_cursorIndex - 1, resetSelections_);

    setSelectionStart(_cursorIndex);
    endCheckGui(canCheckGui);
  }

  final public void cursorRight(boolean resetSelections_)
  {
    boolean canCheckGui = startCheckGui();
    setCursorIndex(_cursorIndex + 1, resetSelections_);
    // With resetSelections_ false the selection grows rightwards. Its end follows the cursor while
    // its start stays.
    setSelectionEnd(_cursorIndex);
    endCheckGui(canCheckGui);
  }

  final public void setDimensions(int width_, int height_)
  {
    setBounds(_left, _top, width_, height_);
  }

  final public void setPosition(int left_, int top_)
  {
    setBounds(left_, top_, _width, _height);
  }

  final public void setBounds(int left_, int top_, int width_, int height_)
  {
    if ((left_ != _left) || (top_ != _top) || (height_ != _height) || (width_ != _width))
    {
      _left = left_;
      _top = top_;
      _height = height_;
      _width = width_;
      updateMetrics();
    }
  }

  /**
   * Returns the live object, which updateMetrics overwrites in place. Changing it also changes the
   * focus rectangle drawn by paint.
   */
  final public Dimension getDimension()
  {
    return _textDimension;
  }

  final public String getTextBegin()
  {
    int textBegin = getSelectionIndexStart();

    // A start at or past the end yields the whole text.
    if (textBegin < _text.length())
    {
      return _text.substring(0, textBegin);
    }
    else
    {
      return _text;
    }
  }

  final public String getTextSelected()
  {
    return _text.substring(getSelectionIndexStart(), getSelectionIndexEnd());
  }

  final public String getTextEnd()
  {
    int textEnd = getSelectionIndexEnd();

    return _text.substring(textEnd);
  }

  private String um_toPassword(String s_)
  {
    if (s_ != null)
    {
      return (_password) ? (lib.strReplicate(_passwordChar, s_.length())) : s_;
    }

    return "";
  }

  /**
   * Paints the StringRenderer on the context with the current properties.
   *
   * @param g2d_
   */
  final public void paint(Graphics2D g2d_)
  {
    if (_metrics != null)
    {
      // This local _textLeft hides the field of the same name. Both hold the same value here, read
      // through getTextLeft.
      int cursorTop, cursorHeight, _textLeft, cursorLeft;

      g2d_.setFont(_font);

      _textLeft = getTextLeft();
      // The clip and the translation are both undone at the end of paint, so the caller's
      // Graphics2D is left as it was.
      Shape oldClip = g2d_.getClip();

      /* Customizing */

      g2d_.clipRect(_left, _top, _width, _height);
      g2d_.translate(_left, _top);

      /* Auxiliar Variable Calculation */

      cursorLeft = _textLeft + getCursorAt();
      // Top of the text line: baseline minus ascent and leading. For base 19, height 15 and
      // descent 3, cursorTop = 7.
      cursorTop = _textBase - _metrics.getHeight() + _metrics.getDescent();
      cursorHeight = _metrics.getHeight();

      /* Text Component Drawing */

      /* Mark Selected Text */
      int selectionStart = getSelectionIndexStart();
      int selectionIndex = getSelectionIndexEnd();

      // Background, then the selection, then the text, so the text stays visible over both fills.
      if (_background != null)
      {
        g2d_.setColor(_background);
        g2d_.fillRect(0, 0, _width, _height);
      }

      if (_cursorOn && (selectionStart != selectionIndex))
      {
        g2d_.setColor(_selectionColor);

        int selectionInit = _textLeft + internalStringWidth(getTextBegin());
        g2d_.fillRect(selectionInit, cursorTop,
            internalStringWidth(getTextSelected()), cursorHeight);
      }

      /* Finally, drawing text */
      g2d_.setColor(_paintingColor);
      g2d_.drawString(fullWorkText, _textLeft, _textBase);

      /* Cursor Drawing */
      if (_cursorOn)
      {
        if (_cursorIndex > (fullWorkText.length()))
        {
          _cursorIndex = fullWorkText.length();
        }
        else if (_cursorIndex < 0)
        {
          _cursorIndex = 0;
        }
        g2d_.setColor(_cursorColor);
        // getCursorAt subtracts 1 and this adds 1 back. The one-pixel caret sits at the measured
        // prefix width.
        g2d_.fillRect(cursorLeft + 1, cursorTop, 1, cursorHeight);
      }

      /* Additional features of the StringRenderer */

      if (_focusRect)
      {
        Stroke oldStroke = g2d_.getStroke();

        g2d_.setStroke(TXRgui.STROKE_DASHED);
        g2d_.setColor(Color.darkGray);
        g2d_.draw(new Rectangle(_textLeft, _textBase - _metrics.getAscent() + 2,
            _textDimension.width,
            _textDimension.height - 3
        ));

        g2d_.setStroke(oldStroke);
      }

      if (_paintBorder)
      {
        g2d_.setColor(_borderColor);
        g2d_.drawRect(0, 0, _width - 1, _height - 1);
      }

			/* Restoring original's state */
      g2d_.translate(-_left, -_top);
      g2d_.setClip(oldClip);
    }
  }

  public int getTextLeft()
  {
    return _textLeft;
  }

  /**
   * Changes the color for rendering of the cursor.
   *
   * @param cursorColor_ The desired Color. Null value lets the next text color
   *                     change set the cursor to the inversed text color.
   *                         This does not automatically call repaint(), be sure to call it as necessary.
   */
  public void setCursorColor(Color cursorColor_)
  {
    _cursorColor = cursorColor_;
    // Passing null here hands cursor colouring back to setColor, which applies it on its next
    // change.
    _customCursorColor = (_cursorColor != null);
    updateMetrics();
  }

  public int toRight(int i_)
  {
    return _left + _width + i_;
  }

  /**
   * Obtains if the renderer will update it's colors to Disabled.
   *
   * @return The boolean value indicating wheter the component is enabled.
   */
  final public boolean isEnabled()
  {
    return _enabled;
  }

  /**
   * Sets if the component is enabled. If not enabled, the text is painted
   * with the disabled color.
   *
   * @param enabled_ The enable boolean flag.
   */
  public void setEnabled(boolean enabled_)
  {
    _enabled = enabled_;

    uim_updateStrColor();
  }

  private void uim_updateStrColor()
  {
    if (!_enabled)
    {
      _paintingColor = TXRgui.colorDisabled(_color);
    }
    else
    {
      _paintingColor = _color;
    }

    updateMetrics();
  }

  final public void setSelectionColor(Color selectionColor_)
  {
    _selectionColor = selectionColor_;
    updateMetrics();
  }

  final public void setFontPack(TXRFontPack font_)
  {
    setFont(font_.getFont());
    setPaddingLeft(font_.getPaddingLeft());
    setPaddingTop(font_.getPaddingTop());
    setPaddingRight(font_.getPaddingRight());
    setPaddingBottom(font_.getPaddingBottom());
    setColor(font_.getFontColor());
    setShadowColor(font_.getShadowColor());
    setHorizontalAlignment(font_.getHorizontalAlignment());
    setVerticalAlignment(font_.getVerticalAlignment());

    // Needed because setPaddingRight and setPaddingBottom do not recompute themselves. Without
    // this call their new values would not affect layout until the next recalculation.
    updateMetrics();
  }

  /**
   * Paints or not a debug border over the component. If visible, it will be
   * painted according to the 'borderColor_' specified with this method. If null,
   * no border will be painted.
   *
   * @param color_ The desired color of the border. Null value will disable the
   *               border.
   */
  public void setBorderColor(Color color_)
  {
    _paintBorder = color_ != null;
    _borderColor = color_;

    updateMetrics();
  }

  final public void setPaddingLeft(int paddingLeft_)
  {
    _paddingLeft = paddingLeft_;
    updateMetrics();
  }

  final public void setPaddingTop(int paddingTop_)
  {
    _paddingTop = paddingTop_;
    updateMetrics();
  }

  /**
   * Takes effect only at the next updateMetrics call.
   */
  final public void setPaddingRight(int paddingRight_)
  {
    _paddingRight = paddingRight_;
  }

  /**
   * Takes effect only at the next updateMetrics call.
   */
  final public void setPaddingBottom(int paddingBottom_)
  {
    _paddingBottom = paddingBottom_;
  }

  public final void selectAll()
  {
    boolean canCheckGui = startCheckGui();
    setCursorIndex(_text.length(), true);
    endCheckGui(canCheckGui);
  }

  private boolean _cursorOn = false;
  private int _cursorIndex = 0, _selectionStart, _selectionEnd;

  static
  {
    lib.classBeginInit(TXRStringRenderer.class);
  }

  /**
   * Reports a click on the renderer to the error stream.
   *
   * @param left_ Horizontal position of the click.
   */
  public final void clickAt(int left_, int area_)
  {
    System.err.println("Click at left on area " + this);
  }

  public final int getCursorAt()
  {
    // Measures the masked text, so the caret matches what is drawn in password mode. _cursorIndex
    // must be within 0..length or substring throws; setCursorIndex keeps it there.
    return _paddingLeft + internalStringWidth(um_toPassword(_text).substring(0, _cursorIndex)) - 1;
  }

  public final int getSelectionIndexStart()
  {
    return _selectionStart;
  }

  public final void setSelectionStart(int selectionStart_)
  {
    // Clamped to 0..text length.
    if (selectionStart_ < 0)
    {
      _selectionStart = 0;
    }
    else if (selectionStart_ > _text.length())
    {
      _selectionStart = _text.length();
    }
    else
    {
      _selectionStart = selectionStart_;
    }

    updateMetrics();
  }

  public final int getSelectionIndexEnd()
  {
    return _selectionEnd;
  }

  public final void setSelectionEnd(int selectionEnd_)
  {
    // -1 means "at the cursor". Unlike setSelectionStart, any other value is stored unclamped.
    // Callers keep it within 0..length and not below the start, or getTextSelected and getTextEnd
    // throw.
    if (selectionEnd_ == -1)
    {
      _selectionEnd = _cursorIndex;
    }
    else
    {
      _selectionEnd = selectionEnd_;
    }

    updateMetrics();
  }

  public void setCursorPosAt(int left_, boolean resetSelections_)
  {
    boolean canCheckGui = startCheckGui();

    int index = _text.length();

    // Walks back from the end until the prefix fits left of the click. The result is the largest
    // index whose prefix width plus getLeft() is at most left_ - _textLeft, or 0 when nothing
    // fits.
    while ((index > 0)
        && (left_ - _textLeft < (getLeft()
            + internalStringWidth(_text.substring(0, index)))))
    {
      index--;
    }

    setCursorIndex(index, resetSelections_);
    endCheckGui(canCheckGui);
  }

  /**
   * Obtains the current position of the cursor. This is not the position of it's
   * 'paint'.
   *
   * @return The position of the cursor on the rendered text.
   */
  final public int getCursorIndex()
  {
    return _cursorIndex;
  }

  final public void setCursorIndex(int cursorIndex_, boolean resetSelections_)
  {
    boolean canCheckGui = startCheckGui();

    // Clamped to 0..text length. When resetSelections_ is set, the selection collapses onto the
    // cursor.
    if (cursorIndex_ > (_text.length()))
    {
      _cursorIndex = _text.length();
    }
    else if (cursorIndex_ < 0)
    {
      _cursorIndex = 0;
    }
    else
    {
      _cursorIndex = cursorIndex_;
    }

    if (resetSelections_)
    {
      setSelectionStart(_cursorIndex);
      setSelectionEnd(_cursorIndex);
    }

    endCheckGui(canCheckGui);
  }

  final public boolean isCursorOn()
  {
    return _cursorOn;
  }

  final public void setCursorOn(boolean cursorOn_)
  {
    if (_cursorOn != cursorOn_)
    {
      boolean canCheckGui = startCheckGui();

      _cursorOn = cursorOn_;

      if (!_cursorOn) // Collapses the selection onto the cursor
      {
        setCursorIndex(_cursorIndex, true);
      }
      endCheckGui(canCheckGui);
    }
  }

  /**
   * Suspends updateMetrics during a group of changes. It returns the previous flag and clears it,
   * so a nested call gets false. Only the outermost caller's endCheckGui turns checking back on
   * and recomputes, once.
   */
  private boolean startCheckGui()
  {
    boolean toRet = _checkGui;
    _checkGui = false;

    return toRet;
  }

  /**
   * Only the caller that got true from startCheckGui re-enables checking and runs the single
   * updateMetrics for the whole group. Nested callers pass false and do nothing.
   */
  private void endCheckGui(boolean canCheckGui)
  {
    if (canCheckGui)
    {
      _checkGui = true;
      updateMetrics();
    }
  }

  public void setBackground(Color background_)
  {
    _background = background_;
  }

  public void teste()
  {
    updateMetrics();
  }

  protected int getShift()
  {
    return _shift;
  }

  public final void setShift(int shift_)
  {
    _shift = shift_;
    updateMetrics();
  }
}
