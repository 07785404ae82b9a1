/*
 * Holds an area together with its left and top offsets, and turns coordinates between two such
 * positions.
 */
package x.gui.components.core;

import x.gui.components.core.guiarea.TXRArea;

public class TXRGlobalPosition2 {

    private final TXRArea _area;
    private final int _left;
    private final int _top;

    @Override
    public String toString() {
        return "TXRGlobalAreaPosition2 " + _area + " left " + _left + " top " + _top;
    }

    public TXRGlobalPosition2(TXRArea area_, int left_, int top_) {
        _area = area_;
        _left = left_;
        _top = top_;
    }

    public final TXRArea getArea() {
        return _area;
    }

    public final int getLeft() {
        return _left;
    }

    public final int getTop() {
        return _top;
    }

    public final int translateLeft(TXRGlobalPosition2 gp1_, int left_) {
        // Moves a left offset from gp1_'s origin to this one's, e.g. gp1_ at 40, this at 100 and
        // left_ 10 give 40 + 10 - 100 = -50.
        return gp1_._left + left_ - _left;
    }

    public final int translateTop(TXRGlobalPosition2 gp1_, int top_) {
        return gp1_._top + top_ - _top;
    }

}
