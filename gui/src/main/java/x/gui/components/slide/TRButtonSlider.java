/*
 * Combines a thin ASliderComp track with a draggable button area that sits over it. Moving the
 * button changes its top, and the button's bounds handler passes that top to the track as the new
 * position with firing on. The track then recomputes the value on GUI_ACTION and calls
 * onChanged_Value, which is forwarded to this class. Going the other way, setSliderValue moves the
 * track position, and the track's updateButtonPosition hook moves the button to match. Wheel
 * events are forwarded without changing the value.
 */
package x.gui.components.slide;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.listeners.TXAreaGridMovementConstraintListener;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TRButtonSlider
	extends TXRArea
{
    
    @Override
    public String toString()
    {
	return "ButtonSlider";
    }

    private ASliderComp _sliderComp;
    private TXRArea _buttonArea;
    private TXAreaGridMovementConstraintListener _movementStep;
    private boolean _constructed;

    public TRButtonSlider (final int left_, final int top_, final BufferedImage button_, final BufferedImage unused_, final BufferedImage used_)
    {
	// The total height is the button plus the track, so the button can travel the whole track
	// length.
	super (left_, top_, button_.getWidth(), button_.getHeight() + unused_.getHeight());
	// Centres a 4-pixel-wide track under the button and starts it half a button height down.
	// Example: a button 20 wide and 10 tall puts the track at x 8, y 5.
	internalAddChild (_sliderComp = new ASliderComp (button_.getWidth() / 2 - 2, button_.getHeight() / 2, 4, unused_.getHeight(), null)
	{
	    @Override
	    protected void updateButtonPosition ()
	    {
		// _buttonArea is only assigned in create, after the track has been added.
		if(_buttonArea != null)
		    _buttonArea.setPosition (0, getButtonPosition());
	    }

	    @Override
	    protected void onChanged_Value (int sliderValue_)
	    {
		System.out.println ("------------------->Button changed value to SLIDERVALUE: " + getSliderValue() + ", buttonPosition: " + getButtonPosition());
		TRButtonSlider.this.onChanged_Value(sliderValue_);
	    }

	    @Override
	    protected void onChanged_Wheel (boolean isDirectionUp_)
	    {
		System.out.println ("------------------->Wheel changed value to SLIDERVALUE: " + getSliderValue() + ", buttonPosition: " + getButtonPosition());
		TRButtonSlider.this.onChanged_Wheel(isDirectionUp_);
	    }
	});
	// setSlideImages resizes the track to the unused image, so its width comes from that image
	// instead of the 4 passed above.
	_sliderComp.setSlideImages (unused_, used_);

	create (button_);

	_constructed = true;
    }
    
     public TRButtonSlider (final int left_, final int top_, final BufferedImage button_, int slideHeight_, final Color slideColor_)
    {
	super (left_, top_, button_.getWidth(), button_.getHeight() + slideHeight_);
	internalAddChild (_sliderComp = new ASliderComp (button_.getWidth() / 2 - 2, button_.getHeight() / 2, 4, slideHeight_, slideColor_)
	{
	    @Override
	    protected void updateButtonPosition ()
	    {
		if(_buttonArea != null)
		    _buttonArea.setPosition (0, getButtonPosition());
	    }

	    @Override
	    protected void onChanged_Value (int sliderValue_)
	    {
		TRButtonSlider.this.onChanged_Value(sliderValue_);
	    }

	    @Override
	    protected void onChanged_Wheel (boolean isDirectionUp_)
	    {
		TRButtonSlider.this.onChanged_Wheel(isDirectionUp_);
	    }
	});
	create (button_);
    }
   
    @Override
    protected boolean isConstructed ()
    {
	return _constructed;
    }

    @Override
    protected void onMouseEvent (TXMouseEvent event_)
    {
	super.onMouseEvent (event_);
	switch (event_.getType())
	{
	    // The wheel only reaches onChanged_Wheel and is marked used; the slider value is not
	    // changed here.
	    case MOUSE_WHELL1:
	    {
		onChanged_Wheel (event_.isWheelDirectionUp());
		event_.setUsed (true);
		break;
	    }
	}
    }

    @Override
    protected void paint (Graphics2D g2d_)
    {

    }

    private void create (final BufferedImage button_)
    {
	internalAddChild (_buttonArea = new TXRArea (0, 0, button_.getWidth(), button_.getHeight())
	{
	    {
		addAreaMovementListener (0, 0, getWidth(), getHeight());
		addPositionConstraintListener (0, 0, getWidth(), 0);
	    }
	    
	   @Override
	    public String toString()
	    {
		return "BArea";
	    }
	   
	    @Override
	    protected void paint (Graphics2D g2d_)
	    {
		g2d_.drawImage (button_, 0, 0, null);
	    }
	    
	    @Override
	    protected void onGuiEvent (TXGuiEvent event_)
	    {
		super.onGuiEvent (event_);
		switch (event_.getType())
		{
		    case GUI_BOUNDS_CHANGED:
		    {
			// Reacts only to the button's own bounds changes and only once isConstructed is true;
			// the button's top becomes the track position.
			if (event_.getOrigin() == this && isConstructed())
			    _sliderComp.setButtonPosition (getTop(), true);
			break;
		    }
		}
	    }
	});
	// Starts with a movement step of 1 pixel.
	setMovementStep (1);
    }

    public void setSliderValue (int sliderValue_, final boolean fireGUI_)
    {
	_sliderComp.setSliderValue (sliderValue_, fireGUI_);
    }
    
    public final void updateGUI (final boolean fireGUI_)
    {
	_sliderComp.updateGUI(fireGUI_);
    }

    public void setMovementStep (int movementStep_)
    {
	// Replaces the previous step listener instead of adding a second one.
	if (_movementStep != null) _buttonArea.removeEventListener (_movementStep);
	_movementStep = _buttonArea.addGridMovementConstraintListener (1, movementStep_);
    }

    protected abstract void onChanged_Value (int value_);

    /**
     * No-op by default; subclasses override it to react to the wheel.
     */
    protected void onChanged_Wheel (boolean isDirectionUp_)
    {
    }
}
