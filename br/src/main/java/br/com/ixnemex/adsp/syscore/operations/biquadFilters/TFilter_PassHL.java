/*
 * Builds a single second-order low- or high-pass section whose direction is fixed at construction;
 * calculate picks lpf or hpf from that stored pass and feeds it the operation's frequency and the
 * device sample rate.
 */
package br.com.ixnemex.adsp.syscore.operations.biquadFilters;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;

public class TFilter_PassHL extends TFilter
{
	private final EPass _pass;

	public TFilter_PassHL(EPass pass_)
	{
		super(1); // High/Low pass only needs 1 section
		_pass = pass_;
	}

	public EPass getPass()
	{
		return _pass;
	}

	@Override
	public double[][] calculate(TOperationOut_BiquadFilters bf_)
	{
		reset();

		// When bypassed, neither helper runs and _coefs is returned as reset() left it.
		if (bf_.isBypass() == false) {
			if (getPass() == EPass.LOW) {
				lpf(_coefs[0], bf_.getF(), bf_.getDevice().getModel().getProcessing().getSampleRate());
			} else {
				hpf(_coefs[0], bf_.getF(), bf_.getDevice().getModel().getProcessing().getSampleRate());
			}
		}
		return _coefs;
	}

	public static void hpf(double[] coefs_, double f_, int sampleRate_)
	{
		// Q is fixed at √2 and gain at 0 dB, so gain_i is 1 and only f_ shapes the response.
		double q = Math.sqrt(2);
		double gain = 0;

		double gain_i = Math.pow(10, gain / 20);
		double omega = 2 * Math.PI * f_ / sampleRate_; 
		double sins = Math.sin(omega); 
		double coss = Math.cos(omega); 
		double alpha = sins / (2 * q); 
		double norm = (1 + alpha);

		// A1
		coefs_[2] = (2 * coss) / norm;

		// A2
		coefs_[4] = -(1 - alpha) / norm;

		// B0
		coefs_[0] = (gain_i * ((1 + coss) / 2)) / norm;

		// B1
		coefs_[1] = (-gain_i * (1 + coss)) / norm;

		// B2
		coefs_[3] = (gain_i * ((1 + coss) / 2)) / norm;
	}

	public static void lpf(double[] coefs_, double f_, int sampleRate_)
	{
		double q = Math.sqrt(2);
		double gain = 0;

		double gain_i = Math.pow(10, gain / 20);
		double omega = 2 * Math.PI * f_ / sampleRate_; 
		double sins = Math.sin(omega); 
		double coss = Math.cos(omega); 
		double alpha = sins / (2 * q); 
		// Example: for f_ = sampleRate_/4, omega = π/2, cos = 0 and alpha ≈ 0.354, giving B0 ≈
		// 0.369, B1 ≈ 0.739, A1 = 0, A2 ≈ -0.477. hpf gives the same values except B1 ≈ -0.739.
		double norm = (1 + alpha);

		// A1
		coefs_[2] = (2 * coss) / norm;

		// A2
		coefs_[4] = -(1 - alpha) / norm;

		// B0
		coefs_[0] = (gain_i * ((1 - coss) / 2)) / norm;

		// B1
		coefs_[1] = (gain_i * (1 - coss)) / norm;

		// B2
		coefs_[3] = (gain_i * ((1 - coss) / 2)) / norm;
	}
}
