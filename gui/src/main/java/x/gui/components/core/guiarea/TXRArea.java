package x.gui.components.core.guiarea;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Consumer;

import x.gui.components.core.TXRGlobalPosition2;
import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.keyboard.TXKeyboardEvent;
import x.gui.components.core.events.listeners.IXREventListener;
import x.gui.components.core.events.listeners.TXAreaGridMovementConstraintListener;
import x.gui.components.core.events.listeners.TXAreaMovementListener;
import x.gui.components.core.events.listeners.TXAreaPositionConstraintListener;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.frame.main.TXMainFrame;
import x.gui.frame.main.TXPanel;

/**
 * Abstract base class for TX GUI areas.
 */
public abstract class TXRArea {

    /**
     * Shared by all areas; when false, every paintAll returns without drawing.
     */
    private static boolean PAINTING = true;

    /**
     * Placeholder for painting a dashed border; currently does nothing.
     *
     * @param g2d__ the graphics context
     * @param width_ width of the area
     * @param height_ height of the area
     * @param i_ stroke thickness
     */
    public static void paintBorderDashed(Graphics2D g2d__, int width_, int height_, int i_) {
    }

    /**
     * Suspends (or resumes) painting of all areas.
     *
     * @param b_ true to pause painting, false to resume
     */
    public static void PAUSEPAINT2(boolean b_) {
        // The argument is inverted: true pauses painting.
        PAINTING = !b_;
    }

    /**
     * List of child areas contained within this area.
     */
    private final ArrayList<TXRArea> _areaList = new ArrayList<>();

    /**
     * Reference to the parent area.
     */
    private TXRArea _parent;

    /**
     * Flag indicating whether this area wants focus.
     */
    private boolean _wantFocus;

    /**
     * Left coordinate of the area in global (non zoomed) pixel coordinates
     * (relative to the parent area).
     */
    private int _nLeft;

    /**
     * Top coordinate of the area in global (non zoomed) pixel coordinates
     * (relative to the parent area).
     */
    private int _nTop;

    /**
     * Width of the area in global (non zoomed) pixel width.
     */
    private int _nWidth;

    /**
     * Height of the area in global (non zoomed) pixel height.
     */
    private int _nHeight;

    /**
     * Left coordinate of the area in zoomed pixel coordinates.
     */
    private int _zLeft;

    /**
     * Top coordinate of the area in zoomed pixel coordinates.
     */
    private int _zTop;

    /**
     * Width of the area in zoomed pixel width.
     */
    private int _zWidth;

    /**
     * Height of the area in zoomed pixel height.
     */
    private int _zHeight;

    /**
     * Flag indicating whether zoom affects the border of the area.
     */
    private boolean _zoomBorder;

    /**
     * Zoom level of the area, expressed as a percentage (100 = 100%).
     */
    private int _zoom = 100;

    /**
     * Zoom factor as a multiplier (1.0 = normal).
     */
    private double _zoomRate = 1.0;

    /**
     * Maximum allowed zoom percentage.
     */
    private int _zoomMax = 400;

    /**
     * Minimum allowed zoom percentage.
     */
    private int _zoomMin = 30;

    /**
     * Flag indicating whether zooming is enabled for this area.
     */
    private boolean _zoomEnabled;

    /**
     * Background color of the area, or null for transparent.
     */
    private Color _backgroundColor;

    /**
     * Border color of the area, or null if no border.
     */
    private Color _borderColor;

    /**
     * Precalculated horizontal offset to avoid rounding artifacts caused by
     * zooming at non-integer factors.
     */
    private int _zoomRightOffset;

    /**
     * Constructs a new area with the specified bounds and default settings.
     *
     * @param left_ left coordinate (relative to parent, in global pixels)
     * @param top_ top coordinate (relative to parent, in global pixels)
     * @param width_ width of the area (global pixels)
     * @param height_ height of the area (global pixels)
     */
    public TXRArea(int left_, int top_, int width_, int height_) {
        this(left_, top_, width_, height_, true);
    }

    /**
     * Constructs a new area with the specified bounds and an explicit
     * "constructed" flag.
     *
     * @param left_ left coordinate (relative to parent, in global pixels)
     * @param top_ top coordinate (relative to parent, in global pixels)
     * @param width_ width of the area (global pixels)
     * @param height_ height of the area (global pixels)
     * @param setConstructed whether the area should be treated as constructed
     * immediately
     */
    public TXRArea(int left_, int top_, int width_, int height_, boolean setConstructed) {
        // The bounds are set while the constructed flag is still false, so this first change
        // dispatches GUI_BOUNDS_CHANGED without a resize. Because this runs inside the
        // constructor, overridden hooks run before subclass fields are initialized. If all four
        // values are 0, nothing changes and no event fires.
        setBounds(left_, top_, width_, height_);
        _wantFocus = true;
        // With false, resizeNeed for bounds and parent changes stays off until
        // setConstructed_AreaLevel(true) is called.
        setConstructed_AreaLevel(setConstructed);
    }

    /**
     * Paints this area and its children on the given graphics context. This
     * call applies clipping, translation and scaling for zooming.
     *
     * @param g2d_ the graphics context to draw on
     */
    public final void paintAll(Graphics2D g2d_) {
        // While painting is paused nothing in the tree is drawn; a hidden area skips its whole
        // subtree.
        if (PAINTING) {
            if (isVisible()) {
                // The clip is kept so it can be restored for the siblings painted after this area.
                Shape oldClip = g2d_.getClip();
                int zLeft = getLeft();
                int zTop = getTop();
                double zoomFormatted = _zoomRate;
                // Clip to the zoomed area bounds
                g2d_.clipRect(zLeft, zTop, getWidthZ(), getHeightZ());
                // Translate so the painting of this area occurs at 0,0 local coordinates
                g2d_.translate(zLeft, zTop);
                // Clip and translation are applied before scaling, so they are in the parent's
                // units. Everything painted after the scale, children included, uses this area's
                // unscaled units.
                g2d_.scale(zoomFormatted, zoomFormatted);
                // Paint this area background/foreground
                if (getWidth() > 0 && getHeight() > 0) {
                    // An area with no width or height skips its own paint, but children and
                    // paintOver still run.
                    paint(g2d_);
                }
                // Paint child areas
                paintChild(g2d_);

                // Paint anything over children if needed
                paintOver(g2d_);

                // The scale is undone by its inverse and then the translation, in reverse order of
                // application; zoom 150 scales back by 1/1.5.
                double previousZoom = 1 / zoomFormatted;
                g2d_.scale(previousZoom, previousZoom);

                // Restore translation and clip
                g2d_.translate(-zLeft, -zTop);
                // Restoring the clip keeps this area's clip from cutting off later siblings.
                g2d_.setClip(oldClip);
            }
        }
    }

    /**
     * Subclasses must implement painting of the area itself.
     *
     * @param g2d_ graphics context
     */
    protected abstract void paint(Graphics2D g2d_);

    /**
     * Paints all child areas in order.
     *
     * @param g2d_ graphics context
     */
    void paintChild(Graphics2D g2d_) {
        // List order is paint order, so the last child is drawn on top; internalGetChildAt
        // searches from the end to match.
        for (int i = 0; i < _areaList.size(); i++) {
            TXRArea a = _areaList.get(i);
            a.paintAll(g2d_);
        }
    }

    /**
     * Optional painting step performed after children have been painted. Empty
     * by default.
     *
     * @param g2d_ graphics context
     */
    protected void paintOver(Graphics2D g2d_) {
    }

