/*
 * Defines the input sources offered in the channel selector menus, each pairing an integer id with
 * its menu text; NONE, shown as "--", marks an empty choice.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.cell;

import x.gui.components.controls.selectbox.TXRSelectBox_MenuItemInterface;

public enum EInputSelectorValue implements TXRSelectBox_MenuItemInterface<EInputSelectorValue> {
	NONE	(0xFF	,"--"),

	// Analogicos 
	ANL		(0x00	,"ANL"),
	ANR		(0x01	,"ANR"),

	// Digitais 
	D1L	    (0x02	,"D1L"),
	D1R	    (0x03	,"D1R"),
	D2L	    (0x04	,"D2L"),
	D2R	    (0x05	,"D2R"), ; 
	
	private final int       _id;	
	private       String    _text;
	
	private EInputSelectorValue(final int id_ , final String text_) {
		 _id   = id_;
		 _text = text_;
	}

				public int 			    getId() 				{return 		_id;									} 
				public String 			getDisplayText() 		{return			_text;									} 
	/**
	 * Returns the constant itself, so the menu items are the enum values.
	 */
	@Override 	public EInputSelectorValue        getItem() {return this;}
}
