/*
 * Title bar that shows a trimmed title on one or two TXRStringSL lines, with an optional close
 * button and a TXRInput editor opened by double-click. setTitle validates and stores the title,
 * syncs the editor and calls checkGUI, which moves trailing words to the second line while the
 * first is wider than the width minus 5 and _lockedArea, then sets bounds and alignment for both
 * lines. Editing swaps visibility between the lines and the editor, and the editor's action,
 * escape key and focus loss route back through setTitle and setEditing. Subclasses hook in through
 * onTitleChanged, validateTitle, checkMaxTitle, isEditEnabled, validateOnFocusLost, doOnEditing
 * and onTitleClose.
 */
package x.gui.components.title;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.etc.lib;
import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.languages.TextKey;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringSL;

/**
 * Represents a Title GUI Area
 *
 *
 */
public abstract class TXRTitleMain extends TXRTitle {

    private final TXRFontPack _fontPack;
    private final BufferedImage _backgroundImage;
    /**
     * When true, resizeNeed stretches this area to the parent's width with a 3 px margin on each
     * side.
     */
    private final boolean _autoResize;
    private final TXRStringSL _titleTop;
    private final TXRStringSL _titleBottom;
    private boolean _editing;
    private String _titleStr;
    /**
     * Pixels reserved at the left; both lines start at 2 plus this value and lose it from their
     * width.
     */
    private int _lockedArea;
    private TXRButton _closeButton;
    private final TXRInput _titleEdit;
    /**
     * Set when the title measured 0 px, which happens before the labels have painted; paint then
     * paints them directly and runs checkGUI again.
     */
    private boolean _neeUpdateMetrics;

    @Override
    public String toString() {
        return "Panel Title";
    }

    public TXRTitleMain(int left_, int top_, int width_, int height_, TextKey langKey_, TXRFontPack fontPack_, BufferedImage backgroundImage_, Color borderColor_, boolean autoResize_, TXButtonPack buttonClose_) {
        this(left_, top_, width_, height_, langKey_.getValue(), fontPack_, backgroundImage_, borderColor_, autoResize_, buttonClose_);
    }

    public TXRTitleMain(int left_, int top_, int width_, int height_, String title_, TXRDialogConfig config, boolean autoResize_, TXButtonPack buttonClose_) {
        // This variant passes no close button and takes the background colour from the dialog
        // config after construction.
        this(left_, top_, width_, height_, title_, config.getTitleFont(), config.getTitleBackgroundImage(), config.getTitleBorderColor(), autoResize_, null);
        super.setBackground(config.getTitleBackgroundColor());
    }

    public TXRTitleMain(int left_, int top_, int width_, int height_, String title_, TXRFontPack fontPack_, BufferedImage backgroundImage_, Color borderColor_, boolean autoResize_, TXButtonPack buttonClose_) {
        super(left_, top_, width_, height_);
        _fontPack = fontPack_;
        _backgroundImage = backgroundImage_;
        this.setBorderColor(borderColor_);
        _autoResize = autoResize_;

        if (buttonClose_ != null) {
            // Placed 3 px from the right edge at the top; its own resizeNeed repeats that
            // placement against the parent's current width.
            _closeButton = new TXRButton(width_ - buttonClose_.getWidth() - 3, 0, buttonClose_, TXEButtonType.ACTION) {
                @Override
                protected void actionPerformed() {
                    TXRTitleMain.this.onTitleClose();
                }

                @Override
                protected void resizeNeed() {
                    super.resizeNeed();
                    x.gui.components.core.guiarea.TXRArea parent = getParent();
                    if (parent != null) {
                        this.setPosition(parent.getWidth() - buttonClose_.getWidth() - 3, 0);
                    }
                }
            };

            this.addChild(_closeButton);
        }

        // Both lines start covering the whole area; checkGUI sets their final bounds.
        internalAddChild(_titleTop = new TXRStringSL(0, 0, width_, height_, title_, fontPack_));
        internalAddChild(_titleBottom = new TXRStringSL(0, 0, width_, height_, title_, fontPack_));

        // The editor is 30 px tall and vertically centred, and it stays hidden until edit is
        // called.
        _titleEdit = new TXRInput(0, (getHeight() - 30) / 2, getWidth() - 1, 30, title_, fontPack_, backgroundImage_) {
            @Override
            protected void actionPerformed() {
                // The typed text is applied and edit mode left only when it passes validateTitle.
                if (validate()) {
                    TXRTitleMain.this.setTitle(getText());
                    TXRTitleMain.this.setEditing(false);
                }
            }

            @Override
            protected boolean validateOnFocusLost() {
                return TXRTitleMain.this.validateOnFocusLost();
            }

            @Override
            protected boolean validate() {
                return TXRTitleMain.this.validateTitle(getText());
            }

            @Override
            protected boolean checkMaxSize(String text_) {
                return TXRTitleMain.this.checkMaxTitle(text_);
            }

            @Override
            protected void doOnEscape() {
                TXRTitleMain.this.setEditing(false);
            }
        };
        _titleEdit.setWatermarkEnabled(false);
        _titleEdit.setVisible(false);
        this.internalAddChild(_titleEdit);

        // Runs last so the labels and the editor exist when checkGUI runs; _titleStr is still
        // null, so any non-blank title counts as a change.
        this.setTitle(title_);
    }

