/*
 * Makes one clickable menu row with an optional single-line label. A left click that is still
 * unused, on an enabled row with permission, marks the mouse event used and dispatches GUI_ACTION
 * from the row. The row's own GUI_ACTION handling marks that event used and runs onAction once.
 * Mouse enter, move and exit keep the highlight flag that paint reads. Enable changes recolour the
 * label.
 */
package x.gui.components.scroll.menu;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.TXRgui;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.languages.TextKey;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringSL;

public abstract class TXRMenuItem<Item>
	extends TXScrollListItem<Item>
{
    @Override
    public String toString()
    {
	return "Menu Item of " + getItem();
    }

    protected boolean _mouseInside;
    private final TXRStringSL _str;
    private final Color _mouseInsideColor;
    private final TXRFontPack _fontPack;

    /**
     * @param langKey_ Cannot be null
     */
    public TXRMenuItem (int height_, TextKey langKey_, Color mouseInsideColor_, TXRFontPack fontPack_)
    {
	this (height_, langKey_.getValue(), mouseInsideColor_, fontPack_);
    }

    /**
     * @param text_ Can be null
     */
    public TXRMenuItem (int height_, String text_, Color mouseInsideColor_, TXRFontPack fontPack_)
    {
	this (height_, text_, mouseInsideColor_, fontPack_, null);
    }

    /**
     * @param text_ Can be null
     */
    public TXRMenuItem (int height_, String text_, Color mouseInsideColor_, TXRFontPack fontPack_, Item item_)
    {
	super (0, 0, -1, height_, item_);
	_mouseInsideColor = mouseInsideColor_;
	_fontPack = fontPack_;

	// Without text no label exists; getText then returns null and setText does nothing.
	if (text_ != null) internalAddChild (_str = new TXRStringSL (0, 0, -1, height_, text_, fontPack_));
	else _str = (null);
    }

    public String getText ()
    {
	return _str == null ? null : _str.getText();
    }

    /**
     * Both the click path and the GUI_ACTION path check this, so a subclass that returns false
     * blocks the action.
     */
    public boolean hasPermission ()
    {
	return true;
    }

    @Override
    protected void onMouseEvent (TXMouseEvent event_)
    {
	super.onMouseEvent (event_);
	switch (event_.getType())
	{
	    case MOUSE_CLICK:
	    {
		if (event_.getButton() == TXMouseEvent.Button.LEFT)
		{
		    // Checking isUsed and then setting it keeps one click from firing more than one row.
		    if (!event_.isUsed() && isEnabled() && hasPermission())
		    {
			event_.setUsed (true);
			dispatch (new TXGuiEvent (EEventType_GUI.GUI_ACTION, this));
		    }
		}
		break;
	    }
	    case MOUSE_ENTER:
	    // Entering or moving sets the highlight; only MOUSE_EXIT clears it.
	    case MOUSE_MOVE:
	    {
		_mouseInside = true;
		break;
	    }
	    case MOUSE_EXIT:
	    {
		_mouseInside = false;
		break;
	    }
	}
    }

    @Override
    protected void onGuiEvent (final TXGuiEvent event_)
    {
	super.onGuiEvent (event_);
	switch (event_.getType())
	{
	    case GUI_ACTION:
	    {
		// Marking the event used keeps onAction from running twice for the same event.
		if (!event_.isUsed() && hasPermission())
		{
		    event_.setUsed (true);
		    onAction();
		}
		break;
	    }
	    case GUI_ENABLED_CHANGED:
	    {
		if (_str != null)
		    _str.setColor (isEnabled() ? _fontPack.getFontColor() : TXRgui.colorDisabled (_fontPack.getFontColor()));
		break;
	    }
	}
    }

    @Override
    protected boolean delegateFocusNotLost ()
    {
	return false;
    }

    protected abstract void onAction ();

    @Override
    protected void paint (Graphics2D g2d_)
    {
	// Disabled rows never highlight, even while the mouse is over them.
	if (isEnabled() && _mouseInside)
	    paintBackground (g2d_, _mouseInsideColor);
    }

    @Override
    public int compareTo (TXScrollListItem<Item> other_)
    {
	throw new UnsupportedOperationException ("Not supported yet.");
    }

    @Override
    protected void resizeNeed ()
    {
	super.resizeNeed();
	// The label is stretched to fill the row whenever the row is resized.
	if (_str != null)
	    _str.setBounds (0, 0, getWidth(), getHeight());
    }

    public void setText (String text_)
    {
	if (_str != null)
	    _str.setText (text_);
    }

    public void triggerAction ()
    {
	// Skips the enabled and permission checks and dispatches nothing, unlike a click.
	onAction();
    }
}
