/*
 * Lets the user move an area by pressing the left button inside a rectangle given in area-local
 * coordinates and then dragging. The press point is kept, and each drag passes the offset from
 * that point to movement, which subclasses can override. Events are handled whatever area they
 * come from.
 */
package x.gui.components.core.events.listeners;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

public class TXAreaMovementListener implements IXREventListener {
	
	private final TXRArea
		_area;
	private int
		_xi,
		_yi,
		_xf,
		_yf,
		
		_x,
		_y;
	
	private boolean
		_active,
		_dragging;
	
	public TXAreaMovementListener(TXRArea area_, int xi_, int yi_, int xf_, int yf_) {
		_area = area_;
		updateEnds(xi_, yi_, xf_, yf_);
	}

	public final void updateEnds(int xi_, int yi_, int xf_, int yf_){
		_xi = xi_;
		_yi = yi_;
		_xf = xf_;
		_yf = yf_;
	}

	public void onEvent(TXRArea area_, TXREvent event_) {
		switch(event_.getDevice()){
			case MOUSE:{
				TXMouseEvent mouse = (TXMouseEvent)event_;
				
				switch(mouse.getType()){
					case MOUSE_DOWN:{
						if(mouse.getButton() == TXMouseEvent.Button.LEFT){
							_x = _area.translateInto(mouse.getLeft());
							_y = _area.translateInto(mouse.getTop());
							
							// Both bounds are inclusive; a press outside the rectangle leaves
							// _active false, so the drags that follow are ignored.
							if(_x >= _xi && _x <= _xf){
								if(_y >= _yi && _y <= _yf){
									_active = true;
									mouse.setUsed(true);
								}
							}
						}
						
						break;
					}case MOUSE_DRAG:{
						if(_active){
							// Offsets are measured from the stored press point, not from the
							// previous drag, because _x and _y are set only on press.
							int
								dx = _area.translateInto(mouse.getLeft()) - _x,
								dy = _area.translateInto(mouse.getTop()) - _y;
							
							movement(dx, dy);
							
							mouse.setUsed(true);
							_dragging = true;
						}
						
						break;
					}case MOUSE_UP:{
						if(_active){
							_active = false;
							mouse.setUsed(true);
						}
						
						break;
					}case MOUSE_CLICK:{
						if(_dragging){
							_dragging = false;
							mouse.setUsed(true);
						}
						
						break;
					}default:{
						break;
					}
				}
				break;
			}default:{
				break;
			}
		}
	}
	
	protected void movement(int dx_, int dy_){
		_area.setPositionRelative(dx_, dy_);
	}

}
