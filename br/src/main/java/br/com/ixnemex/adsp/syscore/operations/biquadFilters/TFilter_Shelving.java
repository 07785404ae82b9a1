/*
 * Builds one low- or high-shelf biquad section whose side is fixed at construction; calculate
 * passes the operation's gain, frequency and Q plus the device sample rate to lowshelf or hishelf,
 * which write into the single reserved section.
 */
package br.com.ixnemex.adsp.syscore.operations.biquadFilters;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;

public class TFilter_Shelving extends TFilter 
{
	private final EPass _pass;

	public TFilter_Shelving(EPass pass_)
	{
		super(1); // Low/High shelf only needs 1 section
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

		double gain = bf_.getGain();
		// Bypass or a gain of exactly 0 dB leaves the section as reset() left it.
		if (bf_.isBypass() == false && gain != 0.0) {
			if (getPass() == EPass.LOW) {
				lowshelf(
						_coefs[0], 
						gain, 
						bf_.getF(), 
						bf_.getDevice().getModel().getProcessing().getSampleRate(), 
						bf_.getQ()
					);
			} else {
				hishelf
					(
						_coefs[0], 
						gain, 
						bf_.getF(), 
						bf_.getDevice().getModel().getProcessing().getSampleRate(), 
						bf_.getQ()						
					);
			}
		}
		return _coefs;
	}

	public static void lowshelf(double[] coefs_, double boost_, double f_, int sampleRate_, double q_)
	{
		// A is the square root of the linear gain: boost_ = 6 dB gives A = 10^0.15 ≈ 1.41, and A²
		// ≈ 2.0 is the 6 dB linear gain.
		double A = Math.pow(10, boost_ / 40); 
		double omega = 2 * Math.PI * f_ / sampleRate_; 
		double sins = Math.sin(omega); 
		double coss = Math.cos(omega); 
		// q_ sets how steep the shelf transition is; q_ = 1 makes the radicand exactly 2, so alpha
		// = sin(omega)/√2.
		double alpha = (sins / 2) * Math.sqrt((A + 1 / A) * (1 / q_ - 1) + 2); 
		double beta = 2 * Math.sqrt(A) * alpha; 
		// Dividing every coefficient by a0 normalizes the leading denominator term to 1; A1 and A2
		// are stored negated, as in the other sections here.
		double a0 = A + 1 + (A - 1) * coss + beta;

		// B0
		coefs_[0] = A * ((A + 1) - ((A - 1) * coss) + beta) / a0;

		// B1
		coefs_[1] = (2 * A) * ((A - 1) - ((A + 1) * coss)) / a0; 

		// B2
		coefs_[3] = A * ((A + 1) - ((A - 1) * coss) - beta) / a0;

		// A1
		coefs_[2] = 2 * ((A - 1) + ((A + 1) * coss)) / a0;

		// A2
		coefs_[4] = -((A + 1) + ((A - 1) * coss) - beta) / a0;
	}

	public static void hishelf(double[] coefs_, double boost_, double f_, int sampleRate_, double q_)	
	{
		double A = Math.pow(10, boost_ / 40); 
		double omega = 2 * Math.PI * f_ / sampleRate_; 
		double sins = Math.sin(omega); 
		double coss = Math.cos(omega); 
		double alpha = (sins / 2) * Math.sqrt((A + 1 / A) * (1 / q_ - 1) + 2); 
		double beta = 2 * Math.sqrt(A) * alpha; 
		// hishelf mirrors lowshelf by flipping the sign of the (A - 1)·cos terms, and likewise
		// divides every coefficient by a0.
		double a0 = (A + 1) - ((A - 1) * coss) + beta;

		// B0
		coefs_[0] = (A * ((A + 1) + ((A - 1) * coss) + beta)) / a0; 

		// B1
		coefs_[1] = (-2 * A) * ((A - 1) + ((A + 1) * coss)) / a0; 

		// B2
		coefs_[3] = (A * ((A + 1) + ((A - 1) * coss) - beta)) / a0; 

		// A1
		coefs_[2] = -2 * ((A - 1) - ((A + 1) * coss)) / a0;

		// A2
		coefs_[4] = -((A + 1) - ((A - 1) * coss) - beta) / a0;
	}
}