    /**
     * Paints the provided background color for the area.
     *
     * @param g2d_ graphics context
     * @param color_ color to fill the background
     */
    protected final void paintBackground(Graphics2D g2d_, Color color_) {
        if (color_ != null) {
            g2d_.setColor(color_);
            // Fills in unscaled local units; the zoom already set on the context scales the
            // result.
            g2d_.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Paints the configured background color for the area.
     *
     * @param g2d_ graphics context
     */
    protected final void paintBackground(Graphics2D g2d_) {
        if (_backgroundColor != null) {
            g2d_.setColor(_backgroundColor);
            g2d_.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Paints a border with the specified color.
     *
     * @param g2d_ graphics context
     * @param color_ border color
     */
    protected final void paintBorder(Graphics2D g2d_, Color color_) {
        paintBorder(g2d_, 0, color_);
    }

    /**
     * Paints a border with the specified pixel inset and color.
     *
     * @param g2d_ graphics context
     * @param pixel_ inset in pixels from each edge
     * @param color_ border color
     */
    protected final void paintBorder(Graphics2D g2d_, int pixel_, Color color_) {
        if (color_ != null) {
            g2d_.setColor(color_);
            // drawRect covers width + 1 pixels, hence the extra 1: for a width of 100, inset 0
            // covers x 0–99 and inset 2 covers x 2–97.
            g2d_.drawRect(pixel_, pixel_, getWidth() - (2 * pixel_ + 1), getHeight() - (2 * pixel_ + 1));
        }
    }

    /**
     * Paints a cross at the specified center coordinates.
     *
     * @param g2d_ graphics context
     * @param centerX_ center x coordinate
     * @param centerY_ center y coordinate
     * @param crossWidth_ cross total width
     * @param crossHeight_ cross total height
     * @param color_ cross color
     */
    protected static final void paintCross(Graphics2D g2d_, int centerX_, int centerY_, int crossWidth_, int crossHeight_, Color color_) {
        g2d_.setColor(color_);
        // Halves are truncated: a width of 5 spans 5 pixels, but a width of 6 spans 7.
        int halfCrossHeight = crossHeight_ / 2;
        int halfCrossWidth = crossWidth_ / 2;
        // Vertical line
        g2d_.drawLine(centerX_, centerY_ - halfCrossHeight, centerX_, centerY_ + halfCrossHeight);
        // Horizontal line
        g2d_.drawLine(centerX_ - halfCrossWidth, centerY_, centerX_ + halfCrossWidth, centerY_);
    }

    /**
     * Returns whether zooming is enabled for this area.
     *
     * @return true if zoom is enabled
     */
    public boolean isZoomEnabled() {
        return _zoomEnabled;
    }

    /**
     * Enables or disables zooming for this area.
     *
     * @param zoomEnabled_ true to enable zooming
     */
    public void setZoomEnabled(boolean zoomEnabled_) {
        _zoomEnabled = zoomEnabled_;
    }

    /**
     * Sets the minimum zoom percentage allowed and updates current zoom if
     * necessary.
     *
     * @param zoomMin_ minimum zoom percentage
     */
    public void setZoomMin(int zoomMin_) {
        // Re-clamps the current zoom against the new limit; this takes effect only while zooming
        // is enabled.
        if (_zoomMin != zoomMin_) {
            _zoomMin = zoomMin_;
            setZoom(_zoom);
        }
    }

    /**
     * Sets the maximum zoom percentage allowed and updates current zoom if
     * necessary.
     *
     * @param zoomMax_ maximum zoom percentage
     */
    public void setZoomMax(int zoomMax_) {
        // Re-clamps the current zoom against the new limit; this takes effect only while zooming
        // is enabled.
        if (_zoomMax != zoomMax_) {
            _zoomMax = zoomMax_;
            setZoom(_zoom);
        }
    }

    /**
     * Sets the zoom level, clamped between the minimum and maximum zoom,
     * keeping the current border zoom flag.
     *
     * @param zoom_ zoom percentage
     */
    public void setZoom(int zoom_) {
        // With the default limits 30 and 400, 500 becomes 400 and 10 becomes 30. If the minimum is
        // set above the maximum, the result is always the minimum.
        internalSetZoom(Math.max(_zoomMin, Math.min(zoom_, _zoomMax)), _zoomBorder);
    }

    /**
     * Internal implementation to set zoom and border-zoom flag, validating
     * limits and updating state.
     *
     * @param zoom_ zoom percentage
     * @param zoomBorder_ whether border should be zoomed
     */
    private void internalSetZoom(int zoom_, boolean zoomBorder_) {
        // While zooming is disabled the request is dropped entirely, so a zoom set before
        // setZoomEnabled(true) is lost. Only a real change updates values and notifies.
        if ((_zoom != zoom_ || _zoomBorder != zoomBorder_) && _zoomEnabled) {
            _zoom = zoom_;
            _zoomBorder = zoomBorder_;
            updateZoom();
            // The event is dispatched after the zoomed values are recomputed, so receivers see the
            // new sizes; it travels down to all children.
            zoomChanged();
        }
    }

    /**
     * Called when the zoom of this area changes. Dispatches an internal GUI
     * event.
     */
    public void zoomChanged() {
        dispatch(new TXGuiEvent(EEventType_GUI.GUI_PARENT_ZOOM_CHANGED, this));
    }

    /**
     * Returns current zoom percentage.
     *
     * @return zoom percentage (e.g. 100)
     */
    public int getZoom() {
        return _zoom;
    }

    /**
     * Recalculates zoomed position and size values based on current zoom and
     * border settings.
     */
    protected void updateZoom() {
        // At zoom 150 a width of 101 gives rate 1.5 and 151.5, which is rounded up to 152; ceil
        // never makes an area smaller than its scaled size.
        _zoomRate = (_zoom / 100.0);
        // The position scales only when border zoom is on; otherwise the area keeps its offset in
        // the parent and only its size changes.
        if (_zoomBorder) {
            _zLeft = (int) Math.ceil(_zoomRate * _nLeft);
            _zTop = (int) Math.ceil(_zoomRate * _nTop);
        } else {
            _zLeft = _nLeft;
            _zTop = _nTop;
        }
        _zWidth = (int) Math.ceil(_zoomRate * _nWidth);
        _zHeight = (int) Math.ceil(_zoomRate * _nHeight);
        // The offset is recomputed only while zooming is enabled; otherwise the previous value, 0
        // at start, stays.
        if (_zoomEnabled) _zoomRightOffset = calculateZoomRightOffset();
    }

    /**
     * Calculates a right offset to compensate rounding when zooming at
     * non-integer scale factors.
     *
     * @return offset in pixels
     */
    private int calculateZoomRightOffset() {
        // Mapping by zoom percentage: below 65 gives -1, 65–100 gives 0, 101–110 gives -1, 111–160
        // gives 0, 161–200 gives 1, 201–210 gives 0, 211–250 gives 1, 251–260 gives 0, 261–300
        // gives 1, 301–310 gives 0, 311–360 gives 1, and above 360 gives 2.
        int offset = 0;
        if (_zoom > 100) {
            offset = -1;
            if (_zoom > 110) {
                offset = 0;
                if (_zoom > 160) {
                    offset = 1;
                    if (_zoom > 200) {
                        offset = 0;
                        if (_zoom > 210) {
                            offset = 1;
                            if (_zoom > 250) {
                                offset = 0;
                                if (_zoom > 260) {
                                    offset = 1;
                                    if (_zoom > 300) {
                                        offset = 0;
                                        if (_zoom > 310) {
                                            offset = 1;
                                            if (_zoom > 360) {
                                                offset = 2;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (_zoom < 65) {
            offset = -1;
        }
        return offset;
    }

    /**
     * Returns the zoom-related right offset used to avoid visible seams during
     * zoom.
     *
     * @return offset in pixels
     */
    public final int getZoomRightOffset() {
        return _zoomRightOffset;
    }

    /**
     * Returns the numeric zoom rate factor (1.0 = no zoom).
     *
     * @return zoom rate
     */
    public double getZoomRate() {
        return _zoomRate;
    }

    /**
     * Returns the zoomed left coordinate.
     *
     * @return zoomed left
     */
    final int getLeftZ() {
        return _zLeft;
    }

    /**
     * Returns the zoomed top coordinate.
     *
     * @return zoomed top
     */
    final int getTopZ() {
        return _zTop;
    }

    /**
     * Returns the zoomed width.
     *
     * @return zoomed width
     */
    public final int getWidthZ() {
        return _zWidth;
    }

    /**
     * Returns the zoomed height.
     *
     * @return zoomed height
     */
    public final int getHeightZ() {
        return _zHeight;
    }

    /**
     * Returns the non-zoomed left coordinate (global pixels).
     *
     * @return left in global pixels
     */
    public final int getLeft() {
        return _nLeft;
    }

    /**
     * Returns the non-zoomed top coordinate (global pixels).
     *
     * @return top in global pixels
     */
    public final int getTop() {
        return _nTop;
    }

    /**
     * Returns the non-zoomed width (global pixels).
     *
     * @return width in global pixels
     */
    public final int getWidth() {
        return _nWidth;
    }

    /**
     * Returns the non-zoomed height (global pixels).
     *
     * @return height in global pixels
     */
    public final int getHeight() {
        return _nHeight;
    }

    /**
     * Translates a zoomed local coordinate into non-zoomed global pixel
     * coordinates.
     *
     * @param value_ zoomed value (pixels)
     * @return global pixel value
     */
    public final int translateInto(int value_) {
        // Divides by the zoom rate and truncates toward zero: at zoom 150, 100 becomes 66 and -100
        // becomes -66.
        return (int) (((1 / _zoomRate) * value_));
    }

    /**
     * Translates a local (non-zoomed) coordinate into zoomed coordinates
     * (global pixels).
     *
     * @param x_ local coordinate
     * @return zoomed coordinate
     */
    public int translateOut(int x_) {
        // Multiplies by the zoom rate and truncates toward zero: at zoom 150, 100 becomes 150 and
        // 45 becomes 67.
        return (int) (x_ / (1 / _zoomRate));
    }

    /**
     * Checks whether a point (global coordinates) is within this area on
     * screen.
     *
     * @param left_ global x coordinate
     * @param top_ global y coordinate
     * @return true if the point is inside the zoomed bounds
     */
    public boolean containsOnScreen(int left_, int top_) {
        // A half-open test in the parent's coordinates against the zoomed bounds: with zoomed left
        // 10 and width 20, x=10 is inside and x=30 is not.
        return (left_ >= _zLeft && left_ < _zLeft + _zWidth) && (top_ >= _zTop && top_ < _zTop + _zHeight);
    }

    /**
     * Called when this area's bounds change. Dispatches the appropriate GUI
     * event.
     */
    private void boundsChanged() {
        internalDispatch(new TXGuiEvent(EEventType_GUI.GUI_BOUNDS_CHANGED, this));
        update();
    }

    /**
     * Returns the coordinate to the right of this area, with an optional margin
     * (pixels).
     *
     * @param m_ margin
     * @return right coordinate + margin
     */
    public final int toRight(int m_) {
        return getRight() + m_;
    }

    /**
     * Returns the coordinate to the bottom of this area, with an optional
     * margin (pixels).
     *
     * @param m_ margin
     * @return bottom coordinate + margin
     */
    public final int toBottom(int m_) {
        return getBottom() + m_;
    }

    /**
     * Returns the bottom coordinate (top + height).
     *
     * @return bottom coordinate
     */
    public final int getBottom() {
        return _nTop + _nHeight;
    }

    /**
     * Returns the right coordinate (left + width).
     *
     * @return right coordinate
     */
    public final int getRight() {
        return _nLeft + _nWidth;
    }

    /**
     * Returns the x coordinate of the center of this area (relative to area
     * left).
     *
     * @return center x coordinate
     */
    public int getCenterX() {
        // Measured from the area's own left edge, not in the parent: a width of 101 gives 50.
        return _nWidth / 2;
    }

    /**
     * Returns the y coordinate of the center of this area (relative to area
     * top).
     *
     * @return center y coordinate
     */
    public int getCenterY() {
        return _nHeight / 2;
    }

    /**
     * Positions the center of this area at the specified coordinates.
     *
     * @param centerX x coordinate for center
     * @param centerY y coordinate for center
     */
    public final void setPositionCenter(int centerX, int centerY) {
        // Takes parent coordinates: a center of 200 with width 101 gives left 150.
        setPosition(centerX - _nWidth / 2, centerY - _nHeight / 2);
    }

    /**
     * Sets the absolute position of the area (top-left coordinates), keeping
     * current dimensions and posting a GUI event if changed.
     *
     * @param left_ new left coordinate
     * @param top_ new top coordinate
     */
    public final void setPosition(int left_, int top_) {
        setBounds(left_, top_, _nWidth, _nHeight);
    }

    /**
     * Adjusts the current position by delta values, preserving dimensions.
     *
     * @param deltaX_ relative x adjustment
     * @param deltaY_ relative y adjustment
     */
    public final void setPositionRelative(int deltaX_, int deltaY_) {
        setBounds(_nLeft + deltaX_, _nTop + deltaY_, _nWidth, _nHeight);
    }

    /**
     * Sets the dimensions of the area, preserving the current position.
     *
     * @param width_ new width in pixels
     * @param height_ new height in pixels
     */
    public final void setDimensions(int width_, int height_) {
        setBounds(_nLeft, _nTop, width_, height_);
    }

    /**
     * Sets the bounds (left, top, width, height) for this area. Triggers zoom
     * and bounds changed actions when values differ.
     *
     * @param left_ new left
     * @param top_ new top
     * @param width_ new width
     * @param height_ new height
     */
    public final void setBounds(int left_, int top_, int width_, int height_) {
        // Unchanged bounds do nothing and send no event.
        if (left_ != _nLeft || top_ != _nTop || width_ != _nWidth || height_ != _nHeight) {
            _nLeft = left_;
            _nTop = top_;
            _nWidth = width_;
            _nHeight = height_;
            // Zoomed values are recomputed before the event, so listeners and resizeNeed see
            // matching zoomed bounds.
            updateZoom();
            boundsChanged();
            TXMainFrame.updateAll();
        }
    }

    /**
     * Returns the TXMainFrame instance associated with this area or its parent.
     *
     * @return TXMainFrame instance, or null
     */
    public TXMainFrame getTXFrame() {
        // A panel answers through its own getTXFrame; any other area asks its parent, so an area
        // with no panel above it gets null.
        if (this instanceof TXPanel) {
            return ((TXPanel) this).getTXFrame();
        }
        return _parent == null ? null : _parent.getTXFrame();
    }

    /**
     * Returns the TXPanel instance associated with this area or its parent.
     *
     * @return TXPanel instance, or null
     */
    public TXPanel getTXPanel() {
        if (this instanceof TXPanel) {
            return (TXPanel) this;
        }
        return _parent == null ? null : _parent.getTXPanel();
    }

    /**
     * Maximizes the area within the parent, leaving specified margins around
     * the edges.
     *
     * @param bordersH_ horizontal margin in pixels
     * @param bordersV_ vertical margin in pixels
     * @return true if operation succeeded (parent present)
     */
    protected boolean maximizeArea(int bordersH_, int bordersV_) {
        TXRArea parent = getParent();
        if (parent != null) {
            // For a parent of 800×600 with margins 10 and 5, the bounds become (10, 5, 780, 590).
            // A parent smaller than twice the margins gives a negative size.
            setBounds(bordersH_, bordersV_, parent.getWidth() - 2 * bordersH_, parent.getHeight() - 2 * bordersV_);
            return true;
        }
        return false;
    }

    /**
     * Searches up the parent chain for an area of the specified type.
     *
     * @param <Typecast> desired parent type
     * @param class_ class of the desired parent
     * @return parent instance of requested type or null if not found
     */
    public final <Typecast> Typecast getParentTypeOf(Class<Typecast> class_) {
        // This area itself counts, so an area of the requested type returns itself rather than a
        // parent.
        if (class_.isInstance(this)) {
            return (Typecast) this;
        }
        TXRArea p = getParent();
        return p == null ? null : p.getParentTypeOf(class_);
    }

    /**
     * Finds the deepest child at the given coordinates and returns it if it is
     * of the requested type.
     *
     * @param <Typecast> desired child type
     * @param left_ local left coordinate
     * @param top_ local top coordinate
     * @param class_ class of the desired child
     * @return child instance of requested type or null
     */
    public final <Typecast> Typecast getChildTypeOf(int left_, int top_, Class<Typecast> class_) {
        // This area itself matches first. Otherwise the search continues in the topmost visible
        // child under the point, with the point rebased by the child's non-zoomed left and top.
        if (class_.isInstance(this)) {
            return (Typecast) this;
        }
        TXRArea p = getChildAt(left_, top_);
        return p == null ? null : p.getChildTypeOf(left_ - p.getLeft(), top_ - p.getTop(), class_);
    }

    /**
     * Returns the number of direct child areas.
     *
     * @return child count
     */
    public int getChildCount() {
        return internalGetChildCount();
    }

    /**
     * Internal accessor for child count.
     *
     * @return child count
     */
    protected final int internalGetChildCount() {
        return _areaList.size();
    }

    /**
     * Returns the parent of this area, or null if none.
     *
     * @return parent area
     */
    public TXRArea getParent() {
        return _parent;
    }

    /**
     * Sets the parent reference and dispatches a parent changed GUI event.
     *
     * @param parent_ parent area
     */
    private void setParent(TXRArea parent_) {
        if (parent_ != _parent) {
            _parent = parent_;
            internalDispatch(new TXGuiEvent(EEventType_GUI.GUI_PARENT_CHANGED, this));
        }
    }

    /**
     * Adds a child area. Public wrapper of internal add method.
     *
     * @param child_ child to add
     */
    public void addChild(TXRArea child_) {
        internalAddChild(child_);
    }

    /**
     * Adds a child and centralizes it horizontally within this area.
     *
     * @param child_ child to add and center
     */
    protected final void internalAddChildCentralize(TXRArea child_) {
        internalAddChild(child_);
        // Centering is horizontal only and keeps the child's top: a parent width of 300 and a
        // child width of 100 give left 100. A child that already has a parent is not added but is
        // still moved.
        child_.setPosition((getWidth() - child_.getWidth()) / 2, child_.getTop());
    }

    /**
     * Adds an area as a child if it currently has no parent.
     *
     * @param area_ the area to add as child
     */
    protected final void internalAddChild(TXRArea area_) {
        // An area that already has a parent is ignored; it must be removed from its old parent
        // first.
        if (area_.getParent() == null) {
            _areaList.add(area_);
            // The list is updated first, then the parent link, then GUI_CHILD_ADDED is sent on
            // this area naming the child. That event travels down to all children, including the
            // new one, whose resizeNeed then runs.
            area_.setParent(this);
            internalDispatch(new TXGuiEvent(EEventType_GUI.GUI_CHILD_ADDED, area_));
            update();
        }
    }

    /**
     * Removes a child from this area.
     *
     * @param area_ child to remove
     */
    public void removeChild(TXRArea area_) {
        internalRemoveChild(area_);
    }

    /**
     * Removes a child from the parent's list and dispatches a child removed
     * event.
     *
     * @param area_ the area to remove
     */
    protected final void internalRemoveChild(TXRArea area_) {
        // The parent link is cut first, so the child's parent-changed handlers already see it
        // detached and enabled only by its own flag.
        area_.setParent(null);
        _areaList.remove(area_);
        // The event is dispatched after the child has left the list, so only the remaining
        // children receive it.
        internalDispatch(new TXGuiEvent(EEventType_GUI.GUI_CHILD_REMOVED, area_));
        update();
    }

    /**
     * Clears all child areas from this area.
     */
    public final void clearChild() {
        // Iterates over a copy because each removal changes the list; the overridable removeChild
        // is called for every child.
        ArrayList<TXRArea> _clone = (ArrayList<TXRArea>) _areaList.clone();
        for (TXRArea clone : _clone) {
            removeChild(clone);
        }
    }

    /**
     * Moves the given child to the top of this area's children list, optionally
     * propagating up the hierarchy.
     *
     * @param area_ child to move to top
     * @param fullTree_ if true, propagate move to ancestors
     */
    public void moveToTop(TXRArea area_, boolean fullTree_) {
        internalMoveToTop(area_, fullTree_);
    }

    /**
     * Moves this area to the top within its parent, optionally propagating up
     * the hierarchy.
     *
     * @param fullTree_ if true, propagate move to ancestors
     */
    public final void moveToTop(boolean fullTree_) {
        internalMoveToTop(fullTree_);
    }

    /**
     * Internal implementation to move this area to top within its parent.
     *
     * @param fullTree_ if true, propagate move to ancestors
     */
    public final void internalMoveToTop(boolean fullTree_) {
        TXRArea parent = getParent();
        if (parent != null) {
            // Goes through the parent's overridable moveToTop.
            parent.moveToTop(this, fullTree_);
            update();
        }
    }

    /**
     * Moves a child to the top of this area's children list and optionally
     * propagates up the parent chain.
     *
     * @param area_ child to move
     * @param fullTree_ if true, propagate move to ancestors
     */
    public final void internalMoveToTop(TXRArea area_, boolean fullTree_) {
        int p = internalGetChildIndexOf(area_);
        // A child that is already last, and so topmost, or is not a child at all is left alone and
        // no events fire.
        if (p != -1 && p < _areaList.size() - 1) {
            _areaList.remove(p);
            _areaList.add(area_);
            // With fullTree_ this area is also raised in its own parent, and so on up to the root.
            if (fullTree_) moveToTop(true);
            area_.internalDispatch(new TXGuiEvent(EEventType_GUI.GUI_CHILDINDEX_MOVETOTOP, area_));
            internalDispatch(new TXGuiEvent(EEventType_GUI.GUI_CONTENT_CHANGED, area_));
        }
    }

    /**
     * Returns the index of the given child within this area's children list.
     *
     * @param area_ child to query
     * @return index or -1 if not found
     */
    public int getChildIndexOf(TXRArea area_) {
        return internalGetChildIndexOf(area_);
    }

    /**
     * Internal implementation to find index of a child.
     *
     * @param area_ child to query
     * @return index or -1
     */
    protected final int internalGetChildIndexOf(TXRArea area_) {
        return _areaList.indexOf(area_);
    }

    /**
     * Returns the child located at the specified index.
     *
     * @param index_ index to retrieve
     * @return child area
     */
    public TXRArea getChild(int index_) {
        return internalGetChild(index_);
    }

    /**
     * Internal getter for child at index.
     *
     * @param index_ index to retrieve
     * @return child area
     */
    protected final TXRArea internalGetChild(int index_) {
        return _areaList.get(index_);
    }

    /**
     * Returns the deepest child that resides at the given coordinates (relative
     * to this area).
     *
     * @param left_ local x coordinate
     * @param top_ local y coordinate
     * @return deepest child at point, or this if none
     */
    public final TXRArea getChildAtDeepest(int left_, int top_) {
        return internalGetChildAtDeepest(left_, top_);
    }

    /**
     * Recursively locates the deepest child at given coordinates.
     *
     * @param left_ local x coordinate
     * @param top_ local y coordinate
     * @return deepest child at point, or this if none
     */
    protected final TXRArea internalGetChildAtDeepest(int left_, int top_) {
        TXRArea a = getChildAt(left_, top_);
        // The point is rebased into the child at each step; this area is returned when no visible
        // child covers the point.
        return a == null ? this : a.internalGetChildAtDeepest(left_ - a.getLeft(), top_ - a.getTop());
    }

    /**
     * Returns the topmost child at the specified coordinates.
     *
     * @param left_ local x coordinate
     * @param top_ local y coordinate
     * @return child at point, or null
     */
    public TXRArea getChildAt(int left_, int top_) {
        return internalGetChildAt(left_, top_);
    }

    /**
     * Internal implementation of getChildAt iterating from topmost to bottom.
     *
     * @param left_ local x coordinate
     * @param top_ local y coordinate
     * @return child at point or null
     */
    public final TXRArea internalGetChildAt(int left_, int top_) {
        // The search runs from last to first, so the child drawn on top wins; hidden children are
        // skipped. The point is in this area's coordinates and is compared with each child's
        // zoomed bounds.
        for (int i = _areaList.size() - 1; i >= 0; i--) {
            TXRArea a = _areaList.get(i);
            if (a.isVisible() && a.containsOnScreen(left_, top_)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Returns a reference to the internal children list.
     *
     * @return list of child areas
     */
    protected final ArrayList<TXRArea> getAreaList() {
        // The live list is returned; changes made through it send no events and don't update
        // parent links.
        return _areaList;
    }

    //-------------
    //HIERARCHIC  |
    //-------------
    /**
     * This section focus on the relationship hierarchy of this area to its
     * child and parents.
     */

    /**
     * Requests focus for this area using the parent-chain walking logic. This
     * builds a list of potential focus targets and delegates to parents to
     * perform the actual focus lookup.
     */
    public final void requestFocus() {
        // Focus is requested only if this area and every ancestor, the root included, are visible
        // and focusable; otherwise the request is dropped without notice.
        if ((_parent != null) && isVisible() && (isFocusable())) {
            ArrayList<TXRArea> areaList = new ArrayList<>();
            // The list grows from this area upward and never holds the root. For root R > A > B
            // with B asking, the list becomes [B, A] and R then calls canFocus.
            areaList.add(this);
            _parent.requestFocus(areaList);
        }
    }

    /**
     * Internal helper for requestFocus that walks up the parent chain
     * collecting focusable candidates.
     *
     * @param areaList_ accumulated list of focus candidates
     */
    private void requestFocus(ArrayList<TXRArea> areaList_) {
        if (isVisible() && (isFocusable())) {
            if (_parent == null) {
                // The root starts assigning focus back down the collected path.
                canFocus(areaList_);
            } else {
                areaList_.add(this);
                _parent.requestFocus(areaList_);
            }
        }
    }

    /**
     * Determines whether this area (or its focused child) can receive focus.
     *
     * @return true if focusable
     */
    public final boolean isFocusable() {
        // Focusable requires the area's own wish, enabled state along the whole ancestor chain,
        // and visibility.
        boolean focus = _wantFocus && isEnabled() && isVisible();
        if (focus) {
            boolean any = false;
            TXRArea a;
            int i = 0;
            focus = false;
            // Without a focused child, the area is focusable as it stands.
            if (getChildFocused() == null) {
                return true;
            } else {
                // With a focused child, the area stays focusable if no child wants focus or at
                // least one child that wants it is focusable; the scan stops at the first such
                // child. All children are checked, not only the focused one, and each check
                // recurses down.
                for (; focus == false && i < _areaList.size(); i++) {
                    a = _areaList.get(i);
                    if (a.isWantFocus()) {
                        any = true;
                        focus = a.isFocusable();
                    }
                }
                return (any == false || focus == true) ? true : false;
            }
        }
        return false;
    }

    /**
     * Returns a hierarchical string path from top-most parent to this area,
     * separated by '>'.
     *
     * @return hierarchical location string
     */
    public String getHierarc() {
        // The path starts at the root and joins one toString per level with '>'.
        TXRArea parent = getParent();
        if (parent != null) {
            return parent.getHierarc() + ">" + toString();
        }
        return toString();
    }

    /**
     * Indicates whether this area wants keyboard focus.
     *
     * @return true if this area requests focus and is enabled
     */
    public final boolean isWantFocus() {
        // Enabled here includes every ancestor.
        return _wantFocus && isEnabled();
    }

    /**
     * Allows subclasses to pre-process the background color before it is set.
     * Default implementation is empty.
     *
     * @param background_ new background color
     */
    protected void presetBackground(Color background_) {}

    /**
     * Returns the background color for this area.
     *
     * @return background color or null if transparent
     */
    public final Color getBackground() {
        return _backgroundColor;
    }

    /**
     * Sets the background color of this area.
     *
     * @param background_ new background color
     */
    public void setBackground(Color background_) {
        // The hook sees the new color while the old one is still stored.
        presetBackground(background_);
        _backgroundColor = background_;
        update();
    }

    /**
     * Returns the border color for this area.
     *
     * @return border color or null
     */
    public final Color getBorderColor() {
        return _borderColor;
    }

    /**
     * Sets the border color for this area and triggers an update.
     *
     * @param borderColor_ new border color
     */
    public void setBorderColor(Color borderColor_) {
        _borderColor = borderColor_;
        update();
    }

    /**
     * Sets whether this area wants keyboard focus.
     *
     * @param wantFocus_ true if the area should request focus
     */
    public final void setWantFocus(boolean wantFocus_) {
        _wantFocus = wantFocus_;
    }

    /**
     * Adds a grid-based movement constraint listener to this area and returns
     * it.
     *
     * @param gridX_ horizontal grid size
     * @param gridY_ vertical grid size
     * @return the created TXAreaGridMovementConstraintListener
     */
    public final TXAreaGridMovementConstraintListener addGridMovementConstraintListener(int gridX_, int gridY_) {
        TXAreaGridMovementConstraintListener gmc = new TXAreaGridMovementConstraintListener(this, gridX_, gridY_);
        addEventListener(gmc);
        return gmc;
    }

    /**
     * Adds an area movement listener with the specified boundary limits.
     *
     * @param xi_ minimum x bound
     * @param yi_ minimum y bound
     * @param xf_ maximum x bound
     * @param yf_ maximum y bound
     * @return created TXAreaMovementListener
     */
    public final TXAreaMovementListener addAreaMovementListener(int xi_, int yi_, int xf_, int yf_) {
        TXAreaMovementListener am = new TXAreaMovementListener(this, xi_, yi_, xf_, yf_);
        addEventListener(am);
        return am;
    }

    /**
     * Adds a position constraint listener to keep the area within margins
     * relative to its container.
     *
     * @param leftMargin_ left margin in pixels
     * @param topMargin_ top margin in pixels
     * @param rightMargin_ right margin in pixels
     * @param bottomMargin_ bottom margin in pixels
     * @return created TXAreaPositionConstraintListener
     */
    public final TXAreaPositionConstraintListener addPositionConstraintListener(int leftMargin_, int topMargin_, int rightMargin_,
            int bottomMargin_) {
        TXAreaPositionConstraintListener pc = new TXAreaPositionConstraintListener(this, leftMargin_, topMargin_, rightMargin_, bottomMargin_);
        addEventListener(pc);
        return pc;
    }

    /**
     * Applies a consumer to each child area.
     *
     * @param consumer_ consumer to apply
     */
    public void forEach(Consumer<? super TXRArea> consumer_) {
        // Iterates the live list; the consumer must not add or remove children, or ArrayList
        // throws ConcurrentModificationException.
        _areaList.forEach(consumer_);
    }

    /**
     * Sorts children using the provided comparator.
     *
     * @param comparator_ comparator to sort children
     */
    public void sort(Comparator<? super TXRArea> comparator_) {
        // Sorting changes paint and hit-test order directly, without events or a repaint request.
        _areaList.sort(comparator_);
    }

    /**
     * Not supported; always throws.
     */
    public void focusClear() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public final void setWorkOnTop(boolean b_) {
    }

    /**
     * Returns the global position for this area relative to the root of the
     * hierarchy.
     *
     * @return TXRGlobalPosition2 containing area and coordinates
     */
    public final TXRGlobalPosition2 getGlobalPosition2() {
        return getGlobalPosition2(0, 0);
    }

    /**
     * Returns the global position for this area relative to the root of the
     * hierarchy.
     *
     * @param left_
     * @param top_
     * @return TXRGlobalPosition2 containing area and coordinates
     */
    protected TXRGlobalPosition2 getGlobalPosition2(int left_, int top_) {
        // The point is scaled by this area's zoom and shifted by its zoomed offset in the parent,
        // and this repeats up the chain; the root scales but does not add its own offset. Example
        // at zoom 100 everywhere: for a child at zoomed left 20 inside a panel at 50 under the
        // root, local 0 becomes 70.
        left_ = translateOut(left_);
        top_ = translateOut(top_);
        TXRArea area = getParent();
        if (area == null) {
            return new TXRGlobalPosition2(this, left_, top_);
        }
        int areaWithZoomLeft = left_ + getLeftZ();
        int areaWithZoomTop = top_ + getTopZ();
        return area.getGlobalPosition2(areaWithZoomLeft, areaWithZoomTop);
    }

    /**
     * Returns the global position for this area relative to a specified base
     * area.
     *
     * @param base_ base area to compute relative position against
     * @return TXRGlobalPosition2 relative to base area
     */
    public final TXRGlobalPosition2 getGlobalPosition2(TXRArea base_) {
        return getGlobalPosition2(0, 0, base_);
    }

    /**
     * Protected version allowing specification of initial offsets before
     * translating out of local coordinates.
     *
     * @param left initial x offset (local)
     * @param top initial y offset (local)
     * @param base_ base area for relative positioning
     * @return TXRGlobalPosition2 relative to base area
     */
    protected TXRGlobalPosition2 getGlobalPosition2(int left, int top, TXRArea base_) {
        left = translateOut(left);
        top = translateOut(top);
        TXRArea a = getParent();
        // The walk stops when the parent is base_ or there is none. Unlike the root case above,
        // the last area's own offset is added, so the result is in base_'s coordinates.
        if (a != null && a != base_) {
            return a.getGlobalPosition2(getLeftZ() + left, getTopZ() + top, base_);
        }
        return new TXRGlobalPosition2(this, left + this.getLeftZ(), top + this.getTopZ());
    }

    /**
     * Event listeners registered to this area.
     */
    private final ArrayList<IXREventListener> _eventListeners = new ArrayList<>();

    /**
     * Currently focused child (if any).
     */
    private TXRArea _childFocused;

    /**
     * Child currently under the mouse cursor (if any).
     */
    private TXRArea _mouseOver;

    /**
     * Child being dragged (if any).
     */
    private TXRArea _mouseDrag;

    /**
     * Child currently pressed by the mouse button (if any).
     */
    private TXRArea _mouseDown;

    /**
     * Whether this area should be moved to the top on focus/press.
     */
    private boolean _workOnTop;

    /**
     * Whether this area is enabled for interaction.
     */
    private boolean _enabled = true;

    /**
     * Whether this area currently has focus.
     */
    private boolean _focused;

    /**
     * Whether the mouse is currently inside this area.
     */
    private boolean _mouseInside;

    /**
     * Visibility flag.
     */
    private boolean _visible = true;

    /**
     * Whether this area has been fully constructed (used for layout timing).
     */
    private boolean _areaConstructed;

    /**
     * Dispatches an event to this area, handling types, dispatch logic, and
     * logging.
     *
     * @param event_ event to dispatch
     */
    public void dispatch(TXREvent event_) {
        // This method is not final, so an override also intercepts zoomChanged and the
        // drag-release re-dispatch, which call it instead of internalDispatch.
        event_.logEvent("***** START DISPATCH ENVENT *****", "*", this);
        internalDispatch(event_);
    }

    /**
     * Internal dispatch implementation used by public dispatch.
     *
     * @param e_ event to route/process
     */
    protected final void internalDispatch(TXREvent e_) {
        // Routing to children happens before fireEvent, so children, or the focused chain for
        // keys, handle an event before this area's own hooks and listeners.
        if (e_ != null) {
            switch (e_.getDevice()) {
                case MOUSE:
                    internalDispatchMouse((TXMouseEvent) e_);
                    break;
                case GUI:
                    internalDispatchGui((TXGuiEvent) e_);
                    break;
                case KEYBOARD:
                    internalDispatchKeyboard((TXKeyboardEvent) e_);
                    break;
            }
        }
        fireEvent(e_);
    }

    /**
     * Returns whether the area is currently visible.
     *
     * @return visibility status
     */
    public final boolean isVisible() {
        return _visible;
    }

    /**
     * Sets the visibility of the area and dispatches a GUI visibility changed
     * event.
     *
     * @param visible_ visibility flag
     */
    public final void setVisible(boolean visible_) {
        // No event and no repaint request when the value is unchanged.
        if (_visible != visible_) {
            internalSetVisibleWithoutDispatchingEvent(visible_);
            internalDispatch(new TXGuiEvent(EEventType_GUI.GUI_VISIBILITY_CHANGED, this));
            update();
        }
    }

    /**
     * Requests the whole application to perform an update/paint on next cycle.
     */
    public final void update() {
        // A change to any area requests an update of the whole application, not just of this area.
        TXMainFrame.updateAll();
    }

    /**
     * Sets active state without dispatching an event (used internally when
     * changes are non-propagative).
     *
     * @param visible_ visibility flag
     */
    protected final void internalSetVisibleWithoutDispatchingEvent(boolean visible_) {
        // Neither an event nor a repaint request is made.
        _visible = visible_;
    }

    /**
     * Propagates an event down into all child areas. Each child will receive
     * the event if it is dispatched downward.
     *
     * @param e_ event to propagate to children
     */
    public final void dispatchDown(TXREvent e_) {
        internalDispatchDown(e_);
    }

    /**
     * Internal implementation used to propagate an event to children.
     *
     * @param e_ event to propagate
     */
    protected final void internalDispatchDown(TXREvent e_) {
        // The list is copied because handlers may add or remove children while the event travels
        // down; children added during the walk don't receive it.
        ArrayList<TXRArea> clone = (ArrayList<TXRArea>) getAreaList().clone();
        clone.forEach(a -> a.internalDispatch(e_));
    }

    /**
     * Handles mouse events: coordinate translation to child coordinates,
     * enter/exit detection, capture of click order (down/drag/up) and forwarding
     * of the appropriate event to the child or this area.
     *
     * @param event_ mouse event
     */
    private void internalDispatchMouse(TXMouseEvent event_) {
        event_.logEvent("InternalDispatch", null, this);
        EEventType_MOUSE t = event_.getType();
        int globalLeftMouse = event_.getLeft();
        int globalTopMouse = event_.getTop();
        // The child is hit-tested in this area's coordinates against the children's zoomed bounds.
        // A drag end skips the hit test, so it can reach a child only through the _mouseDrag
        // capture.
        TXRArea child = event_.getType() == EEventType_MOUSE.MOUSE_DRAG_END ? null : internalGetChildAt(globalLeftMouse, globalTopMouse);
        // al and at hold the hovered child's zoomed offset and are used to rebase the point for
        // enter and exit events; they stay 0 when no child is under the point.
        int al, at;
        if (child == null) {
            al = at = 0;
            event_.logEvent("HAS NO CHILD - THIS IS THE DEEPEST POINT ///// " + getDebugLocation(globalLeftMouse, globalTopMouse), "*", this);
        } else {
            al = child.getLeftZ();
            at = child.getTopZ();
        }
        switch (t) {
            case MOUSE_MOVE:
            case MOUSE_DOWN:
            case MOUSE_DRAG:
            case MOUSE_DRAG_END:
            case MOUSE_WHELL1:
            case MOUSE_WHELL_AND_KEY:
                // Enter and exit bookkeeping runs only for the pointer-moving types listed above;
                // up, click, enter and exit leave _mouseOver unchanged.
                if (child != _mouseOver) {
                    if (_mouseOver != null) {
                        // The previous child gets an exit only if the point really left its zoomed
                        // bounds, so when a sibling stacked above takes over the point, the one
                        // below is not told it was exited.
                        boolean exitedFromLast = !_mouseOver.containsOnScreen(event_.getLeft(), event_.getTop());
                        if (exitedFromLast) {
                            _mouseOver.internalDispatch(new TXMouseEvent(EEventType_MOUSE.MOUSE_EXIT, event_.createNew(globalLeftMouse - al, globalTopMouse - at), null, _mouseOver));
                        }
                    }
                    if (child != null) {
                        if (child.containsOnScreen(event_.getLeft(), event_.getTop())) {
                            _mouseOver = child;
                            // Unlike the exit event, the enter point is also divided by the
                            // child's zoom through translateInto; at zoom 200 an offset of 40
                            // becomes 20.
                            _mouseOver.internalDispatch(
                                    new TXMouseEvent(
                                            EEventType_MOUSE.MOUSE_ENTER,
                                            event_.createNew(_mouseOver.translateInto(globalLeftMouse - al), _mouseOver.translateInto(globalTopMouse - at)),
                                            null, _mouseOver)
                            );
                        }
                    } else {
                        // The pointer left every child while dragging, so the pressed child
                        // becomes the drag target and the drag stays captured outside its bounds.
                        if (t == EEventType_MOUSE.MOUSE_DRAG) {
                            _mouseDrag = _mouseDown;
                        }
                        _mouseOver = null;
                    }
                }
                break;
        }
        switch (t) {
            case MOUSE_DOWN:
                // No break follows: a press records its target and then falls through into the
                // shared routing below.
                _mouseDown = child;
                // With _workOnTop the whole branch up to the root is raised on every press.
                if (_workOnTop) moveToTop(true);
            case MOUSE_MOVE:
            case MOUSE_DRAG:
            case MOUSE_DRAG_END:
            case MOUSE_WHELL1:
            case MOUSE_WHELL_AND_KEY:
            case MOUSE_UP:
            case MOUSE_CLICK:
                TXRArea d;
                switch (t) {
                    case MOUSE_DOWN:
                        d = child;
                        // A press on a different child, or on empty space, tells the previously
                        // focused child it lost focus; the new child gains focus only through
                        // requestFocus.
                        if (_childFocused != null && _childFocused != d) {
                            _childFocused.dispatch(new TXGuiEvent(EEventType_GUI.GUI_FOCUS_LOST, _childFocused));
                        }
                        event_.logEvent("Area Dragging is " + _mouseDrag + ", child is " + child + ", d is " + d + " ///// " + getDebugLocation(globalLeftMouse, globalTopMouse), null, this);
                        break;
                    case MOUSE_DRAG:
                        // The first left-button drag captures the pressed child, and later drags
                        // keep going to it even after the pointer leaves it.
                        if (event_.getButton() == TXMouseEvent.Button.LEFT && _mouseDrag == null) {
                            _mouseDrag = _mouseDown;
                        }
                        d = _mouseDrag;
                        event_.logEvent("Area Dragging is " + _mouseDrag + ", child is " + child + ", d is " + d + " ///// " + getDebugLocation(globalLeftMouse, globalTopMouse), null, this);
                        break;
                    case MOUSE_UP:
                        d = child;
                        event_.logEvent("Area Dragging is " + _mouseDrag + ", child is " + child + ", d is " + d + " ///// " + getDebugLocation(globalLeftMouse, globalTopMouse), null, this);
                        break;
                    // Move, wheel, drag end and click go to the drag target while a drag is
                    // captured, and otherwise to the child under the pointer.
                    default:
                        if (_mouseDrag == null) {
                            d = child;
                        } else {
                            d = _mouseDrag;
                        }
                        break;
                }
                // With no target the event stays with this area, which handles it in fireEvent.
                if (d == null) {
                    event_.setArea(this);
                } else {
                    // The point is converted into the target's coordinates and converted back
                    // afterwards, so this area's own hooks and listeners see it as received; a
                    // drag end keeps its coordinates unchanged.
                    if (event_.getType() != EEventType_MOUSE.MOUSE_DRAG_END) event_.adjustInto(this, d);
                    // Only this area's own flag is checked here, not its ancestors. A disabled
                    // area swallows clicks by marking them used, while other mouse events still
                    // pass.
                    if (_enabled == false && t == EEventType_MOUSE.MOUSE_CLICK) {
                        event_.setUsed(true);
                    } else {
                        d.internalDispatch(event_);
                    }
                    if (event_.getType() != EEventType_MOUSE.MOUSE_DRAG_END) event_.adjustOut(this);
                }
                if (_mouseDrag == null) {
                    event_.logEvent("Area Dragging is null, can't check drag end ///// " + getDebugLocation(globalLeftMouse, globalTopMouse), null, this);
                } else {
                    // A left-button release ends the drag: the target gets the release through the
                    // public dispatch, then the capture is cleared.
                    if (t == EEventType_MOUSE.MOUSE_UP && event_.getButton() == TXMouseEvent.Button.LEFT) {
                        _mouseDrag.dispatch(event_);
                        _mouseDrag = null;
                    }
                }
                break;
            case MOUSE_EXIT:
            case MOUSE_ENTER:
                // Enter and exit events received from the parent are passed on to the hovered
                // child, so the whole hovered chain is told, with the coordinates unchanged.
                if (_mouseOver != null) {
                    _mouseOver.internalDispatch(event_);
                }
                break;
        }
    }

    /**
     * Internal dispatcher for GUI events which performs global actions like
     * focus propagation or child bookkeeping before forwarding the event.
     *
     * @param event_ GUI event
     */
    private void internalDispatchGui(TXGuiEvent event_) {
        switch (event_.getType()) {
            case GUI_FOCUS_GAIN:
                // Gaining focus does not travel down; only this area's flag is set.
                setFocused(true);
                if (_workOnTop) moveToTop(true);
                update();
                break;
            case GUI_FOCUS_LOST:
                // The loss travels down before _childFocused is cleared, so every area in the
                // focused subtree has its flag cleared.
                setFocused(false);
                internalDispatchDown(event_);
                _childFocused = null;
                update();
                break;
            case GUI_CHILD_REMOVED:
                // References to the removed child are dropped so later mouse or keyboard events
                // are not routed to a detached area.
                TXRArea removing = event_.getArea();
                if (_mouseOver == removing) {
                    event_.logEvent("CHILD REMOVED, SETTING MOUSE OVER " + _mouseOver + " TO NULL", " -", this);
                    _mouseOver = null;
                }
                if (_mouseDrag == removing) {
                    event_.logEvent("CHILD REMOVED, SETTING MOUSE DRAG " + _mouseDrag + " TO NULL", " -", this);
                    _mouseDrag = null;
                }
                if (_childFocused == removing) {
                    event_.logEvent("CHILD REMOVED, SETTING CHILD FOCUSED " + _childFocused + " TO NULL", null, this);
                    _childFocused = null;
                }
                internalDispatchDown(event_);
                break;
            default:
                internalDispatchDown(event_);
        }
    }

    /**
     * Forwards keyboard events directly to the currently focused child.
     *
     * @param keyboard_ keyboard event
     */
    private void internalDispatchKeyboard(TXKeyboardEvent keyboard_) {
        // Keys travel only down the focused chain. The deepest area runs its hooks and listeners
        // first, then each ancestor does on the way back up.
        if (_childFocused != null) _childFocused.internalDispatch(keyboard_);
    }

    /**
     * Fires events to listeners and also invokes specialized callbacks
     * depending on event device/type.
     *
     * @param event_ event to fire
     */
    private void fireEvent(TXREvent event_) {
        event_.logEvent("Start fireEvent", null, this);
        // Built-in hooks run first, then listeners, then resizeNeed, so a resize sees whatever the
        // listeners changed.
        switch (event_.getDevice()) {
            case MOUSE:
                TXMouseEvent mouse = (TXMouseEvent) event_;
                switch (mouse.getType()) {
                    case MOUSE_CLICK:
                        onMouseClick((TXMouseEvent) event_);
                        break;
                    case MOUSE_EXIT:
                        // _mouseInside follows enter and exit events only, not the actual pointer
                        // position.
                        _mouseInside = false;
                        break;
                    case MOUSE_ENTER:
                        _mouseInside = true;
                        break;
                }
                onMouseEvent((TXMouseEvent) event_);
                break;
            case GUI:
                onGuiEvent((TXGuiEvent) event_);
                break;
            case KEYBOARD:
                onKeyboardEvent((TXKeyboardEvent) event_);
                break;
        }
        // Listeners are iterated over a copy, so one may add or remove listeners, including
        // itself, during the call.
        for (IXREventListener el : (ArrayList<IXREventListener>) _eventListeners.clone()) {
            el.onEvent(this, event_);
        }
        switch (event_.getDevice()) {
            case GUI:
                switch (((TXGuiEvent) event_).getType()) {
                    case GUI_CHILD_REMOVED:
                    case GUI_CHILD_ADDED:
                        // For add and remove the event names the child, so this test passes only
                        // in the child itself once the event has been dispatched down to it. On
                        // addition the new child's resizeNeed runs; a removed child is already out
                        // of the list and never gets here.
                        if (event_.getArea() == this) resizeNeed();
                        break;
                    case GUI_BOUNDS_CHANGED:
                    case GUI_PARENT_CHANGED:
                    case GUI_PARENT_BOUNDS_CHANGED:
                        // Bounds and parent changes cause a resize only after construction; the
                        // constructor's own setBounds runs before the flag is set, so it never
                        // triggers resizeNeed.
                        if (_areaConstructed) resizeNeed();
                        break;
                }
                break;
        }
    }

    /**
     * Called when a resize is needed; subclasses may override to react.
     */
    protected void resizeNeed() {}

    /**
     * Invoked for mouse click events targeted at this area before listeners.
     *
     * @param event_ mouse click event
     */
    protected void onMouseClick(TXMouseEvent event_) {}

    /**
     * Invoked for all mouse events targeted at this area before listeners.
     *
     * @param event_ mouse event
     */
    protected void onMouseEvent(TXMouseEvent event_) {}

    /**
     * Invoked for GUI events targeted at this area before listeners.
     *
     * @param event_ GUI event
     */
    protected void onGuiEvent(TXGuiEvent event_) {}

    /**
     * Invoked for keyboard events targeted at this area before listeners.
     *
     * @param event_ keyboard event
     */
    protected void onKeyboardEvent(TXKeyboardEvent event_) {}

    /**
     * Returns whether the mouse currently is inside this area.
     *
     * @return mouse-inside flag
     */
    public final boolean isMouseInside() {
        return _mouseInside;
    }

    /**
     * Returns whether this area is marked as focused.
     *
     * @return focused flag
     */
    public final boolean isFocused() {
        return _focused;
    }

    /**
     * Sets the focused flag for this area.
     *
     * @param focused_ focused state
     */
    public final void setFocused(boolean focused_) {
        _focused = focused_;
    }

    /**
     * Used to control whether focus is delegated to parent when losing focus.
     *
     * @return true if focus should be delegated
     */
    protected boolean delegateFocusNotLost() {
        return true;
    }

    /**
     * Attempts to assign focus to the provided list of areas (walking down the
     * hierarchy) and updates focus events when the _childFocused changes.
     *
     * @param areaList_ list constructed while walking up the parent chain
     * @return true if focus can be assigned to this branch
     */
    boolean canFocus(ArrayList<TXRArea> areaList_) {
        int size = areaList_.size() - 1;
        // An empty list means this is the area that asked; it accepts only if it is still visible
        // and focusable.
        if (size < 0) return isVisible() && isFocusable();
        // The last entry is this area's child on the path; removing it hands the rest to that
        // child. In the R > A > B example, R pops A and A pops B. B accepts, then A focuses B and
        // R focuses A, so the deepest level is assigned first.
        TXRArea newChildFocused = areaList_.get(size);
        areaList_.remove(areaList_.size() - 1);
        if (newChildFocused.canFocus(areaList_) == true) {
            // Events fire only when the focused child changes; asking again for an already focused
            // path is silent.
            if (newChildFocused != _childFocused) {
                if (_childFocused != null) {
                    // The previous child, and through it its subtree, loses focus before the new
                    // child gains it.
                    _childFocused.internalDispatch(new TXGuiEvent(EEventType_GUI.GUI_FOCUS_LOST, _childFocused));
                }
                _childFocused = newChildFocused;
                newChildFocused.internalDispatch(new TXGuiEvent(EEventType_GUI.GUI_FOCUS_GAIN, newChildFocused));
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the currently focused child (or null).
     *
     * @return focused child area
     */
    public TXRArea getChildFocused() {
        return _childFocused;
    }

    /**
     * Moves focus to the previous child (not implemented).
     *
     * @return null (not implemented)
     */
    public TXRArea focusPreviousChild() {
        return null;
    }

    /**
     * Moves focus to the next child (not implemented).
     *
     * @return null (not implemented)
     */
    public TXRArea focusNextChild() {
        return null;
    }

    /**
     * Returns whether this area is enabled for interaction. An area is enabled
     * only if all ancestors are enabled.
     *
     * @return enabled state
     */
    public final boolean isEnabled() {
        TXRArea parent = getParent();
        // A child of a disabled parent reports disabled whatever its own flag says.
        return _enabled && (parent == null || parent.isEnabled());
    }

    /**
     * Sets the enabled flag for this area and dispatches a GUI event to
     * listeners.
     *
     * @param enabled_ enabled flag
     */
    public final void setEnabled(boolean enabled_) {
        // The event fires even when the value is unchanged and travels down to all children, which
        // can re-read isEnabled.
        this._enabled = enabled_;
        internalDispatch(new TXGuiEvent(EEventType_GUI.GUI_ENABLED_CHANGED, this));
    }

    /**
     * Registers a new event listener to this area.
     *
     * @param e_ event listener to add
     */
    public void addEventListener(IXREventListener e_) {
        _eventListeners.add(e_);
    }

    /**
     * Removes an event listener from this area if present.
     *
     * @param e_ event listener to remove
     */
    public void removeEventListener(IXREventListener e_) {
        _eventListeners.remove(e_);
    }

    /**
     * Clears all registered event listeners from this area.
     */
    public void clearEventListener() {
        _eventListeners.clear();
    }

    /**
     * Prints a string to System.err padded with the provided separator to a
     * fixed width for aligned logging.
     *
     * @param string_ message
     * @param sep_ separator string to pad the line
     */
    public static void printLine(String string_, String sep_) {
        if (string_.length() < 200) {
            // A line under 200 characters gets one space before the padding unless it is empty or
            // already ends in a space; longer lines print as they are. A separator longer than one
            // character can push the line past 200.
            if (string_.length() > 0 && !string_.endsWith(" ")) string_ += " ";
            while (string_.length() < 200) string_ += sep_;
        }
        System.err.println(string_);
    }

    /**
     * Returns a string describing a global coordinate for simple debugging.
     *
     * @param globalLeftMouse_ global x coordinate
     * @param globalTopMouse_ global y coordinate
     * @return formatted debug location string
     */
    private String getDebugLocation(int globalLeftMouse_, int globalTopMouse_) {
        return " Point (" + globalLeftMouse_ + "," + globalTopMouse_ + ")";
    }

    /**
     * Marks this area as constructed (or not) for layout timing purposes.
     *
     * @param isConstructed_ constructed flag
     */
    protected final void setConstructed_AreaLevel(boolean isConstructed_) {
        _areaConstructed = isConstructed_;
    }

    /**
     * Returns whether this area is marked as constructed.
     *
     * @return constructed flag
     */
    protected boolean isConstructed() {
        return _areaConstructed;
    }

    /**
     * Sets the global cursor for the TXMainFrame associated with the TXPanel if
     * available.
     *
     * @param cursor_ cursor to set
     */
    public void setCursorGlobal(Cursor cursor_) {
        TXPanel txPanel = getTXPanel();
        // Does nothing when the area is not under a panel or the panel has no frame.
        if (txPanel == null) return;
        TXMainFrame txFrame = txPanel.getTXFrame();
        if (txFrame == null) return;
        txFrame.setCursor(cursor_);
    }

}
