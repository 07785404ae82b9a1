package br.com.ixnemex.adsp.syscore.handlers;

/**
 * Holds a double kept within min and max, rounded to the precision and moved by step. It notifies
 * through onValueChanged only when the value changes.
 */
public abstract class TNumericValueHandler{

	private final double
		_minimumValue
		, _maximumValue
		, _stepValue
		;

	private final int
		_scale
		;

	private double
		_value
		;

	@Override
	public String toString(){
		return _value+"{min: "+ _minimumValue +", max: "+ _maximumValue +", step: "+ _stepValue +", scale: "+ _scale +"}";
	}

	/**
	 * Cria um handlers tratar um valor.
	 *
	 * @param minimumValue_ Menor valor possível.
	 * @param maximumValue_ Maior valor possível.
	 * @param stepValue_ Valor a ser acrescido/subtraído.
	 * @param precision_ Precisão do valor.
	 * @param initialValue_ Valor inicial.
	 */
	public TNumericValueHandler( final double minimumValue_, final double maximumValue_, final double stepValue_, final int precision_, final double initialValue_ ){
		_minimumValue = minimumValue_;
		_maximumValue = maximumValue_;
		_stepValue = stepValue_;
		// A precision of 2 gives a scale of 100, which keeps two decimals.
		_scale = (int) Math.pow( 10, precision_ );

		//O valor inicial não é validado
		_value = initialValue_;
	}

	/**
	 * Soma ao _value um _step.
	 */
	public void increase(){
		// The sum is rounded and clamped, so at the maximum this changes nothing and does not
		// notify.
		setValue( _value + _stepValue );
	}

	/**
	 * Subtrai do _value um _step.
	 */
	public void decrease(){
		setValue( _value - _stepValue );
	}

	/**
	 * Hook used only by the String setter, after parsing and before validation.
	 */
	protected double format( final double value_ ){
		return value_;
	}

	//Arredonda para a escala e limita aos Mínimo e Máximo
	private double internalFormat( final double value_ ){
		// With scale 100, 1.236 becomes 124 / 100 = 1.24. NaN rounds to 0 and is then clamped into
		// the range.
		double returningValue = (double) Math.round( value_ * _scale) / _scale;

		if( returningValue >= _minimumValue ){
			if( returningValue <= _maximumValue )
				return returningValue;

			else
				return _maximumValue;

		}else
			return _minimumValue;
	}

	/**
	 * Define o valor a partir de uma String. Responsável por valida-lo, fazendo com que fique dentro dos Mínimos e Máximos permitidos.
	 *
	 * @param valueStr_ Novo valor em String.
	 */
	public void setValue( final String valueStr_ ){
		//Validando o valor
		double typedValue;

		try{
			// Commas become dots and the character built from byte 127 is removed before parsing.
			typedValue = Double.parseDouble( valueStr_.trim().replaceAll( ",", "." ).replaceAll( new String( new byte[]{ 127 } ), "" ).trim() );

		}catch( final NumberFormatException ex ){
			// Text that cannot be parsed sets the minimum value rather than keeping the current
			// one.
			typedValue = _minimumValue;
		}

		setValue( format( typedValue ) );
	}

	/**
	 * Define o novo valor. Responsável por valida-lo, e faz com que fique dentro dos Mínimo e Máximos permitidos.
	 *
	 * @param value_ Novo valor.
	 */
	public void setValue( final double value_ ){
		// validate is called on the raw value here and again on the rounded value in
		// internalSetValue. An override sees both.
		if( validate( value_ ) )
			internalSetValue( internalFormat( value_ ) );
	}

	//Define o novo valor e notifica Observer
	private void internalSetValue( final double value_ ){
		//Se é diferente do valor atual e passar na validação
		if( value_ != _value ){
			if( validate( value_ ) ){
				_value = value_;
				onValueChanged();
			}
		}
	}

	/**
	 * Obtém o valor atual tratavo.
	 *
	 * @return O valor em double.
	 */
	public double getValue(){
		return _value;
	}

	public abstract void onValueChanged();

	protected boolean validate( final double value_ ){
		return true;
	}

	public abstract void setValueConverting( final int pixel_ );

}
