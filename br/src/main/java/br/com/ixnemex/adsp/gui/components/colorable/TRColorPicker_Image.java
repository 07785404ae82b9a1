/*
 * Base for the two picker images. It draws its background image and a marker centered on the
 * current point, and turns mouse clicks and drags into picks. Subclasses supply the pixel lookup,
 * the point coordinates taken from the shared TRItemColor, and the callbacks for a chosen color
 * and for closing.
 */
package br.com.ixnemex.adsp.gui.components.colorable;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TRColorPicker_Image extends TXRArea {

    protected final BufferedImage _background;
    protected final BufferedImage _point;
    /**
     * Assigned by the subclasses from the target's TRItemColor; both images hold the same object.
     */
    protected TRItemColor _selectedColor;

    public TRColorPicker_Image(BufferedImage background_, BufferedImage point_) {
        // Sized to the background image; resizeNeed sets the position later.
        super(0, 0, background_.getWidth(), background_.getHeight());
        _background = background_;
        _point = point_;
    }

    @Override
    protected boolean delegateFocusNotLost() {
        return false;
    }

    @Override
    protected void resizeNeed() {
        // The cast expects the parent to be a TRColorPicker, and both images are centered on it.
        TRColorPicker parent = (TRColorPicker) getParent();
        if (parent != null) {
            setPositionCenter(parent.getCenterX(), parent.getCenterY());
        }
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        g2d_.drawImage(_background, 0, 0, null);

        // An x of -1 marks no point, so no marker is drawn.
        if (getPointX() > -1) {
            g2d_.drawImage(_point,
                    getPointX() - _point.getWidth() / 2,
                    getPointY() - _point.getHeight() / 2,
                    null);
        }
    }

    @Override
    protected void onMouseEvent(TXMouseEvent event_) {
        super.onMouseEvent(event_);
        switch (event_.getType()) {
            case MOUSE_CLICK:
            case MOUSE_DRAG:
                // Drags repeat the pick so the point follows the mouse; the private overload below
                // filters by button and bounds.
                selectingAt(event_.getLeft(), event_.getTop(), event_.getButton().getNum());
        }
    }

    // Right button closes the picker; other buttons select inside the image bounds
    private void selectingAt(int left_, int top_, int button) {
        if (button == MouseEvent.BUTTON3) {
            closePicker();
        } else if (left_ >= 0 && left_ < _background.getWidth() && top_ >= 0 && top_ < _background.getHeight()) {
            selectingAt(left_, top_);
        }
    }

    abstract protected void closePicker();

    abstract protected void selectingAt(int left_, int top_);

    abstract protected void onColorSelected(TRItemColor selectedColor_);

    abstract protected int getPointX();

    abstract protected int getPointY();
}
