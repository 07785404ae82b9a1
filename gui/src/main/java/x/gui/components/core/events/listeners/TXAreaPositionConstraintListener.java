/*
 * Keeps an area inside its parent, inset by four margins, whenever the area's bounds or its parent
 * change; nothing happens when there is no parent.
 */
package x.gui.components.core.events.listeners;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;

public class TXAreaPositionConstraintListener implements IXREventListener {

	private final TXRArea _area;
	private final int _leftMargin, _topMargin, _rightMargin, _bottomMargin;
	
	public TXAreaPositionConstraintListener(
			TXRArea area_, int leftMargin_, int topMargin_, int rightMargin_, int bottomMargin_
		) {
		
		_area = area_;
		
		_leftMargin = leftMargin_;
		_topMargin = topMargin_;
		_rightMargin = rightMargin_;
		_bottomMargin = bottomMargin_;
	}

	@Override
	public void onEvent(TXRArea area_, TXREvent event_) {
		if(area_ == _area){
			switch(event_.getDevice()){
				case GUI:{
					TXGuiEvent guiEvent = (TXGuiEvent)event_;
					
					switch(guiEvent.getType()){
						// The empty case falls through, so a parent change runs the same clamping
						// as a bounds change.
						case GUI_PARENT_CHANGED:{
						}// Este cai aqui ao mudar a posição da AREA no seu parent...
						case GUI_BOUNDS_CHANGED:{
							TXRArea owner = _area.getParent();
							if(owner != null){
								int
									left = _area.getLeft(),
									top = _area.getTop(),
									width = _area.getWidth(),
									height = _area.getHeight(),
									right = owner.getWidth() - _rightMargin,
									bottom = owner.getHeight() - _bottomMargin;
								
								// Right and bottom are clamped before left and top, so an area
								// larger than the space ends up at the left or top margin. With a
								// parent 100 wide, right margin 10, left margin 5 and width 120,
								// left first becomes -30 and then 5.
								if(left + width > right){
									left = right - width;
								}if(left < _leftMargin){
									left = _leftMargin;
								}
								
								if(top + height > bottom){
									top = bottom - height;
								}if(top < _topMargin){
									top = _topMargin;
								}
								
								// Only the position changes; the width and height are written back
								// unchanged.
								_area.setBounds(left, top, width, height);
							}
							
							break;
						}
						
					}
					
					break;
				}
			}
		}
		
	}

}
