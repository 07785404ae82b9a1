/*
 * Static helpers mapping slider positions 0..150 to values -15..15 and back through one shared
 * converter.
 */
package br.com.ixnemex.adsp.syscore.handlers;

@Deprecated
public class TConverter {
	
	/**
	 * With 1 fraction digit, the step is 30/150 = 0.2 per pixel, so pixel 75 maps to 0.
	 */
	private static final TConverter_PixelToValue equFirst = new TConverter_PixelToValue(0, 150, -15, 15, 1);
	
	@Deprecated
	public static int convertEqu_EQUToSliderValue( final double equ ){
		return equFirst.convertToPixel( equ );
	}
	
	@Deprecated
	public static double convertEqu_SliderValueToEQU( final int sliderValue_ ){
		return equFirst.convertToValue( sliderValue_ );
	}
	
}
