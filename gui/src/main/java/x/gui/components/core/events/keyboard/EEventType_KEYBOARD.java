package x.gui.components.core.events.keyboard;

/**
 * Kinds carried by TXKeyboardEvent as its type.
 */
public enum EEventType_KEYBOARD {

	/**Botão pressionado.*/
	KEY_DOWN,
	
	/**Botão liberado.*/
	KEY_UP,
	
	/**Informações úteis referente ao botão pressionado, vindo com os devidos complementos.*/
	KEY_PRESS,
	
	KEY_COMMAND,

}
