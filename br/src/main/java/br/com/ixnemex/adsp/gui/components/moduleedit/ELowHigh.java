/*
 * Two-value marker telling a low setting apart from a high one.
 */
package br.com.ixnemex.adsp.gui.components.moduleedit;

public enum ELowHigh {


	LOW,
	HIGH,;
}
