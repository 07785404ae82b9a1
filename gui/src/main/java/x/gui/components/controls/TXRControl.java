/*
 * Base for clickable areas that choose the image and background they paint from the mouse state,
 * the enabled flag and the subclass's active flag. Mouse and GUI events update the state fields.
 * internalCheckGUI then resolves the painting image and color and requests a redraw, and paint
 * draws the result. Subclasses supply isActive and may override the click, permission and
 * mouse-exit hooks.
 */
package x.gui.components.controls;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TXRControl extends TXRArea
{
	private TXButtonPack _pack;
	private boolean _mouseDown;
	private EEventType_MOUSE _eventType;
	/**
	 * tCurrentImage is the last image chosen while enabled; tPaintingImage is what paint draws,
	 * which equals it while enabled and is the disabled image otherwise.
	 */
	private BufferedImage tCurrentImage;
	private BufferedImage tPaintingImage;

	private EControlState _state = EControlState.NORMAL;
	private Color _backgroundColor;
	private Color _disabledColor;
	private Color _currentPaintingBackground;
	private boolean _showBorder;

	public TXRControl(int left_, int top_, int width_, int height_, TXButtonPack pack_)
	{
		super(left_, top_, width_, height_);
		_pack = pack_;
		// pack_ must not be null. Its normal image seeds the current image so that a disabled
		// control has a fallback from the start.
		tCurrentImage = _pack.getNormal(null);
		this.internalCheckGUI();
	}

	@Override protected void paint(Graphics2D g2d_)
	{
		paintBackground(g2d_, _currentPaintingBackground);
		g2d_.drawImage(tPaintingImage, 0, 0, this.getWidth(), this.getHeight(), null);
		if (_showBorder)
		{
			paintBorder(g2d_, getBorderColor());
		}
	}
	public BufferedImage getImagePainting() { return tPaintingImage; }

	public boolean setText(String text_) { return false; }

	public final void setImagePack(TXButtonPack pack_)
	{
		if (pack_ != _pack)
		{
			_pack = pack_;
			this.internalCheckGUI();
		}
	}
	public final boolean showBorder() { return _showBorder; }
	public final void setShowBorder(boolean showBorder_)
	{
		_showBorder = showBorder_;
		this.internalCheckGUI();
	}
	public Color getBackgroundColor() { return _backgroundColor; }
	public final void setBackgroundColor(Color backgroundColor_)
	{
		_backgroundColor = backgroundColor_;
		this.internalCheckGUI();
	}
	public Color getDisabledColor() { return _disabledColor; }
	public final void setDisabledColor(Color disabledColor_)
	{
		_disabledColor = disabledColor_;
		this.internalCheckGUI();
	}

	/**
	 * Each pack getter receives the last painted image as its fallback, so a missing state image
	 * keeps the previous picture. For example, with no mouse-over image, entering the control
	 * leaves the normal image shown. When the control is disabled, only the painting image and
	 * color change, and the disabled image falls back to the last enabled image.
	 */
	private void internalCheckGUI()
	{
		if (this.isEnabled())
		{
			switch (_state)
			{
				case MOUSE_IN:
					tCurrentImage = _mouseDown ? _pack.getMouseDown(tPaintingImage) : _pack.getMouseOver(tPaintingImage);
					break;
				case MOUSE_OUT:
					// If the pointer leaves while the button is still pressed, the pressed image
					// stays; otherwise the active image takes precedence over the normal one.
					tCurrentImage = _mouseDown ? _pack.getMouseDown(tPaintingImage) : isActive() ? _pack.getActive(tPaintingImage) : _pack.getNormal(tPaintingImage);
					break;
				case NORMAL:
					tCurrentImage = isActive() ? _pack.getActive(tPaintingImage) : _pack.getNormal(tPaintingImage);
					break;
				default:
					break;
			}
			tPaintingImage = tCurrentImage;
			_currentPaintingBackground = _backgroundColor;
		}
		else
		{
			tPaintingImage = _pack.getDisabled(tCurrentImage);
			_currentPaintingBackground = _disabledColor;
		}

		this.update();
	}

	/**
	 * Lets a subclass swap its pack before the state resets to NORMAL and the images are
	 * recomputed.
	 */
	private void afterMouseClick()
	{
		this.updateImagePack();
		_state = EControlState.NORMAL;
		this.internalCheckGUI();
	}

	protected void updateImagePack() { }
	public abstract boolean isActive();
	public void mouseClick() { this.afterMouseClick(); }
	protected boolean changeOnMouseExit() { return true; }
	@Override protected void onMouseEvent(TXMouseEvent event_)
	{
		_eventType = event_.getType();
		switch (event_.getType())
		{
			case MOUSE_ENTER:
				_state = EControlState.MOUSE_IN;
				break;
			case MOUSE_EXIT:
				if (this.changeOnMouseExit())
				{
					_state = EControlState.MOUSE_OUT;
				}
				break;
			case MOUSE_DOWN:
				// Events already used by another area are ignored; marking the event used and
				// setting this control as its area claims it.
				if (!event_.isUsed() && this.isEnabled())
				{
					event_.setUsed(true);
					if (!this.isFocused())
					{
						this.requestFocus();
					}
					_mouseDown = true;
					_state = EControlState.MOUSE_IN;
					event_.setArea(this);
				}
				break;
			case MOUSE_UP:
			case MOUSE_DRAG_END:
				if (!event_.isUsed() && this.isEnabled())
				{
					event_.setUsed(true);
					_mouseDown = false;
					// An active control returns to NORMAL so the active image shows; any other
					// control goes by where the pointer is.
					if (this.isActive())
					{
						_state = EControlState.NORMAL;
					}
					else
					{
						_state = this.isMouseInside() ? EControlState.MOUSE_IN : EControlState.MOUSE_OUT;
					}
				}
				break;
			case MOUSE_CLICK:
				// Only left clicks count. Without permission the click action is skipped, but the
				// pack and images are still refreshed.
				if (!event_.isUsed() && this.isEnabled() && event_.getButton() == TXMouseEvent.Button.LEFT)
				{
					event_.setUsed(true);
					if (this.hasPermission())
					{
						this.mouseClick();
					}
					else
					{
						this.afterMouseClick();
					}
					// This state is set after the click handlers, replacing the NORMAL they set,
					// and the internalCheckGUI call below applies it.
					if (this.isActive())
					{
						_state = EControlState.NORMAL;
					}
					else
					{
						_state = EControlState.MOUSE_IN;
					}
				}
				break;
			default:
				break;
		}
		// This runs for every mouse event, including events that were ignored above.
		this.internalCheckGUI();
	}

	public boolean hasPermission() { return true; }

	@Override protected void onGuiEvent(TXGuiEvent event_)
	{
		super.onGuiEvent(event_);
		switch (event_.getType())
		{
			case GUI_ENABLED_CHANGED:
				// Enabling or disabling the control switches at once between the state image and
				// the disabled image.
				this.internalCheckGUI();
				break;
			default:
				break;
		}
	}

	public final boolean isDown() { return _mouseDown; }

	private enum EControlState { MOUSE_IN, MOUSE_OUT, NORMAL }
}