    protected boolean checkMaxTitle(String text_) {
        return true;
    }

    @Override
    public final void setTitle(String title_) {
        // Null becomes empty and whitespace is trimmed; blank or unchanged titles are ignored, and
        // an invalid one resets the editor to the current title.
        String tTitle = title_ == null ? "" : title_.trim();

        if (!tTitle.equals(_titleStr) && !tTitle.equals("")) {
            if (validateTitle(tTitle)) {
                _titleStr = tTitle;
                _titleEdit.setText(tTitle);
                checkGUI();
                onTitleChanged();
            } else {
                _titleEdit.setText(_titleStr);
            }
        }

    }

    protected boolean validateOnFocusLost() {
        return false;
    }

    protected boolean validateTitle(String title_) {
        return true;
    }

    protected abstract void onTitleChanged();

    @Override
    protected void resizeNeed() {
        x.gui.components.core.guiarea.TXRArea parent = getParent();
        if (_autoResize && parent != null) {
            // 3 px margins: x is 3 and the width is the parent's width minus 6; the height stays
            // unchanged.
            this.setBounds(3, 3, parent.getWidth() - 6, getHeight());
            _titleTop.setBounds(0, 0, getWidth(), getHeight());
            _titleBottom.setBounds(0, 0, getWidth(), getHeight());
        }
        this.checkGUI();
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        paintBackground(g2d_, this.getBackground());
        // The image is stretched over the background colour to fill the whole area.
        g2d_.drawImage(_backgroundImage, 0, 0, this.getWidth(), this.getHeight(), null);

        if (!_editing) {
        }

        if (_neeUpdateMetrics) {
            _titleTop.paintAll(g2d_);
            _titleBottom.paintAll(g2d_);
            this.checkGUI();
        }
        this.paintBorder(g2d_, getBorderColor());
    }

    public void setLockedArea(int lockedArea_) {

        if (_lockedArea != lockedArea_) {
            _lockedArea = lockedArea_;
            this.checkGUI();
        }
    }

