/*
 * Holds a single decimal digit from 0 to 9, shown in a label between an up button at the top and a
 * down button at the bottom, with an optional trailing comma. Button clicks step the digit and
 * wrap around at the ends. A wrap is reported through overflow so that a neighbour can carry or
 * borrow, and every real change is reported through onChanged. increase and decrease let other
 * code press the buttons programmatically.
 */
package x.gui.components.controls;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringSL;

abstract class TXRInputUnit extends TXRArea {

	/*
	 * Fields.
	 ***************************************************
	 */
	private final TXRButton _btnUp;
	private final Color _backgroundColor;
	private final boolean _comma;
	private final TXRButton _btnDown;
	/**
	 * Starts at -1 so that the constructor's setValue(0) counts as a change and fills the label.
	 */
	private int _value = -1;
	private final TXRStringSL _valueRendererStr;
	
	/*
	 * Constructors.
	 ******************************************************************************************
	 */
	@Override
	public String toString() {
		return "TXRInputUnit";
	}
	TXRInputUnit(int left_, 
			int top_, 
			int width_, 
			int height_,
			final TXButtonPack btnUp_,
			Color backgroundColor_,
			TXButtonPack btnDown_,
			boolean comma_,
			TXRFontPack font_) {
		super(left_, top_, width_, height_);
		
		_comma = comma_;
		_backgroundColor = backgroundColor_;
		
		this.internalAddChild(_btnUp = new TXRButton(0, 0, btnUp_, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				// 0 to 8 step up by one; 9 wraps to 0 and reports an increasing overflow.
				if(TXRInputUnit.this._value < 9) {
					TXRInputUnit.this.setValue(TXRInputUnit.this._value+1, true, false);
					
				} else {
					TXRInputUnit.this.setValue(0, true, true);
				}
			}
		});
		
		this.internalAddChild(_btnDown = new TXRButton(0, this.getHeight() - btnDown_.getHeight(), btnDown_, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				if(TXRInputUnit.this._value > 0) {
					TXRInputUnit.this.setValue(TXRInputUnit.this._value-1, false, false);
					
				} else {
					// At 0 the digit wraps to 9 and reports a decreasing overflow.
					TXRInputUnit.this.setValue(9, false, true);
				}
			}
		});
		
		// The label fills the vertical gap between the bottom of the up button and the top of the
		// down button.
		this.internalAddChild(_valueRendererStr = new TXRStringSL(0, _btnUp.toBottom(0), this.getWidth()-1, _btnDown.getTop() - _btnUp.toBottom(0), "0", font_));
		this.setValue(0, false, false);
	}
	@Override
	protected void paint(Graphics2D g2d_) {
		this.paintBackground(g2d_, _backgroundColor);
	}
	/*
	 * Methods.
	 *****************************************************************************************
	 */	
	int getValue() {
		return _value;
	}
	void setValue(int value_, boolean incresing_, boolean overflow_) {
		// Setting the same digit does nothing, so neither overflow nor onChanged fires. Otherwise
		// the order is: label, then overflow, then onChanged.
		if(value_ != _value) {
			_value = value_;
			_valueRendererStr.setText(String.valueOf(value_) + (_comma ? "," : ""));
			if(overflow_ == true) {
				this.overflow(incresing_);
			}
			this.onChanged();
		}
	}
	abstract void overflow(boolean increasing_);
	
	abstract void onChanged();
	
	void increase() {
		// Forces the button active with its action triggered, which runs the up button's
		// actionPerformed as if it had been clicked, even if the button is already active.
		_btnUp.setActiveForced(true, true);
	}
	void decrease() {
		_btnDown.setActiveForced(true, true);
	}
}
