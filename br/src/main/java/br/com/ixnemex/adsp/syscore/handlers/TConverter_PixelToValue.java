/*
 * Maps linearly between a pixel range and a value range. The value per pixel is computed once in
 * the constructor. convertToValue starts from the start value and rounds to a set number of
 * fraction digits, and convertToPixel reverses the mapping to the nearest whole pixel.
 */
package br.com.ixnemex.adsp.syscore.handlers;

import java.text.DecimalFormat;

public class TConverter_PixelToValue{
	
	private final double _valueStart
		;

	private final double _valueEnd
		;
	
	private final int _pixelStart
		, _pixelEnd
		;
	
	final int _variationValue
		;

	final double _variationDB
		;
	
	private final double _passo
		;
	
	/**
	 * Static, so the digits_ of the most recently built instance set the fraction digits for every
	 * instance.
	 */
	private static final DecimalFormat d = new DecimalFormat()
		;
	
	public TConverter_PixelToValue( final int pixelStart_, final int pixelEnd_, final int valueStart_, final int valueEnd_, final int digits_ ){
		_pixelStart = pixelStart_;
		_pixelEnd = pixelEnd_;
		_valueStart = valueStart_;
		_valueEnd = valueEnd_;

		_variationValue = _pixelEnd - _pixelStart;
		_variationDB = _valueEnd - _valueStart;

		// Value per pixel: pixels 0..150 over values -15..15 give 30/150 = 0.2.
		_passo = _variationDB / _variationValue;
		
		d.setMaximumFractionDigits( digits_ );
	}
	
	public double getValueStart() {
		return _valueStart;
	}

	public double getValueEnd() {
		return _valueEnd;
	}

	public int getPixelStart() {
		return _pixelStart;
	}

	public int getPixelEnd() {
		return _pixelEnd;
	}

	/**
	 * Pixel 76 gives -15 + 76*0.2, about 0.2 with float noise, which is formatted to "0.2"; a
	 * locale comma is swapped for a point before parsing.
	 */
	public double convertToValue( final int pixelPosition ){
		//Definindo a posição relativa
		final int relPos = pixelPosition - _pixelStart;
		
		//Pegando o valor em DB
		final double dbValue = _valueStart + relPos * _passo;

		//Trimando a possibilidade de números infinitos
		return Double.parseDouble( d.format( dbValue ).replace( ",", "." ).trim() );
	}
	
	public int convertToPixel( final double db ){
		final double relDB = db - _valueStart;
		
		final double probValue = relDB / _passo;

		// Inverse example: 0.2 gives 15.2 / 0.2 = 76 steps, rounded, then shifted by the pixel
		// start.
		final int round = _pixelStart + (int) Math.round( probValue );
		
		return round;
	}
	
}