    public void checkGUI() {

        // Width available to a line. Example: width 200 and locked area 20 give 175.
        int desired = getWidth() - 5 - _lockedArea;

        if (_titleStr != null && getWidth() >= 0 && getHeight() >= 0) {
            String l = _titleStr.trim();
            String r = "";
            int p, titleWidth;
            boolean end;
            titleWidth = _titleTop.internalStringWidth(l);
            if (titleWidth == -1) {
                return;
            }
            _neeUpdateMetrics = (titleWidth == 0);

            // Example: "Big Title Here" is 120 px and desired is 100: "Here " moves to the second
            // line and "Big Title" stays if it is now under 100 px. The loop also stops when no
            // space is left, even if the first line still does not fit.
            if (titleWidth > desired) {
                // move trailing words to the second line until the first one fits
                do {
                    p = l.lastIndexOf(' ');
                    end = (p == -1);
                    if (!end) {
                        r = l.substring(p + 1, l.length()) + " " + r;
                        l = l.substring(0, p);
                        end = (_titleTop.internalStringWidth(l) < desired);
                    }
                } while (!end);
            }
            // Two lines split the height in half; a single line takes the full height and the
            // second label shrinks to zero size.
            if (!r.isEmpty()) {
                int h2 = this.getHeight() / 2;
                _titleTop.setBounds(2 + _lockedArea, 0, desired, h2);
                _titleBottom.setBounds(2 + _lockedArea, h2, desired, h2);
            } else {
                _titleTop.setBounds(2 + _lockedArea, 0, desired, getHeight());
                _titleBottom.setBounds(0, 0, 0, 0);
            }

            _titleTop.setText(l);
            _titleBottom.setText(r);

            // A line that still overflows is left-aligned, so it starts at the left edge rather
            // than at a negative centred offset.
            if (_titleTop.internalStringWidth(l) > desired) {
                _titleTop.setHorizontalAlignment(EXRHorizontalAlignment.LEFT);
            } else {
                _titleTop.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
            }

            if (_titleBottom.internalStringWidth(r) > desired) {
                _titleBottom.setHorizontalAlignment(EXRHorizontalAlignment.LEFT);
            } else {
                _titleBottom.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
            }
            // Runs after both texts and alignments are set.
            this.update();

        }
    }


    @Override
    protected void onMouseEvent(TXMouseEvent event_) {
        super.onMouseEvent(event_);
        switch (event_.getType()) {
            case MOUSE_CLICK:
                switch (event_.getButton()) {
                    case LEFT:
                        if (!event_.isUsed()) {
                            // Only an unconsumed left double-click opens the editor, and it marks
                            // the event used so no other handler reacts.
                            if (event_.getClickCount() == 2) {
                                if (isEditEnabled()) {
                                    edit();
                                    event_.setUsed(true);
                                }
                            }
                        }
                        break;
                }

                break;
        }
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {

        switch (event_.getType()) {
            case GUI_BOUNDS_CHANGED:
            case GUI_PARENT_BOUNDS_CHANGED:
            case GUI_PARENT_CHANGED:
                // Any size or parent change can change the available width, so the title is
                // wrapped again.
                checkGUI();
                break;
            case GUI_FOCUS_LOST:
                // fire the editor's action so a pending edit is applied
                System.out.println("ToDo:precisamos mudar o edit on action");
                // Sends the editor a GUI_ACTION so its actionPerformed applies a valid pending
                // title; edit mode ends either way.
                _titleEdit.dispatch(new TXGuiEvent(EEventType_GUI.GUI_ACTION, this));
                setEditing(false);
                break;
        }
    }

    /**
     * Loads the current title and sizes the editor to the full width, 30 px tall, before showing
     * it; focus is requested through lib.awtRun.
     */
    public void edit() {
        if (isEditEnabled()) {
            _titleEdit.setText(_titleStr);
            _titleEdit.setDimensions(getWidth(), 30);

            setEditing(true);
            lib.awtRun(() -> {
                _titleEdit.requestFocus();
            });
        }
    }

    protected boolean isEditEnabled() {
        // Returns false by default, which keeps both double-click and edit from doing anything
        // until a subclass overrides it.
        return false;
    }

    /**
     * Shows the editor with its text selected and caret on, or hides it, and shows the two lines
     * in the opposite state; doOnEditing is notified last.
     */
    private void setEditing(boolean editing_) {
        _editing = editing_;
        _titleEdit.setVisible(_editing);
        _titleEdit.selectAll(_editing);
        _titleEdit.setCursorEnabled(_editing);
        _titleEdit.setCursorOn(_editing);

        _titleTop.setVisible(!_editing);
        _titleBottom.setVisible(!_editing);
        doOnEditing(_editing);
    }

    protected void doOnEditing(boolean editing_) {

    }

    public String getText() {
        return _titleStr;
    }

    public void setColor(Color backgroundColor_) {
        // Compared by reference; a new colour also runs checkGUI again.
        if (backgroundColor_ != this.getBackground()) {
            setBackground(backgroundColor_);
            this.checkGUI();
        }
    }

    protected void onTitleClose() {

    }
}
