/*
 * Wraps an AWT MouseEvent as a TXREvent typed by EEventType_MOUSE and moves its point into the
 * area's inner space by subtracting insets. Button, click count and modifier queries read from the
 * wrapped event. The wheel rotation is copied at construction for wheel events and can be
 * overwritten later. createNew builds a fresh AWT event at other coordinates, and print allows
 * logging only for press, release, click and drag types.
 */
package x.gui.components.core.events.mouse;

import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import x.gui.components.core.events.EXREventDevice;
import x.gui.components.core.events.TXREvent;
import x.gui.components.core.guiarea.TXRArea;

public final class TXMouseEvent extends TXREvent<EEventType_MOUSE, TXMouseEvent, MouseEvent>{

	@Override public final EXREventDevice getDevice() { return EXREventDevice.MOUSE; }

	private int _wheelRotation;

	public TXMouseEvent(
			final EEventType_MOUSE type_,
			final MouseEvent e_,
			final Insets insets_,
			final TXRArea originArea_){
		// Insets move the point inward: an event at x 15 with a left inset of 5 gives x 10, and
		// null insets leave it unchanged.
		super(
				type_,
				e_.getX() - (insets_ == null ? 0 : insets_.left),
				e_.getY() - (insets_ == null ? 0 : insets_.top), e_, originArea_);

		// Only wheel events carry a rotation; for other events the field stays 0.
		if(this.getEventWhell() != null){
			this._wheelRotation = this.getEventWhell().getWheelRotation();
		}
	}

	/**
	 * Make new mouse event with a new X, Y and same other data.
	 */
	public MouseEvent createNew(final int x_, final int y_){
		// Keeps the component, id, modifiers, click count, popup flag and button, but stamps the
		// current time instead of the wrapped event's time.
		return	new MouseEvent(
					this._systemEvent.getComponent(),
					this._systemEvent.getID(),
					System.currentTimeMillis(),
					this._systemEvent.getModifiers(),
					x_, y_,
					this._systemEvent.getClickCount(),
					this._systemEvent.isPopupTrigger(), 
					this._systemEvent.getButton());
	}

	public static enum Button{
		UNKNOW(0),
		LEFT(1),
		SCROLL(2),
		RIGHT(3),
		;

		private int _buttonNum;

		private Button(final int buttonNum_){
			this._buttonNum = buttonNum_;
		}

		public int getNum(){ return this._buttonNum; }
	}

	public final Button getButton(){
		final int modifiers = this._systemEvent.getModifiers();

		//Exact single button first, then combined masks
		switch(modifiers){
		case InputEvent.BUTTON3_MASK: return Button.RIGHT;
		case InputEvent.BUTTON2_MASK: return Button.SCROLL;
		case InputEvent.BUTTON1_MASK: return Button.LEFT;
		}
		// Modifiers that also hold keys or other buttons fall through to these tests, where left
		// beats middle and middle beats right, so left plus right yields LEFT.
		if((modifiers & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) return Button.LEFT;
		if((modifiers & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK) return Button.SCROLL;
		if((modifiers & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) return Button.RIGHT;
		return Button.UNKNOW;
	}

	public final int getClickCount(){ return this._systemEvent.getClickCount(); }

	/**
	 * Returns the extended modifiers, unlike getButton, which reads the old-style mask.
	 */
	public final int getModifiers(){ return this._systemEvent.getModifiersEx(); }

	public final MouseEvent getMouse(){ return this._systemEvent; }

	public MouseWheelEvent getEventWhell(){
		if(this._systemEvent instanceof MouseWheelEvent){
			return (MouseWheelEvent) this._systemEvent;
		}
		return null;
	}

	public boolean isWheelDirectionUp(){
		if(this.getEventWhell() != null){
			// Only a rotation of exactly -1 counts as up, so a fast scroll of -2 returns false.
			return this.getEventWhell().getWheelRotation() == -1;
		}
		return false;
	}

	@Override
	public boolean print(){
		switch(this._type){
		case MOUSE_UP:
		case MOUSE_DRAG_END:
		case MOUSE_DOWN:
		case MOUSE_CLICK:
		case MOUSE_DRAG:
			return this._print;
		default:
			return false;
		}
	}
	
	public boolean isControlPressed(){
		return (this._systemEvent.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK;
	}
	
	public boolean isCommandPressed(){
		return (this._systemEvent.getModifiersEx() & InputEvent.META_DOWN_MASK) == InputEvent.META_DOWN_MASK;
	}
	
	public boolean isShiftPressed(){
		return (this._systemEvent.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK;
	}
	
	public boolean isAltPressed(){
		return 
			(this._systemEvent.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == InputEvent.ALT_DOWN_MASK
			||
			(this._systemEvent.getModifiersEx() & InputEvent.ALT_GRAPH_DOWN_MASK) == InputEvent.ALT_GRAPH_DOWN_MASK;
	}
	
	public int getWheelRotation() {
		return _wheelRotation;
	}

	public void setWheelRotation(int mouseWheelCount_) {
		this._wheelRotation = mouseWheelCount_;
	}
}
