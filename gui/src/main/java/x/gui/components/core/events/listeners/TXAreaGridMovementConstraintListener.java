/*
 * Snaps an area's position down to a grid whenever that area reports a bounds change; execute can
 * also be called directly.
 */
package x.gui.components.core.events.listeners;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;

public class TXAreaGridMovementConstraintListener implements IXREventListener {

	private final TXRArea
		_area;
	private final int
		_gridX,
		_gridY;
	
	public TXAreaGridMovementConstraintListener(TXRArea area_, int gridX_, int gridY_) {
		_area = area_;
		_gridX = gridX_;
		_gridY = gridY_;
	}
	
	@Override
	public void onEvent(TXRArea area_, TXREvent event_) {
		if(area_ == _area){
			switch(event_.getDevice()){
				case GUI:{
					TXGuiEvent gui = (TXGuiEvent)event_;
					
					switch(gui.getType()){
						case GUI_BOUNDS_CHANGED:{
							execute();
							
							break;
						}
						
					}
					
					break;
				}
				
			}
			
		}
		
	}

	public void execute(){
		// Uses remainder rounding: with a grid of 10, a left of 37 becomes 30, and a negative left
		// rounds toward zero, so -7 becomes 0. A grid of 0 throws ArithmeticException.
		_area.setPosition(
			_area.getLeft() - _area.getLeft() % _gridX,
			_area.getTop() - _area.getTop() % _gridY
		);
	}
	
}
