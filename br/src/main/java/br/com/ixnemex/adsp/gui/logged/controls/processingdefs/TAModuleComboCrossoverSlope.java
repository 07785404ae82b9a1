/*
 * Abstract menu editor for crossover slope values whose available choices depend on the crossover
 * kind; it starts with the Butterworth set.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_Kind;
import br.com.ixnemex.adsp.gui.components.moduleedit.TAModuleEditMenu;

public abstract class TAModuleComboCrossoverSlope extends TAModuleEditMenu<Integer> {

	public TAModuleComboCrossoverSlope(int left_, int top_, int width_, int editLeft_) {
		super(left_, top_, width_, 18, NewLang.PDEFS_CROSSOVER_SLOPE.getValue(), editLeft_);
		checkItems(ECrossover_Kind.BUTTERWORTH);
	}

	/**
	 * Rebuilds the items for a kind: Butterworth and Bessel offer 12, 18 and 24, and any other
	 * kind offers 12, 24, 36 and 48. The previous selection survives if it is still offered, so 24
	 * stays 24 after a switch to Linkwitz-Riley, while 18 falls back to the first item, 12.
	 */
	public final void checkItems(ECrossover_Kind kind_) {
		Integer previousValue = getValueDec();

		clear();
		switch (kind_) {
		case BUTTERWORTH:
			addItem(12);
			addItem(18);
			addItem(24);
			break;
		case BESSEL:
			addItem(12);
			addItem(18);
			addItem(24);
			break;
		default:
			addItem(12);
			addItem(24);
			addItem(36);
			addItem(48);
		}

		if (isValidItem(previousValue)){
			setValue(previousValue);
		}
		else {
			setValue(getItemByIndex(0));
		}
	}

	@Override
	protected String getStringFor(Integer value_) {
		return value_ == null ? "" : String.valueOf(value_);
	}

}
