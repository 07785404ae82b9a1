/*
 * Abstract two-choice menu editor for low or high, shown as Low and High under the HI/LO label;
 * any other value is shown as empty text.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.gui.components.moduleedit.ELowHigh;
import br.com.ixnemex.adsp.gui.components.moduleedit.TAModuleEditMenu;

public abstract class TAModuleLowHigh extends TAModuleEditMenu<ELowHigh>{

	public TAModuleLowHigh(int left_, int top_, int width_) {
		super(left_, top_, width_, 18, "HI/LO", 40);
		addItem(ELowHigh.LOW);
		addItem(ELowHigh.HIGH);
	}

	@Override
	protected final String getStringFor(ELowHigh value_) {
		switch (value_) {
		case LOW:
			return "Low";
		case HIGH:
			return "High";
		default:
			return "";
		}
	}

}
