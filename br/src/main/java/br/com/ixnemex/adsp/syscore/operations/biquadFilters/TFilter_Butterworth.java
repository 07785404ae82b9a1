package br.com.ixnemex.adsp.syscore.operations.biquadFilters;

import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_SlopeValues;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;

public class TFilter_Butterworth extends TFilter
{
	public TFilter_Butterworth()
	{
		super(4); // Support up to 4 sections for 8th order
		ECrossover_SlopeValues[] lslopes =
			new ECrossover_SlopeValues[] { 
					ECrossover_SlopeValues._12, 
					ECrossover_SlopeValues._18,
					ECrossover_SlopeValues._24
			};
		this.setSlopeValues(lslopes);
	}

	@Override
	public double[][] calculate(TOperationOut_BiquadFilters bf_)
	{
		reset();
		if (bf_.isBypass())
		{
			// Return flat response for bypass
			double[][] flat_response = new double[4][];
			for (int i = 0; i < 4; i++) {
				flat_response[i] = FLAT_COEFS.clone();
			}
			return flat_response;
		}

		float q; // filter Q value
		int order; // filter order in the range 0..8
		int sections; // number of secondorder sections
		double cp;

		// Integer division: slope 12 gives order 2, 18 gives 3, 24 gives 4.
		order = bf_.getSlope() / 6; // Slope => Butterworth order, 0 thru 8
		double fc = bf_.getFC(); // Fc in Hz.
		EPass pass = bf_.getPass();

		// Validate order
		if (order < 1 || order > 8) {
			throw new IllegalArgumentException("Invalid Butterworth order: " + order);
		}

		q = 0.0f;
		cp = 0.0;

		// For odd orders, _coefs[0] is the first-order section built with cp = 0, and the pairs
		// follow in _coefs[1..]. For example, order 3 gives cp = 2cos(60°) = 1.0.
		if ((order % 2) == 1) // odd order? need one first order section
		{
			bilinear(1, cp, _coefs[0], fc, pass);
			for (int i = 1; i <= (order - 1) / 2; i++)
			{
				cp = 2.0
						* Math.cos(Math.PI * i / order);
				bilinear(2, cp, _coefs[i], fc, pass);
			}
			sections = (order + 1) / 2;
		}
		else
		{
			for (int i = 1; i <= order / 2; i++)
			{
				// For example, order 4 gives cp ≈ 1.848 for i = 1 and ≈ 0.765 for i = 2, in
				// _coefs[0] and _coefs[1].
				cp = 2.0
						* Math.cos(Math.PI * (2 * i - 1) / (2 * order));
				bilinear(2, cp, _coefs[i - 1], fc, pass);
			}
			sections = order / 2;
		}

		// Return appropriate number of sections
		double[][] result_coefs = new double[4][];
		for (int i = 0; i < 4; i++) {
			if (i < sections) {
				result_coefs[i] = _coefs[i].clone();
			} else {
				// Fill unused sections with flat response
				result_coefs[i] = FLAT_COEFS.clone();
			}
		}

		return result_coefs;
	}
}
