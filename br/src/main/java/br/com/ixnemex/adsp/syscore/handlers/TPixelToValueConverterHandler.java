/*
 * Keeps a pixel position and its value in step. Setting either one derives the other through the
 * subclass's toValue or toPixel and then calls onValueChanged, but only when the input differs
 * from what is stored.
 */
package br.com.ixnemex.adsp.syscore.handlers;

public abstract class TPixelToValueConverterHandler<Type extends Number>{

	/**
	 * Starts at -1, so the first setPixel with any other pixel counts as a change.
	 */
	private int
		_pixel = -1
		;

	protected Type
		_value
		;

	@Override
	public String toString(){
        return "Pixel "+ _pixel +", Value "+ _value;
    }

	public final int getPixel(){
		return _pixel;
	}

	public final void setPixel( final int pixel_ ){
		if( pixel_ != _pixel ){
			_pixel = pixel_;

			_value = toValue( _pixel );

			onValueChanged();
		}
	}

	public final void setValue( final Type value_ ){
		if( !value_.equals( _value ) ){
			_value = value_;

			_pixel = toPixel( _value );

			onValueChanged();
		}
	}

	/**
	 * Recomputes the pixel from the current value without calling onValueChanged.
	 */
	public void sync(){
		_pixel = toPixel( _value );
	}

	public final Type getValue(){
		return _value;
	}

	public String getValueStr(){
		return _value.toString();
	}

	protected abstract Type toValue( final int pixel_ );

	protected abstract int toPixel( final Type value_ );

	protected abstract void onValueChanged();

}
