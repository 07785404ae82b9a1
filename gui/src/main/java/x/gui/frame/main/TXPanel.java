/*
 * Base for the screens that TXMainFrame shows one at a time. It fixes the window size the frame
 * takes when the panel is installed. It keeps a reference to the hosting frame, which the frame
 * sets and clears. By default it ends the program when a close is requested.
 */
package x.gui.frame.main;

import java.awt.Graphics2D;
import java.awt.Point;

import x.gui.components.core.guiarea.TXRArea;

public abstract class TXPanel extends TXRArea {

    private final int _frameWidth, _frameHeight;
    private final boolean _resizable;

    private TXMainFrame _mainFrame;
    private final boolean _constructed;

    public TXPanel(int left_, int top_, int frameWitdh_, int frameHeight, boolean resizable_) {
        super(left_, top_, frameWitdh_, frameHeight);
        _frameWidth = frameWitdh_;
        _frameHeight = frameHeight;
        _resizable = resizable_;

        _constructed = true;

    }

    protected Point getCenter() {
        // Centre in the panel's own left/top coordinates, not the screen position that
        // TXMainFrame.getCenter returns.
        int middleX = getLeft() + getWidth()/2;
        int middleY = getTop() + getHeight()/2;

        return new Point(middleX, middleY);
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        paintBackground(g2d_,getBackground());
        paintBorder(g2d_,getBorderColor());
    }

    public final boolean isResizable() {
        return _resizable;
    }

    public final int getFrameWidth() {
        return _frameWidth;
    }

    public final int getFrameHeight() {
        return _frameHeight;
    }

    public final void setTXFrame(TXMainFrame frame_) {
        _frame = frame_;
    }

    public final @Override TXMainFrame getTXFrame() {
        return _frame;
    }
    
    private TXMainFrame _frame;

    /**
     * Called by TXMainFrame.dispatch on a window close request. Subclasses can override it to keep
     * the program running.
     */
    protected void closeRequested() {

        terminateApplication();
        
    }

    private void terminateApplication() {
        System.exit(0);
    }

}
