package br.com.ixnemex.adsp.syscore.operations.biquadFilters;

import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_SlopeValues;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;

public class TFilter_LinkwitzRiley extends TFilter
{
	public TFilter_LinkwitzRiley()
	{
		super(4); // Support up to 4 sections for 8th order Linkwitz-Riley
		ECrossover_SlopeValues[] lslopes =
			new ECrossover_SlopeValues[] { 
					ECrossover_SlopeValues._12, 
					ECrossover_SlopeValues._24,
					ECrossover_SlopeValues._36,
					ECrossover_SlopeValues._48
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

		double fc = bf_.getFC(); // Fc in Hz.
		EPass pass = bf_.getPass();
		order = bf_.getSlope() / 6; // Slope => Linkwitz-Riley order

		// Validate order - Linkwitz-Riley only supports even orders
		if (order < 2 || order > 8 || (order % 2) != 0) {
			// Only slopes 12, 24, 36 and 48 pass, giving orders 2, 4, 6 and 8. A slope of 30 gives
			// 5 and is rejected.
			throw new IllegalArgumentException("Invalid Linkwitz-Riley order: " + order + " (must be 2, 4, 6, or 8)");
		}

		q = 0.0f;
		cp = 0.0;

		// Each Linkwitz-Riley filter is a Butterworth filter of half the order, cascaded twice
		switch (order)
		{
			// cp ≈ 1.848 and ≈ 0.765. The same pair is repeated in sections 2 and 3.
			case 8:
				// 4th order Butterworth: two second order sections
				bilinear(2, 2.0 * Math.cos(Math.PI / 8), _coefs[0], fc, pass);

				bilinear(2, 2.0 * Math.cos(3 * Math.PI / 8), _coefs[1], fc, pass);

				// Second copy of the 4th order Butterworth
				bilinear(2, 2.0 * Math.cos(Math.PI / 8), _coefs[2], fc, pass);

				bilinear(2, 2.0 * Math.cos(3 * Math.PI / 8), _coefs[3], fc, pass);

				sections = 4;
				break;
				
			// This uses all four sections. 2cos(π/3) = 1.0.
			case 6:
				// 3rd order Butterworth: one first order and one second order section
				bilinear(1, 0.0, _coefs[0], fc, pass);

				bilinear(2, 2.0 * Math.cos(Math.PI / 3), _coefs[1], fc, pass);

				// Second copy of the 3rd order Butterworth
				bilinear(1, 0.0, _coefs[2], fc, pass);

				bilinear(2, 2.0 * Math.cos(Math.PI / 3), _coefs[3], fc, pass);

				sections = 4;
				break;
				
			// 2cos(π/4) ≈ 1.414. Sections 2 and 3 are returned flat.
			case 4:
				// 2nd order Butterworth: one second order section
				bilinear(2, 2.0 * Math.cos(Math.PI / 4), _coefs[0], fc, pass);

				// Second copy of the 2nd order Butterworth
				bilinear(2, 2.0 * Math.cos(Math.PI / 4), _coefs[1], fc, pass);

				sections = 2;
				break;
				
			// Two first-order sections. Sections 2 and 3 are returned flat.
			case 2:
				// 1st order Butterworth: one first order section
				bilinear(1, 0.0, _coefs[0], fc, pass);

				// Second copy of the 1st order Butterworth
				bilinear(1, 0.0, _coefs[1], fc, pass);

				sections = 2;
				break;
				
			default:
				// Not reached after the check above. It would return four flat sections.
				sections = 0;
				break;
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
