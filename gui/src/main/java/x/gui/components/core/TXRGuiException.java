/*
 * Checked GUI error that carries only a message.
 */
package x.gui.components.core;

public final class TXRGuiException extends Exception {

    public TXRGuiException(String string_) {
        super(string_);
    }
    
}
