package x.gui.components.core.events.listeners;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.guiarea.TXRArea;

/**
 * The implementations here filter by source area and by device themselves.
 */
public interface IXREventListener {
	
	/**Este método deve ser evitado o máximo possivel, apenas use
	 * quando não houver possibilidade de associar/ligar uma área-filha
	 * a uma área-pai, pois às vezes, esta (filha) deve operar
	 * exclusivamente em cada evento ou determinado eventos.
	 * <br>Para isso implemente esta interface.*/
	void onEvent(TXRArea source_, TXREvent event_);
	
}
