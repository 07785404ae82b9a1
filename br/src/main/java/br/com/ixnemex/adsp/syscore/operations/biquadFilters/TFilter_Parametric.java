/*
 * Computes one peaking biquad section from the operation's gain, Q and frequency and the device
 * sample rate, writing it into the single section the constructor reserves.
 */
package br.com.ixnemex.adsp.syscore.operations.biquadFilters;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;

public class TFilter_Parametric extends TFilter
{
	public TFilter_Parametric()
	{
		super(1); // Parametric only needs 1 section
	}

	@Override
	public double[][] calculate(TOperationOut_BiquadFilters bf_)
	{
		reset();

		double gain = bf_.getGain();
		// Bypass or a gain of exactly 0 dB skips the calculation, so the section stays as reset()
		// left it.
		if (bf_.isBypass() == false && gain != 0.0) {
			parametric
				(
					_coefs[0], 
					bf_.getQ(), 
					gain, 
					bf_.getF(), 
					bf_.getDevice().getModel().getProcessing().getSampleRate()
				);
		}

		return _coefs;
	}

	public static void parametric(double[] coefs_, double q_, double receivedGain_, double f_, int sampleRate_)
	{
		double V = Math.pow(10, receivedGain_ / 20);
		double omega = 2 * Math.PI * f_ / sampleRate_; 
		double sins = Math.sin(omega); 
		double coss = Math.cos(omega); 
		double alpha = sins / (2 * q_); 
		// Every coefficient is divided by 1 + alpha; A1 and A2 are stored negated, so the feedback
		// terms are added. q_ must be nonzero.
		double norm = (1 + alpha);

		// B0
		coefs_[0] = (1 + (alpha * V)) / norm;

		// B1
		coefs_[1] = (-2 * coss) / norm;

		// A1
		coefs_[2] = (2 * coss) / norm;

		// B2
		coefs_[3] = (1 - (alpha * V)) / norm;

		// A2
		coefs_[4] = -(1 - alpha) / norm;		
	}
}
