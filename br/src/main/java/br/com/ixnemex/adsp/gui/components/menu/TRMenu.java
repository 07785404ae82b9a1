/*
 * Declares a class with no fields or methods, so it holds no state.
 */
package br.com.ixnemex.adsp.gui.components.menu;

@SuppressWarnings("serial")
public class TRMenu {
}
