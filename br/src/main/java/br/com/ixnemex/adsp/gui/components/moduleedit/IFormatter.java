/*
 * Turns an integer edit's value into display and edit text, and back.
 */
package br.com.ixnemex.adsp.gui.components.moduleedit;

public interface IFormatter {


	String format(ModuleEdit<Integer> moduleEdit);


	String edit(ModuleEdit<Integer> moduleEdit);


	int parseValue(ModuleEdit<Integer> moduleEdit, final String s_);
}
