/*
 * Spins an image about its own centre while the area is visible. Each timer tick adds one fixed
 * step of rotation to the shared transform at and asks for a redraw, and paint draws the image
 * through that transform. Becoming visible starts the timer and hiding stops it. The angle is kept
 * between runs, so the spin resumes where it stopped.
 */
package x.gui.components.waiting;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import x.etc.timer.TXTimer;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;

public class TXRRoundLoading extends TXRArea
{
    private final BufferedImage _image;
    private final AffineTransform at = new AffineTransform();
    private final TXTimer _timer;
    private final int _steps;

    @Override
    public String toString() { return "RoundLoading"; }

    public TXRRoundLoading(int left_, int top_, BufferedImage image_, int stepTimer_) {
        this(left_, top_, image_.getWidth(), image_.getHeight(), image_, stepTimer_, 8);
    }

    public TXRRoundLoading(int left_, int top_, int width_, int height_,  BufferedImage image_, int stepTimer_, int steps_)
    {
        super(left_, top_, width_, height_);
        _image = image_;
        // The angle is set by half the step count. With the default of 8, _steps is 4, so each
        // tick turns by PI/4 and eight ticks make one full turn.
        _steps = steps_/2;


        _timer = new TXTimer(stepTimer_)
        {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void run()
            {
                checkGUI();
                    // This check runs after each tick, so a hidden spinner turns at most once more
                    // before its timer ends.
                    if(!TXRRoundLoading.this.isVisible()) {stop();}
            }
        };

        // Centres the image in the area. For example, a 100-wide area with a 40-wide image gets a
        // horizontal offset of 30.
        at.translate((width_-_image.getWidth())/2, (height_-_image.getHeight())/2);

        setVisible(false);
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);

        switch(event_.getType())
        {
            case GUI_VISIBILITY_CHANGED:
                if(isVisible())
                {
                    if(!_timer.isEnabled()) {_timer.start(); }
                } else {
                    _timer.stop();
                }
                break;
            default:
        }
    }

    private void checkGUI()
    {
        // Moving to the image centre, rotating, and moving back makes the image pivot on its
        // centre rather than its top-left corner. These steps add up in at from tick to tick.
        at.translate(_image.getWidth()/2,_image.getHeight()/2);
        at.rotate(Math.PI/_steps);
        at.translate(-_image.getWidth()/2,-_image.getHeight()/2);

        update();
    }

    @Override
    protected void paint(Graphics2D g2d_)
    {
        g2d_.drawImage(_image, at, null);
    }

    public void start() {
        _timer.start();
    }

    public void stop() {
        _timer.stop();
    }
}
