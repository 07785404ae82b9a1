/*
 * Wraps a GUI event type with an optional position, an optional listener and the area the event
 * came from, and reports the GUI device so handlers can check getDevice before casting. The
 * shorter constructors set the position to 0,0, and the listener to null when none is given.
 */
package x.gui.components.core.events.gui;

import x.gui.components.core.events.EXREventDevice;
import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.listeners.IXREventListener;
import x.gui.components.core.guiarea.TXRArea;

public final class TXGuiEvent extends TXREvent<EEventType_GUI, TXGuiEvent, IXREventListener> {
	
	@Override
	public final EXREventDevice getDevice(){
		return EXREventDevice.GUI;
	}
	
	public TXGuiEvent(EEventType_GUI guiEventType, TXRArea originArea_){
		this(guiEventType, 0, 0, null, originArea_);
	}
	
	public TXGuiEvent(EEventType_GUI guiEventType, IXREventListener eventListener_, TXRArea originArea_){
		this(guiEventType, 0, 0, eventListener_, originArea_);
	}
	
	public TXGuiEvent(
			EEventType_GUI guiEventType,
			int left_,
			int top_,
			IXREventListener eventListener_,
			TXRArea originArea_
		){
		
		super(guiEventType, left_, top_, eventListener_, originArea_);
	}
	
}
