/*
 * A color chosen for an item, together with the two picker points that produced it: external
 * coordinates on the disk and internal coordinates on the selector. Both setters write one shared
 * color field, so the last one called decides the color; -1 in an x coordinate means no point is
 * stored.
 */
package br.com.ixnemex.adsp.gui.components.colorable;

import java.awt.Color;

public class TRItemColor {

    private int _extX;
    private int _extY;
    private int _intX;
    private int _intY;
    private Color _color;

    @Override
    public String toString() {
        return "ItemColor ext(" + _extX + ", " + _extY + ") int(" + _intX + ", " + _intY + ")";
    }

    public TRItemColor(int extX_, int extY_, int intX_, int intY_, Color color_) {
        // Both setters receive the same color, so their order here does not matter.
        setExternal(extX_, extY_, color_);
        setInternal(intX_, intY_, color_);
    }

    /**
     * Protected and final, so only this package and subclasses can move the points.
     */
    final protected void setExternal(int extX_, int extY_, Color color_) {
        _extX = extX_;
        _extY = extY_;
        _color = color_;
    }

    final protected void setInternal(int intX_, int intY_, Color color_) {
        _intX = intX_;
        _intY = intY_;
        _color = color_;
    }

    final public Color getColor() {
        return _color;
    }

    final public int getExtX() {
        return _extX;
    }

    final public int getExtY() {
        return _extY;
    }

    final public int getIntX() {
        return _intX;
    }

    final public int getIntY() {
        return _intY;
    }
}
