/*
 * Finds the screen that holds a window and reports that screen's usable area, plus helpers that
 * center a window on it. getMonitorOf scans every graphics device and configuration for bounds
 * containing the window's center, and falls back to the default screen when none does. The result
 * keeps the full bounds and the screen insets (task bar and similar reserved edges). Its getters
 * subtract those insets unless told to include them, and centralize uses the inset-free area.
 */
package x.gui.components.core;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

public class TMonitor {

    private final Rectangle _fullSize;
    private final Insets _taskBar;
    private final int _number;
    private final int _quantity;

    /**
     * The window's center decides the screen, e.g. a window at x 1800 that is 400 wide has centerX
     * 2000 and belongs to a screen spanning 1920 to 3840; edges count as inside, so a center on a
     * shared edge goes to the first device listed.
     */
    public static TMonitor getMonitorOf(Window window_) {
        Point location = window_.getLocation();
        Rectangle size = window_.getBounds();
        int centerX = location.x + (size.width / 2);
        int centerY = location.y + (size.height / 2);
        GraphicsEnvironment _ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

        GraphicsDevice[] _devices = _ge.getScreenDevices();
        for (int i = 0; i < _devices.length; i++) {
            GraphicsDevice currentMonitor = _devices[i];
            GraphicsConfiguration[] configurations = currentMonitor.getConfigurations();
            for (GraphicsConfiguration curGc : configurations) {
                Rectangle fullSize = curGc.getBounds();
                boolean centeredX = centerX >= fullSize.x && centerX <= fullSize.x + fullSize.width;
                boolean centeredY = centerY >= fullSize.y && centerY <= fullSize.y + fullSize.height;
                if (centeredX && centeredY) {
                    // The insets come from the window's current graphics configuration, not from
                    // the matched one.
                    Insets taskBar = Toolkit.getDefaultToolkit().getScreenInsets(window_.getGraphicsConfiguration());
                    return new TMonitor(fullSize, taskBar, i, _devices.length);
                }
            }
        }

        // No screen contains the center, as with a window dragged off-screen, so the default
        // screen is used and reported as number 1.
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        GraphicsConfiguration defaultConfiguration = gd.getDefaultConfiguration();
        Rectangle defaltDisplay = defaultConfiguration.getBounds();
        Insets defaultTaskBar = Toolkit.getDefaultToolkit().getScreenInsets(defaultConfiguration);
        return new TMonitor(defaltDisplay, defaultTaskBar, 0, _devices.length);
    }

    /**
     * Centers the window in the inset-free area, e.g. a screen at left 1920 that is 1920 wide has
     * center 2880, so an 800 wide window is moved to left 2480.
     */
    public static void centralize(Window window_) {
        TMonitor monitor = getMonitorOf(window_);
        int mLeft = monitor.getLeft();
        int mTop = monitor.getTop();
        int mWidth = monitor.getWidth();
        int mHeight = monitor.getHeight();
        int fWidtht = window_.getWidth();
        int fHeight = window_.getHeight();

        int mCenterW = mLeft + mWidth / 2;
        int mCenterH = mTop + mHeight / 2;

        window_.setLocation(mCenterW - fWidtht / 2, mCenterH - fHeight / 2);

    }

    @Override
    public String toString() {
        return "TMonitor "
                + _number + "/" + _quantity
                + " {left=" + this.getLeft()
                + ", top=" + this.getTop()
                + ", width=" + this.getWidth()
                + ", height=" + this.getHeight()
                + "}";
    }

    private TMonitor(Rectangle fullSize_, Insets taskBar_, int number_, int quantity_) {
        _fullSize = fullSize_;
        _taskBar = taskBar_;
        // Stored one-based, so device index 0 shows as 1 in toString and getNumber.
        _number = number_ + 1;
        _quantity = quantity_;
    }

    public int getNumber() {
        return _number;
    }

    public int getQuantity() {
        return _quantity;
    }

    public int getLeft() {
        return this.getLeft(false);
    }

    public int getLeft(boolean includeTaskBar_) {
        // True gives the raw screen edge; false moves past the reserved inset.
        return _fullSize.x + (includeTaskBar_ ? 0 : _taskBar.left);
    }

    public int getTop() {
        return this.getTop(false);
    }

    public int getTop(boolean includeTaskBar_) {
        return _fullSize.y + (includeTaskBar_ ? 0 : _taskBar.top);
    }

    public int getWidth() {
        return this.getWidth(false);
    }

    public int getWidth(boolean includeTaskBar_) {
        return _fullSize.width - (includeTaskBar_ ? 0 : _taskBar.left + _taskBar.right);
    }

    public int getHeight() {
        return this.getHeight(false);
    }

    public int getHeight(boolean includeTaskBar_) {
        // E.g. a 1080 high screen with a 40 pixel bottom task bar gives 1040, or 1080 when
        // includeTaskBar_ is true.
        return _fullSize.height - (includeTaskBar_ ? 0 : _taskBar.top + _taskBar.bottom);
    }

}
