/*
 * Runs a vertical slider track. The button position counts from the top, from 0 to _interval, and
 * the slider value is _interval minus that position, so the value grows upward. setSliderValue
 * leads through updateGUI to setButtonPosition. That method crops the two images at the button,
 * calls the updateButtonPosition hook and can dispatch GUI_ACTION. On GUI_ACTION, mouse up or drag
 * end the value is recomputed from the position and passed to onChanged_Value.
 */
package x.gui.components.slide;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

abstract class ASliderComp
	extends TXRArea
{
    
    @Override
    public String toString()
    {
	return "ASliderComp";
    }

    private BufferedImage _unused, _used;
    private int _interval;
    /**
     * Starts at -1, so the first valid position always counts as a change.
     */
    private int _buttonPosition = -1;
    private int _sliderValue = -1;
    private BufferedImage _subUnused, _subUsed;
    private Color _slideColor;
    /**
     * setButtonPosition ignores calls until a constructor has finished.
     */
    private boolean _constructed;

    ASliderComp (int left_, int top_, BufferedImage unused_, BufferedImage used_, int interval_)
    {
	super (left_, top_, unused_.getWidth(), unused_.getHeight());
	setSlideImages (unused_, used_);
	// Example: an unused image 101 pixels tall gives positions 0 to 100. The colour constructor
	// instead uses the full height.
	_interval = getHeight()-1;
	_constructed = true;
    }

    ASliderComp (int left_, int top_, int width_, int height_, Color slideColor_)
    {
	super (left_, top_, width_, height_);
	_interval = height_;
	_slideColor = slideColor_;
	_constructed = true;
    }

    void setSlideImages (BufferedImage unused_, BufferedImage used_)
    {
	_unused = unused_;
	_used = used_;

	setDimensions (unused_.getWidth(), unused_.getHeight());
    }

    void setSlideColor (final Color slideColor_)
    {
	_slideColor = slideColor_;
    }

    abstract void updateButtonPosition ();
    
    final void updateGUI (final boolean fireGUI_)
    {
	// Example: with _interval 100, value 30 puts the button at position 70.
	setButtonPosition(_interval - _sliderValue, fireGUI_);
    }

    void setButtonPosition (final int position_, final boolean fireGUI_)
    {
	// Negative or unchanged positions are ignored. A position past _interval is replaced by
	// _interval, e.g. 130 becomes 100 when _interval is 100.
	if (_constructed && position_ != _buttonPosition && position_ >= 0)
	{
	    if (position_ <= _interval)
	    {
		_buttonPosition = position_;
		if (_unused != null)
		{
		    // The unused image shows from the top down to the button and the used image from the
		    // button to the bottom; a crop of zero rows is left null.
		    _subUnused = _buttonPosition == 0 ? null : _unused.getSubimage (0, 0, _unused.getWidth(), _buttonPosition);
		    // Example: a used image 101 tall with the button at 70 gives a 31-row crop starting at
		    // row 70.
		    int used = _used.getHeight() - _buttonPosition;
		    _subUsed = used == 0 ? null : _used.getSubimage (0, _buttonPosition, _used.getWidth(), used);
		} 
		updateButtonPosition();
		if (fireGUI_)
		    dispatch (new TXGuiEvent (EEventType_GUI.GUI_ACTION, this));
	    }
	    else
		setButtonPosition (_interval, fireGUI_);
	}
    }

    int getButtonPosition ()
    {
	return _buttonPosition;
    }

    int getSliderValue ()
    {
	return _sliderValue;
    }

    void setSliderValue (int sliderValue_, final boolean fireGUI_)
    {
	// An equal value is skipped unless fireGUI_ forces the update and the event.
	if (sliderValue_ != _sliderValue || fireGUI_)
	{
		_sliderValue = sliderValue_;

		updateGUI(fireGUI_);
	}
    }

    @Override
    protected void paint (Graphics2D g2d_)
    {
	paintBackground (g2d_, _slideColor);
	g2d_.drawImage (_subUnused, 0, 0, null);
	g2d_.drawImage (_subUsed, 0, _buttonPosition, null);
	g2d_.setColor (Color.blue);
	// Draws a one-pixel blue line at the button position.
	g2d_.fillRect (0, _buttonPosition, getWidth(), 1);
    }

    @Override
    protected void onMouseEvent (TXMouseEvent event_)
    {
	super.onMouseEvent (event_);
	switch (event_.getType())
	{
	    case MOUSE_UP:
	    case MOUSE_DRAG_END:
	    {
		// Takes the value from wherever dragging left the button.
		_sliderValue = _interval - _buttonPosition;

		onChanged_Value(getSliderValue());
		break;
	    }
	}
    }

    @Override
    protected void onGuiEvent (TXGuiEvent event_)
    {
	super.onGuiEvent (event_);
	switch (event_.getType())
	{
	    case GUI_ACTION:
	    {
		_sliderValue = _interval - _buttonPosition;

		onChanged_Value(getSliderValue());
		break;
	    }
	}
    }
    
    protected abstract void onChanged_Value (final int value_);
	      
    protected abstract void onChanged_Wheel (final boolean isDirectionUp_);
}
