/*
 * Lists the three crossover filter kinds a select box can offer. Each has a byte id, a display
 * name and the biquad filter type returned as the menu item, and evaluate maps a stored id back to
 * its kind.
 */
package br.com.ixnemex.adsp.gui.components.moduleedit;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters.EBiquadFilterType;

import x.gui.components.controls.selectbox.TXRSelectBox_MenuItemInterface;

public enum ECrossover_Kind implements TXRSelectBox_MenuItemInterface<EBiquadFilterType> {


	BUTTERWORTH((byte) 1, "Butterworth", EBiquadFilterType.BUTTERWORTH),
	LINKWITZ_RILEY((byte) 2, "Linkwitz R", EBiquadFilterType.LINKWITZ_RILEY),
	BESSEL((byte) 3, "Bessel", EBiquadFilterType.BESSEL),;


	private final String _name;
	private final EBiquadFilterType _biquadFilterType;
	private final byte _id;


	private ECrossover_Kind(final byte id_, final String name_, final EBiquadFilterType biquadFilterType_) {
		_id = id_;
		_name = name_;
		_biquadFilterType = biquadFilterType_;
	}


	public String getName() {
		return _name;
	}


	public EBiquadFilterType getBiquadFilterType() {
		return _biquadFilterType;
	}


	public int getId() {
		return _id;
	}


	/**
	 * Linear search over values(); an unknown id such as 0 gives null, so callers must handle
	 * that.
	 */
	public static ECrossover_Kind evaluate(final int id_) {
		for (final ECrossover_Kind k : values()) {
			if (k.getId() == id_) {
				return k;
			}
		}
		return null;
	}


	public String getDisplayText() {
		return _name;
	}


	@Override
	public EBiquadFilterType getItem() {
		return _biquadFilterType;
	}
}
