package x.gui.components.controls;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRFontPack;

/**
 *  Criar multiplos componentes do tipo {@link TXRInputUnit}
 */
public abstract class TXRInputUnits extends TXRArea {

	/*
	 * Constants.
	 ****************************************************************************************************************
	 */
	private static final int QTD = 3;
	
	
	/*
	 * Fields.
	 ***********************************************************************
	 */
	private final TXRInputUnit[] _unitEdit = new TXRInputUnit[QTD];
	private boolean _negative;
	private boolean _changing;
	
	/**
	 * @param left_
	 * A posição X na janela pública
	 * @param top_
	 * A posição Y na janela pública;
	 * @param height_
	 * Altura do componente;
	 * @param btnUp_
	 *  Pacote de imagens para o botão UP de cada subcomponente.
	 *  Sua largura define a largura de cada subcomponente.
	 * @param btnDown_
	 *  Pacote de imagens para o botão DOWN de cada subcomponente.
	 * @param commaPos_
	 * A posição da virgula que divide os números decimais, do tipo 0.00;
	 * @param font_
	 * A fonte padrão;
	 */
	public TXRInputUnits(int left_, 
			int top_, 
			int height_,
			TXButtonPack btnUp_,
			TXButtonPack btnDown_,
			int commaPos_,
			TXRFontPack font_) {
		// Three digit units side by side, each as wide as the up button image.
		super(left_, top_, QTD*btnUp_.getWidth(), height_);
		
		for(int i = 0; i < QTD; i++) {
			final int index_ = i;
			// Only the unit whose index equals commaPos_ shows a comma. A commaPos_ outside 0..2
			// shows none.
			this.internalAddChild(_unitEdit[i] = new TXRInputUnit(i*btnUp_.getWidth(), 
					0, 
					btnUp_.getWidth(), 
					this.getHeight(), 
					btnUp_, 
					Color.darkGray, 
					btnDown_, 
					commaPos_ == i, 
					font_) {

				@Override
				protected void overflow(boolean increasing_) {
					// Carry or borrow moves to the unit on the left. The leftmost unit wraps with
					// nothing to its left, so 999 plus one gives 000 and 000 minus one gives 999.
					if(increasing_) {
						if(index_ > 0) {
							_unitEdit[index_-1].increase();
						}
					} else {
						if(index_ > 0) {
							_unitEdit[index_-1].decrease();
						}	
					}
				}
				
				@Override
				protected void onChanged() {
					TXRInputUnits.this.doChanged();
				}
			});
		}
	}
	
	/*
	 * Methods. 
	 ****************************************************************
	 */
	@Override
	public String toString() {
		return "TXRInputUnits";
	}
	public boolean isNegative() {
		return _negative;
	}
	@SuppressWarnings("unused")
	private void parseEdit() {
	}
	private void doChanged() {
		// _changing suppresses the per-digit notifications while setValue writes all three digits.
		if(_changing == false) {
			this.onChanged();
		}
	}
	public int getValue() {
		// The comma does not scale the value: digits 1, 2, 3 with the sign set give -123.
		return (_negative?-1:1) * (_unitEdit[0].getValue()*100 + _unitEdit[1].getValue()*10 + _unitEdit[2].getValue());
	}
	public void setValue(int value_) {
		// Digits are filled from the right, and only the last three survive: 1234 shows 234. The
		// sign is assigned only here; the digit buttons never change it.
		if(value_ != this.getValue()) {
			_changing = true;
			_negative = value_ < 0;
			value_ = Math.abs(value_);
			for(int i = QTD-1; i >= 0; i--) {
				_unitEdit[i].setValue(value_%10, false, false);
				value_ /= 10;
			}
			_changing = false;
			// One notification after all digits are set.
			this.doChanged();
		}
	}
	@Override
	protected void paint(Graphics2D g2d_) {
		this.paintBackground(g2d_, Color.green);
	}
	/*
	 * Abstract methods. 
	 ***********************************************************
	 */	
	protected abstract void onChanged();

}
