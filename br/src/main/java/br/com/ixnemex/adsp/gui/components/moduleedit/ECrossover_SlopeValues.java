/*
 * Offers the five crossover slopes as select box items whose item is the slope number and whose
 * text is that number.
 */
package br.com.ixnemex.adsp.gui.components.moduleedit;

import x.gui.components.controls.selectbox.TXRSelectBox_MenuItemInterface;

/**
 * The constructor is private and only the five constants are made, so each slope has exactly one
 * instance.
 */
public class ECrossover_SlopeValues implements TXRSelectBox_MenuItemInterface<Integer> {

	public static final ECrossover_SlopeValues _12 = new ECrossover_SlopeValues(12);
	public static final ECrossover_SlopeValues _18 = new ECrossover_SlopeValues(18);
	public static final ECrossover_SlopeValues _24 = new ECrossover_SlopeValues(24);
	public static final ECrossover_SlopeValues _36 = new ECrossover_SlopeValues(36);
	public static final ECrossover_SlopeValues _48 = new ECrossover_SlopeValues(48);

	private final int _value;


	/**
	 * Any number without its own constant, 12 included, falls back to _12, so valueOf(30) gives
	 * _12.
	 */
	public static final ECrossover_SlopeValues valueOf(final int value_) {
		switch (value_) {
			case 18:
				return _18;
			case 24:
				return _24;
			case 36:
				return _36;
			case 48:
				return _48;
				default:
					return _12;
		}
	}


	private ECrossover_SlopeValues(final int value_) {
		_value = value_;
	}


	@Override
	public String toString() {
		return getDisplayText();
	}


	public String getDisplayText() {
		return _value + "";
	}


	@Override
	public Integer getItem() {
		return Integer.valueOf(_value);
	}
}
