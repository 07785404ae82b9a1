/*
 * Wraps an AWT KeyEvent as a keyboard event that has no origin area. When an origin event is set,
 * the key code and char come from the origin's KeyEvent, while the modifier checks still read this
 * event's own KeyEvent. getByte feeds getCommand, which matches that byte against the
 * control-character values of common shortcuts.
 */
package x.gui.components.core.events.keyboard;

import java.awt.event.KeyEvent;

import x.gui.components.core.events.EXREventDevice;
import x.gui.components.core.events.TXREvent;

public final class TXKeyboardEvent extends TXREvent<EEventType_KEYBOARD, TXKeyboardEvent, KeyEvent> {
	
	private TXKeyboardEvent _origin;
	
	public final boolean hasShift(){
		return (getSystemEvent().getModifiers() & KeyEvent.SHIFT_MASK) > 0;
	}
	
	@Override
	public final EXREventDevice getDevice(){
		return EXREventDevice.KEYBOARD;
	}
	
	public TXKeyboardEvent(
			EEventType_KEYBOARD type_,
			KeyEvent keyEvent_
		){
		
		super(type_, 0, 0, keyEvent_, null);
	}
	
	public TXKeyboardEvent setEventOrigin(TXKeyboardEvent origin_){
		_origin = origin_;
		
		return this;
	}
	
	public boolean isController(){
		final KeyEvent systemEvent = getSystemEvent();
		
		return
			systemEvent.isActionKey() ||
			systemEvent.isAltDown() ||
			systemEvent.isAltGraphDown() ||
			systemEvent.isConsumed() ||
			systemEvent.isControlDown() ||
			systemEvent.isMetaDown() ||
			systemEvent.isShiftDown();
	}
	
	public int getKeyCode(){
		final KeyEvent systemEvent = getSystemEvent();
		
		// Only one level of origin is followed; an origin's own origin is never consulted.
		return _origin == null ?
				systemEvent.getKeyCode() : _origin.getSystemEvent().getKeyCode();
	}
	
	public char getKeyChar(){
		final KeyEvent systemEvent = getSystemEvent();
		
		return _origin == null ?
				systemEvent.getKeyChar() : _origin.getSystemEvent().getKeyChar();
	}
	
	/**Numero universal dos caracteres em bytes.*/
	public byte getByte(){
		byte keyByte = (byte)getKeyChar();
		
		// Only the low byte of the char is compared, so any char whose low byte equals that of
		// CHAR_UNDEFINED also falls back to the key code, which is then cut to a byte.
		return (byte)(keyByte == (byte)KeyEvent.CHAR_UNDEFINED ? getKeyCode() : keyByte);
	}
	
	public String getKeyHex(){
		return "0x" + Integer.toHexString(getKeyChar()).toUpperCase();
	}
	
	public KeyCommand getCommand(){
		return KeyCommand.evaluate(getByte());
	}
	
	public static enum KeyCommand{
		CTRL_C		((byte)3),
		CTRL_V		((byte)22),
		CTRL_X		((byte)24),
		CTRL_Z		((byte)26),
		NOT_COMMAND	((byte)-1);
		
		private byte _command;
		
		KeyCommand(final byte command_) {
			_command = command_;
		}
		
		/**
		 * Linear search; any byte other than 3, 22, 24 or 26 gives NOT_COMMAND.
		 */
		public static KeyCommand evaluate(byte key_){
			for(KeyCommand c: values()){
				if(c._command == key_){
					return c;
				}
			}
			
			return NOT_COMMAND;
		}
		
	}//KeyCommand.
	
}
