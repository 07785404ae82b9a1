/*
 * Popup panel that lets the user choose a color for one IColorable target through two child
 * images: a disk that picks a base color and a selector that refines it. A disk pick passes the
 * target's TRItemColor to the selector, which rebuilds itself around that color and picks again at
 * its stored point. The selector's pick is then written back to the target with setItemColor. The
 * target and both children hold the same TRItemColor object, so the order disk then selector
 * matters. The panel hides on the close button, right click, Escape or focus loss, and open
 * reattaches it under the target's TWork ancestor.
 */
package br.com.ixnemex.adsp.gui.components.colorable;

import br.com.ixnemex.adsp.gui.logged.panels.panel_work.TWork;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXRGlobalPosition2;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.keyboard.EEventType_KEYBOARD;
import x.gui.components.core.events.keyboard.TXKeyboardEvent;
import x.gui.components.core.guiarea.TXRArea;

public class TRColorPicker extends TXRArea {

    private final TXRButton _exitX;
    private final Color _backgroundColor;
    private final Color _borderColor;
    private final RoundRectangle2D.Double _shape;
    /**
     * Set by open or the set*For methods, and dereferenced by onColorChanged on every selector
     * pick.
     */
    private IColorable _target;
    private final TRColorPicker_Disk _disk;
    private final TRColorPicker_Selector _selector;

    @Override
    public String toString() {
        return "TRColorPicker";
    }

    public TRColorPicker(BufferedImage disk_, BufferedImage selector_, BufferedImage point_, TXButtonPack close_, Color backgroundColor_, Color borderColor_) {
        // The side is the disk image width plus 10 for both dimensions, so a 200-pixel disk gives
        // a 210x210 panel; the position stays -1,-1 until open places it.
        super(-1, -1, disk_.getWidth() + 10, disk_.getWidth() + 10);
        _backgroundColor = backgroundColor_;
        _borderColor = borderColor_;
        // The shape is one pixel smaller than the area so the border stroke stays inside it, with
        // corner arcs of 10.
        _shape = new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
        internalAddChild(_disk = new TRColorPicker_Disk(disk_, point_) {
            @Override
            protected void closePicker() {
                close();
            }

            @Override
            protected void onColorSelected(TRItemColor selectedColor_) {
                // A disk pick rebuilds the selector around the new base color, and the selector in
                // turn notifies the target.
                _selector.initiateColor(selectedColor_);
            }
        });

        internalAddChild(_selector = new TRColorPicker_Selector(selector_, point_) {
            @Override
            protected void onColorSelected(TRItemColor selectedColor_) {
                onColorChanged(selectedColor_);
            }

            @Override
            protected void closePicker() {
                close();
            }
        });

        // The close button sits at the top edge, 5 pixels in from the right.
        internalAddChild(_exitX = new TXRButton(getWidth() - 5 - close_.getWidth(), 0, close_, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                close();
            }
        });
        // The panel starts hidden until open shows it.
        setVisible(false);
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        g2d_.setColor(_backgroundColor);
        g2d_.fill(_shape);
        g2d_.setColor(_borderColor);
        g2d_.draw(_shape);
    }

    private void close() {
        setVisible(false);
    }

    private void onColorChanged(TRItemColor itemColor_) {
        _target.setItemColor(itemColor_);
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);
        // Focus-not-lost first clears the parent's focus and then falls through to close, so both
        // cases hide the picker.
        switch (event_.getType()) {
            case GUI_FOCUS_NOT_LOST:
                TXRArea parent = getParent();
                if (parent != null) {
                    parent.focusClear();
                }
            case GUI_FOCUS_LOST:
                close();
                break;
        }
    }

    @Override
    protected void onKeyboardEvent(TXKeyboardEvent event_) {
        super.onKeyboardEvent(event_);
        switch (event_.getType()) {
            case KEY_DOWN:
                switch (event_.getKeyCode()) {
                    // Escape hides the picker; other keys are ignored here.
                    case KeyEvent.VK_ESCAPE:
                        close();
                }
                break;
        }
    }

    public void open(IColorable colorable_, int deltax_, int deltay_) {
        TXLogFAKE.println("Need to open colorPicker.");
        moveToTop(true);
        _target = colorable_;
        // The target must be a TXRArea or this cast throws ClassCastException; it is also looked
        // up as sitting under a TWork.
        TXRArea area = (TXRArea) _target;
        // Loads the target's own TRItemColor into the disk, which cascades through the selector to
        // setItemColor before the picker is shown.
        _disk.initiateColor(colorable_.getItemColor());

        TXRGlobalPosition2 gp = ((TXRArea) colorable_).getGlobalPosition2((TXRArea) ((TXRArea) colorable_).getParentTypeOf(TWork.class));

        // The offset is added to the target's own left and top, not to the global position.
        setPosition(area.getLeft() + deltax_, area.getTop() + deltay_);
        TXRArea parent = gp.getArea();
        // Detaches from any earlier host so the picker hangs under the current TWork area.
        if (getParent() != null && parent != getParent()) {
            getParent().removeChild(this);
        }
        gp.getArea().addChild(this);
        setVisible(true);
        // Takes focus so that a later focus loss closes it.
        this.requestFocus();
    }

    /**
     * Assigns a color without showing the picker: a random point on the disk rim, then a fixed
     * selector point.
     */
    public void setRandomColorFor(IColorable colorable_) {
        _target = colorable_;
        _disk.setRandomColor(colorable_.getItemColor());
        _selector.setRandomColor();
    }

    /**
     * Replays stored picks, ext coordinates on the disk and then int coordinates on the selector,
     * and each pick can update the target.
     */
    public void setCustomColorFor(IColorable colorable_, int extX, int extY, int intX, int intY) {
        _target = colorable_;
        _disk.setCustomColorFor(colorable_.getItemColor(), extX, extY);
        _selector.setCustomColor(intX, intY);
    }
}
