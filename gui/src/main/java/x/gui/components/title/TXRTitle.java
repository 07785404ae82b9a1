/*
 * Abstract GUI area base for titles; each subclass decides how setTitle changes what is displayed.
 */
package x.gui.components.title;

import x.gui.components.core.guiarea.TXRArea;

/**
 *
 * Represents a Title GUI Area
 *
 */
abstract class TXRTitle extends TXRArea {

    @Override
    public String toString() {
        return "Title";
    }

    public TXRTitle(int left_, int top_, int width_, int height_) {
        super(left_, top_, width_, height_);

    }


    public abstract void setTitle(String title_);
}
