/*
 * Abstract menu editor offering three crossover kinds, Butterworth, Linkwitz-Riley and Bessel,
 * each shown by its own name, under a label taken from the language table; a subclass completes
 * it.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_Kind;
import br.com.ixnemex.adsp.gui.components.moduleedit.TAModuleEditMenu;

public abstract class TAModuleComboCrossoverKind extends TAModuleEditMenu<ECrossover_Kind> {

	public TAModuleComboCrossoverKind(int left_, int top_, int width_) {
		super(left_, top_, width_, 18, NewLang.PDEFS_CROSSOVER_KIND.getValue(), 40);
		addItem(ECrossover_Kind.BUTTERWORTH);
		addItem(ECrossover_Kind.LINKWITZ_RILEY);
		addItem(ECrossover_Kind.BESSEL);
	}

	@Override
	protected final String getStringFor(ECrossover_Kind value_) {
		return value_.getName();
	}

}
