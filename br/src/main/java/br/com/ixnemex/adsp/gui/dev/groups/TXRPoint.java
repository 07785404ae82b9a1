/*
 * Mutable integer point that can be converted between parent coordinates and coordinates relative
 * to an area's top-left corner.
 */
package br.com.ixnemex.adsp.gui.dev.groups;

import x.gui.components.core.guiarea.TXRArea;

public class TXRPoint {

    @Override
    public String toString() {
        return "Point X=" + _x + ", Y=" + _y;
    }
    private int _x;
    private int _y;

    public TXRPoint(int x_, int y_) {
        _x = x_;
        _y = y_;
    }

    /**
     * adjustInto and adjustOut undo each other. With left 10 and top 5, the point (30, 20) becomes
     * (20, 15) and then returns to (30, 20).
     */
    public void adjustInto(TXRArea area_) {
        _x -= area_.getLeft();
        _y -= area_.getTop();
    }

    public void adjustOut(TXRArea area_) {
        _x += area_.getLeft();
        _y += area_.getTop();
    }

    public int getX() {
        return _x;
    }

    public int getY() {
        return _y;
    }

    public void update(int left_, int top_) {
        _x = left_;
        _y = top_;
    }
}
