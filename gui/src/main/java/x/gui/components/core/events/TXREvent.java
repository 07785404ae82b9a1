/*
 * Base class for input events routed through nested TXRArea objects. Each event keeps two sets of
 * coordinates and areas: the current ones, which change as it moves between areas, and the origin
 * ones, fixed at construction. adjustInto saves the current point on a stack and moves the event
 * into a child area's coordinates; adjustOut pops the point back, so the two calls must be paired
 * in nesting order. A used flag lets handlers mark the event as consumed, and logEvent writes a
 * padded trace line when print() allows it.
 */
package x.gui.components.core.events;

import java.awt.Point;
import java.util.ArrayList;

import x.gui.components.core.guiarea.TXRArea;

public abstract class TXREvent<EventType, Event, SystemEvent> {
    /**
     * Stack of points saved by adjustInto; adjustOut removes the most recent one.
     */
    private final ArrayList<Point> _pointList = new ArrayList<>();

    protected final EventType _type;

    private int _left;
    private int _top;

    private boolean _used;

    protected final SystemEvent _systemEvent;

    private TXRArea _area;

    // position and area the event was created with
    private final int _originLeft;
    private final int _originTop;
    private final TXRArea _originArea;

    public abstract EXREventDevice getDevice();

    /**
     * Static, so setPrint called on any event changes this value for every event.
     */
    public static boolean _print = false;

    @Override
    public final String toString() {
        return _type.toString() + " at " + _area + " (" + _left + "," + _top + "), used " + _used + " {Origins: "
                + _originArea + " (" + _originLeft + "," + _originTop + ")}";
    }

    /**
     * Current and origin values start the same; the origin fields never change afterwards.
     */
    protected TXREvent(EventType type_, int left_, int top_, SystemEvent systemEvent_, TXRArea originArea_) {
        _type = type_;
        _originLeft = left_;
        _left = left_;
        _originTop = top_;
        _top = top_;
        _systemEvent = systemEvent_;
        _originArea = originArea_;
        _area = originArea_;
    }

    public final EventType getType() {
        return _type;
    }

    public final int getLeft() {
        return _left;
    }

    public final int getTop() {
        return _top;
    }

    public final boolean isUsed() {
        return _used;
    }

    public final void setUsed(boolean eventUsed_) {
        _used = eventUsed_;
    }

    public final TXRArea getOrigin() {
        return _originArea;
    }

    public final int getOriginLeft() {
        return _originLeft;
    }

    public final int getOriginTop() {
        return _originTop;
    }

    /**
     * Saves the current point and translates the event into the coordinates
     * of newArea_, applying its zoom rate.
     *
     * @param oldArea_
     * @param newArea_
     */
    public final void adjustInto(TXRArea oldArea_, TXRArea newArea_) {
        Point oldPoint = new Point(_left, _top);
        _pointList.add(oldPoint);
        // Makes the point relative to the new area: (150,80) in an area at left 100, top 50
        // becomes (50,30).
        _left -= newArea_.getLeft();
        _top -= newArea_.getTop();
        double zoom = newArea_.getZoomRate();
        // Zoom translation applies only for a positive rate other than 1.
        if (zoom > 0.0 && zoom != 1.0) {
            _left = newArea_.translateInto(_left);
            _top = newArea_.translateInto(_top);
        }
        // The area changes here, but adjustOut restores only the coordinates, not the area.
        _area = newArea_;
    }

    public boolean print() {
        return false;
    }

    public final void setPrint(boolean print_) {
        _print = print_;
    }

    /**
     * Restores the point saved by the last adjustInto.
     *
     * @param area_
     */
    public final void adjustOut(TXRArea area_) {
        // With nothing saved, the event stays as it is.
        if (_pointList.isEmpty()) {
            return;
        }
        Point oldPoint = _pointList.remove(_pointList.size() - 1);
        _left = oldPoint.x;
        _top = oldPoint.y;
    }

    public TXREvent setArea(TXRArea area_) {
        // Returns this so that calls can be chained.
        if (_area != area_) {
            _area = area_;
        }
        return this;
    }

    public final TXRArea getArea() {
        return _area;
    }

    public final SystemEvent getSystemEvent() {
        return _systemEvent;
    }

    public final void logEvent(String message_, String end_, TXRArea areaFired_) {
        // Nothing is written unless a subclass overrides print() to return true; the message is
        // padded to 150 characters with end_.
        if (print()) {
            String evt = _type + " (" + _left + "," + _top + ") at " + areaFired_.getHierarc();
            String message = internalPrepare(150, message_, end_);
            System.err.println(evt + "--->" + message);
        }
    }

    private String prepare(int i_, String string_) {
        return internalPrepare(i_, string_, " ");
    }

    private String internalPrepare(int len_, String message_, String separator) {
        if (separator != null && !separator.equals("")) {
            // Appends the whole separator each time, so a separator longer than one character can
            // overshoot len_.
            while (message_.length() < len_) {
                message_ += separator;
            }
        }
        return message_;
    }

    /**
     * Sets position and area directly without pushing onto the point stack, so adjustOut does not
     * undo this.
     */
    public void setTranslated(TXRArea childAt_, int translatedLeft_, int translatedTop_) {
        _area = childAt_;
        _left = translatedLeft_;
        _top = translatedTop_;
    }
}
