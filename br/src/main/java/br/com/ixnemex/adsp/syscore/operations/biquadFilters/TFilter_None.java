package br.com.ixnemex.adsp.syscore.operations.biquadFilters;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;

public class TFilter_None extends TFilter
{
	public TFilter_None()
	{
		// With zero sections, calculate returns _coefs without computing anything, whatever the
		// input, including bypass.
		super(0); // No sections needed for no filter
	}

	@Override
	public double[][] calculate(TOperationOut_BiquadFilters bf_)
	{
		reset();
		
		// We do not ACT on this (nothing). Only restart the buffer and give back the base, unchanged.
		return _coefs;
	}
}
