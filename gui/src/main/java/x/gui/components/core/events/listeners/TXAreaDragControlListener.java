/*
 * Tracks a left-button press on one area and turns it into a drag once the pointer moves past a
 * threshold, calling subclass hooks to start, move and end the drag. Across events it keeps the
 * press position, the latest position, the last event and two flags. A drag ends through a
 * GUI_DRAG_END event dispatched on mouse release or through a MOUSE_DRAG_END event; both paths run
 * dragEnd, which resets the flags, clears the item list and resets the global cursor.
 */
package x.gui.components.core.events.listeners;

import java.util.ArrayList;
import java.util.List;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

/**Controla o ínicio, movimento de um componente e a finalização.
 * Está é usada para permitir um movimento determinado de uma
 * área ou componente em um contexto especial, por exemplo,
 * fazer floating panels etc.
 * <br>Adicione um TXAreaDragControlListener ou registre um IXREventListener
 * à área para permitir o controle sobre um componente...
 * <br>
 * 
 * @param Item Usado apenas para mensiorar o tipo utilizado
 * na lista de itens sendo arrastado.
 * */
public abstract class TXAreaDragControlListener<Item> implements IXREventListener {
	
	private final TXRArea
		_area;
	private final int
		_dragDistance;
	private final ArrayList<Item>
		_list
			= new ArrayList<Item>();
	private TXREvent
		_event;
	private boolean
		_dragEnabled,
		_dragging;
	private int
		_leftMD,
		_topMD,
		_left,
		_top;
	
	@Override
	public String toString(){
		return _area + "->DragListener:";
	}
	
	public TXAreaDragControlListener(TXRArea area_) {
		this(area_, 0);
	}
	
	public TXAreaDragControlListener(TXRArea area_, int dragDistance_) {
		_area = area_;
		_dragDistance = dragDistance_;
	}
	
	public TXRArea getArea() {
		return _area;
	}
	
	/**Recupera a lista interna que foi dragged.*/
	public final List<Item> getDraggingList(){
		return _list;
	}
	
	public void onEvent(TXRArea source_, TXREvent event_) {
		// Events from other source areas are ignored, so each instance serves only its own area.
		if(source_ == _area){
			switch(event_.getDevice()){
				case GUI:
					switch(((TXGuiEvent)event_).getType()){
						case GUI_DRAG_END:{
							_event = event_;
							
							if(_dragging){
								event_.setUsed(true);
								dragEnd();
							}
							
							break;
						}
					}
				
					break;
				case MOUSE:
					_event = event_;
					
					switch(((TXMouseEvent)_event).getType()){
						case MOUSE_DOWN:{
							// A press with any other button disables dragging until the next
							// press, and the item list is emptied on every press.
							_dragEnabled = ((TXMouseEvent)_event).getButton() == TXMouseEvent.Button.LEFT;
							_leftMD = _event.getLeft();
							_topMD = _event.getTop();
							_list.clear();
						}break;
						case MOUSE_DRAG:{
							if(_dragEnabled){
								// A drag event already marked as used by another handler is
								// skipped and does not update the stored position.
								if(!_event.isUsed()) {
									_event.setUsed(true);
									
									_left = _event.getLeft();
									_top = _event.getTop();
									
									int dH = Math.abs(_left - _leftMD);
									int dV = Math.abs(_top - _topMD);
									
									// The threshold is strict and checked per axis: with distance
									// 5, a press at 10,10 and a move to 15,12 does not start a
									// drag, but a move to 16,10 does. If onDragStart returns
									// false, the drag stays off and the check runs again on the
									// next move.
									if(!_dragging && (dH > _dragDistance || dV > _dragDistance)){
										_dragging = onDragStart();
									}
									
									if(_dragging) {
										onDragMove();
										event_.setUsed(true);
									}
								}
							}
						}break;
						case MOUSE_UP:{
							if(_dragging){
								// The release does not end the drag here; it dispatches
								// GUI_DRAG_END carrying this listener and area, and dragEnd runs
								// when that event reaches the GUI branch for this area.
								_area.getTXFrame().dispatch(new TXGuiEvent(EEventType_GUI.GUI_DRAG_END,
									event_.getOriginLeft(), event_.getOriginTop(),
									this,
									_area
								));
								
								event_.setUsed(true);
							}
						}break;
						case MOUSE_DRAG_END:{
							if(_dragging){
								dragEnd();
								event_.setUsed(true);
							}
						}break;
					}
					break;
			}
		}
	}
	
	protected abstract boolean onDragStart();
	
	protected abstract void onDragMove();
	
	protected void dragEnd(){
		_dragEnabled = false;
		_dragging = false;
		onDraggEnd();
		_list.clear();
		_area.setCursorGlobal(null);
	}
	
	protected void onDraggEnd(){}
	
	public int getLeft(){
		return _left;
	}
	
	public int getTop(){
		return _top;
	}
	
	public final TXREvent getEvent(){
		return _event;
	}
	
	protected int getLeftMouseDown(){
		return _leftMD;
	}
	
	protected int getTopMouseDown(){
		return _topMD;
	}
	
	/**
	 * The destination is the origin area of the last stored event, so it follows wherever the
	 * latest mouse or GUI event happened.
	 */
	protected TXRArea getDestination(){
		return _event.getOrigin();
	}
	
	protected int getDestinationLeft(){
		return _event.getOriginLeft();
	}
	
	protected int getDestinationTop(){
		return _event.getOriginTop();
	}
	
}
