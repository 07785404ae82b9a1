/*
 * Maps raw key codes to named keys by a linear search, falling back to UNKNOW when no constant
 * matches.
 */
package x.gui.components.core.events.keyboard;

public enum TXKeyMap {

	UNKNOW(0),
	
	ESC(27)
	
	;
	
	private int _code;
	
	public static TXKeyMap evaluate(int keyCode_){
		for(TXKeyMap key: values()){
			if(key._code == keyCode_){
				return key;
			}
		}
		
		return UNKNOW;
	}
	
	TXKeyMap(final int code_) {
		_code = code_;
	}

}
