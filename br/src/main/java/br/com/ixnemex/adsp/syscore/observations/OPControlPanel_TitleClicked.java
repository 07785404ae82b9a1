/*
 * Immutable observation holding a panel object and a click count; TPControlPanel is a type
 * parameter here, so any type can be carried.
 */
package br.com.ixnemex.adsp.syscore.observations;

import x.etc.observing.TXObservation;

public class OPControlPanel_TitleClicked<TPControlPanel> extends TXObservation{

	private final TPControlPanel
		_cp;

	private final int
		_clickCount
		;

	public OPControlPanel_TitleClicked( final TPControlPanel cp_, final int clickCount_ ){
		_cp = cp_;
		_clickCount = clickCount_;
	}

	public final TPControlPanel getControlPanel(){
		return _cp;
	}

	public final int getClickCount(){
		return _clickCount;
	}

}
