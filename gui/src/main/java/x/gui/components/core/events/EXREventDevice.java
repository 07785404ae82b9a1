/*
 * Lists the kinds of source an event can report through TXREvent.getDevice.
 */
package x.gui.components.core.events;

public enum EXREventDevice {

    KEYBOARD,
    MOUSE,
    GUI,
    SYSTEM

}
