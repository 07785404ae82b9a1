/*
 * A popup area that starts hidden at the origin and is shown by attaching it to a panel at a given
 * position. It then hides on Escape, and also on focus lost or focus outside when it was built to
 * close on focus loss.
 */
package x.gui.components.controls;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.keyboard.TXKeyboardEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.frame.main.TXPanel;

public class TRPopupMenu extends TXRArea
{
	private final boolean _closeOnFocusLost;

	public TRPopupMenu(int width_, int height_, boolean closeOnFocusLost_)
	{
		super(0, 0, width_, height_);
		_closeOnFocusLost = closeOnFocusLost_;
		this.setVisible(false);
	}

	@Override protected void paint(Graphics2D g2d_)
	{
		paintBackground(g2d_, Color.darkGray);
		paintBorder(g2d_, Color.red);
	}

	public final void show(TXPanel content_, int left, int top_)
	{
		this.setPosition(left, top_);
		// The popup first leaves a previous, different parent so that it sits in only one panel at
		// a time.
		if (getParent() != null && getParent() != content_)
		{
			getParent().removeChild(this);
		}
		content_.addChild(this);
		this.setVisible(true);
		// It is raised and given focus after being made visible, so a later loss of focus can
		// close it.
		moveToTop(true);
		this.requestFocus();
	}

	protected final boolean waitFocusOutside()
	{
		return true;
	}

	@Override protected void onGuiEvent(TXGuiEvent event_)
	{
		super.onGuiEvent(event_);
		switch (event_.getType())
		{
			case GUI_FOCUS_LOST:
			case GUI_FOCUS_OUTSIDE:
				if (_closeOnFocusLost)
				{
					this.close();
				}
				break;
			default:
				break;
		}
	}

	@Override protected void onKeyboardEvent(TXKeyboardEvent event_)
	{
		super.onKeyboardEvent(event_);
		switch (event_.getType())
		{
			case KEY_PRESS:
				if (event_.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					this.close();
				}
				break;
			default:
				break;
		}
	}

	protected final void close()
	{
		// Closing only hides the popup: it stays a child of its panel, and show reuses it.
		this.setVisible(false);
	}
}
