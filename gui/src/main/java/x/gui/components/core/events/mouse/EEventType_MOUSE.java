/*
 * Kinds of mouse event that TXMouseEvent carries as its event type.
 */
package x.gui.components.core.events.mouse;

public enum EEventType_MOUSE {
	//01
	MOUSE_DOWN,
	MOUSE_UP,
	MOUSE_CLICK,
	MOUSE_MOVE,
	//05
	MOUSE_DRAG,
	MOUSE_DRAG_END,
	MOUSE_WHELL1,
	MOUSE_WHELL_AND_KEY,
	MOUSE_ENTER,
	//10
	MOUSE_EXIT,
}
