package br.com.ixnemex.adsp.syscore.operations.biquadFilters;

import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_SlopeValues;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;

public class TFilter_Bessel extends TFilter
{
	/**
	 * Order 8 fills every slot: 8 poles, or 8 zeros for a highpass.
	 */
	private static final int MAXPZ = 8;
	private static final double TWOPI = Math.PI * 2.0;

	public TFilter_Bessel()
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
			// Each row is its own clone, so a caller changing one section does not change
			// FLAT_COEFS or the other rows.
			for (int i = 0; i < 4; i++) {
				flat_response[i] = FLAT_COEFS.clone();
			}
			return flat_response;
		}

		// Slope => Bessel Order
		// 12dB -> order 2 (2nd order)
		// 18dB -> order 3 (3rd order)
		// 24dB -> order 4 (4th order)
		// Up to 8th order = 48dB
		int order = bf_.getSlope() / 6;
		// Slope is divided as an integer, so 20 gives order 3. Only slopes 6 to 53 get past this
		// check.
		if (order < 1 || order > 8) {
			throw new IllegalArgumentException("Invalid Bessel order: " + order);
		}

		mk_bessel(order, _coefs, bf_.getPass(), bf_.getFC());

		// Count how many sections were actually used
		int sections_used = (order + 1) / 2;
		
		// Return appropriate number of sections
		double[][] result_coefs = new double[4][];
		// Sections beyond (order + 1) / 2 are returned flat. For example, order 3 fills sections 0
		// and 1, and sections 2 and 3 are flat.
		for (int i = 0; i < 4; i++) {
			if (i < sections_used) {
				result_coefs[i] = _coefs[i].clone();
			} else {
				result_coefs[i] = FLAT_COEFS.clone();
			}
		}
		
		return result_coefs;
	}

	private final complex[] poles = new complex[MAXPZ];
	private final complex[] zeros = new complex[MAXPZ];
	private int numpoles;
	private int numzeros;

	/**
	 * Order n starts at index n*n/4 and takes (n + 1) / 2 entries: the real pole first when n is
	 * odd, then the upper member of each conjugate pair. For example, order 5 uses indices 6, 7
	 * and 8.
	 */
	static complex[] bessel_poles =
	{   new complex(-1.0, 0.0),
        new complex(-1.10160133059, 0.636009824757),
        new complex(-1.32267579991, 0.0),
        new complex(-1.04740916101, 0.999264436281),
        new complex(-1.37006783055, 0.410249717494),
        new complex(-0.99520876435, 1.25710573945),
        new complex(-1.50231627145, 0.0),
        new complex(-1.38087732586, 0.717909587627),
        new complex(-0.957676548563, 1.47112432073),
        new complex(-1.57149040362, 0.320896374221),
        new complex(-1.3818580976, 0.971471890712),
        new complex(-0.930656522947, 1.66186326894),
        new complex(-1.68436817927, 0.0),
        new complex(-1.61203876622, 0.589244506931),
        new complex(-1.3789032168, 1.1915667778),
        new complex(-0.909867780623, 1.83645135304),
        new complex(-1.7574084004, 0.272867575103),
        new complex(-1.63693941813, 0.822795625139),
        new complex(-1.37384121764, 1.38835657588),
        new complex(-0.892869718847, 1.99832584364),
        new complex(-1.85660050123, 0.0),
        new complex(-1.80717053496, 0.512383730575),
        new complex(-1.65239648458, 1.03138956698),
        new complex(-1.36758830979, 1.56773371224),
        new complex(-0.878399276161, 2.14980052431),
        new complex(-1.92761969145, 0.241623471082),
        new complex(-1.84219624443, 0.727257597722),
        new complex(-1.6618102414, 1.22110021857),
        new complex(-1.36069227838, 1.73350574267),
        new complex(-0.865756901707, 2.29260483098)
    };

	private void mk_bessel(int order, double[][] sections, EPass pass, double freq)
	{
		// Clears every slot so a lower order does not inherit poles or zeros left by an earlier
		// call.
		for (int i = 0; i < MAXPZ; i++)
		{
			poles[i] = complex.ZERO_ZERO;
			zeros[i] = complex.ZERO_ZERO;
		}

		// The order matters: scaling works on the analog poles, and the sections read the mapped
		// poles.
		getAnalogPoles(order);
		scaleForFrequency(freq, pass);
		applyMZT();
		createBiquadSections(sections, order, pass);
	}

	private void getAnalogPoles(int order)
	{
		numpoles = 0;
		numzeros = 0;
		int p = order * order / 4;

		if ((order & 1) != 0) // odd order?
		{
			// Every table entry has a negative real part, so each one is taken.
			if (bessel_poles[p].re < 0.0) // 'left-hand' plane?
				poles[numpoles++] = bessel_poles[p];
			p++;
		}
		for (int i = 0; i < order / 2; i++)
		{
			if (bessel_poles[p].re < 0.0) // 'left-hand' plane?
			{
				poles[numpoles++] = bessel_poles[p];
				// Each conjugate is stored right after its partner, so pairs sit at (k, k+1), as
				// createSecondOrderSection reads them. An odd order's real pole stays at index 0.
				poles[numpoles++] = bessel_poles[p].c_conj();
			}
			p++; // advance to next term
		}
	}

	private void scaleForFrequency(double freq, EPass pass)
	{
		// w is in radians per sample, because applyMZT takes the sampling frequency as 1.
		double w = TWOPI * freq;

		if (pass == EPass.LOW)
		{
			// Scale poles for lowpass
			for (int i = 0; i < numpoles; i++)
			{
				poles[i] = poles[i].dc_mul(w);
			}
			numzeros = 0; // Lowpass has no finite zeros
		}
		else
		{
			// Highpass: poles -> w/poles, zeros at origin
			for (int i = 0; i < numpoles; i++)
			{
				// A highpass maps each pole s to w/s. Its zeros at s = 0 become z = 1 after
				// applyMZT.
				poles[i] = new complex(w, 0).cc_div(poles[i]);
			}
			for (int i = 0; i < numpoles; i++)
			{
				zeros[i] = complex.ZERO_ZERO;
			}
			numzeros = numpoles; // Highpass has same number of zeros as poles
		}
	}

	private void applyMZT()
	{
		// Map analog poles and zeros to digital domain using MZT
		// The sampling frequency is normalized to 1
		for (int i = 0; i < numpoles; i++)
		{
			// z = e^re * (cos im + j sin im). A negative real part lands inside the unit circle;
			// for example, s = -0.0628 gives z ≈ 0.939.
			poles[i] = complex.cexp(poles[i]);
		}

		for (int i = 0; i < numzeros; i++)
		{
			zeros[i] = complex.cexp(zeros[i]);
		}
	}

	private void createBiquadSections(double[][] coefs, int order, EPass pass)
	{
		// Form coefficients for each second-order section
		int sections = (order + 1) / 2;
		int poleIndex = 0;
		int zeroIndex = 0;

		// When the order is odd, section 0 takes the single real pole at index 0, and every later
		// section takes a pair.
		for (int i = 0; i < sections; i++)
		{
			// Handle first section for odd order (single real pole)
			if (i == 0 && (order & 1) != 0)
			{
				// First-order section (real pole)
				createFirstOrderSection(coefs[i], poleIndex, zeroIndex, pass);
				poleIndex += 1;
				if (numzeros > 0) zeroIndex += 1;
			}
			else
			{
				// Second-order section (complex conjugate pair)
				createSecondOrderSection(coefs[i], poleIndex, zeroIndex, pass);
				poleIndex += 2;
				if (numzeros > 0) zeroIndex += 2;
			}
		}
	}

	private void createFirstOrderSection(double[] coef, int pi, int zi, EPass pass)
	{
		complex pole = poles[pi];
		
		// First order section: H(z) = (b0 + b1*z^-1) / (1 - a1*z^-1)
		coef[2] = pole.re; // a1 coefficient
		// Layout is [b0, b1, a1, b2, a2]. a1 and a2 are stored with the sign they have in 1 -
		// a1*z^-1 - a2*z^-2.
		coef[4] = 0.0;     // a2 coefficient (always 0 for first order)
		coef[3] = 0.0;     // b2 coefficient (always 0 for first order)
		
		// b0 = 1 - p gives unity gain at DC (z = 1). For example, p = 0.9 gives b0 = 0.1.
		if (pass == EPass.LOW)
		{
			// Lowpass: no finite zeros, classic approach
			coef[0] = 1.0 - pole.re; // b0
			coef[1] = 0.0;           // b1 (no zero)
		}
		else
		{
			// Highpass: zero at z=+1 implemented as (1 - z^-1)
			// Gain normalized for unity response at Nyquist: (1 + pole)/2
			double gain = (1.0 + pole.re) / 2.0;
			// At z = -1 the numerator is 2*gain and the denominator is 1 + p, so unity needs gain
			// = (1 + p)/2.
			coef[0] = gain;  // b0 = gain
			coef[1] = -gain; // b1 = -gain for (b0 + b1*z^-1) form
		}
	}

	private void createSecondOrderSection(double[] coef, int pi, int zi, EPass pass)
	{
		complex p1 = poles[pi];
		complex p2 = poles[pi + 1];

		// Denominator coefficients: 1 - a1*z^-1 - a2*z^-2
		// where a1 = p1 + p2 = 2*Re(p1), a2 = -p1*p2 = -|p1|^2
		double a1 = p1.re + p2.re; // Should be 2*real for conjugate pairs
		// The product of a conjugate pair is the real value |p1|^2, so only its real part is kept.
		double a2 = -(p1.cc_mul(p2).re);

		coef[2] = a1;
		coef[4] = a2;

		if (pass == EPass.LOW)
		{
			// Lowpass: no finite zeros, gain normalized for unity response at DC
			double b0 = 1.0 - a1 - a2;
			// At z = 1 the response is b0 / (1 - a1 - a2), so this b0 makes it exactly 1.
			coef[0] = b0;
			coef[1] = 0.0;  // b1
			coef[3] = 0.0;  // b2
		}
		else
		{
			// Highpass: double zeros at z=+1 implemented as (1 - z^-1)^2
			// Gain normalized for unity response at Nyquist: (1 + a1 - a2) / 4
			double gain = (1.0 + a1 - a2) / 4.0;
			// At z = -1 the numerator is 4*gain and the denominator is 1 + a1 - a2.
			coef[0] = gain;      // b0 = gain
			coef[1] = -2.0 * gain; // b1 = -2*gain for (b0 + b1*z^-1 + b2*z^-2) form  
			coef[3] = gain;      // b2 = gain
		}
	}

	/**
	 * Immutable: every operation returns a new instance, so shared constants such as ZERO_ZERO can
	 * fill the arrays.
	 */
	private static final class complex
	{
		static final complex ZERO_ZERO = new complex(0, 0);
		static final complex ONE_ZERO = new complex(1, 0);
		static final complex MINUSONE_ZERO = new complex(-1, 0);
		final double re;
		final double im; // + i

		public complex(double re_, double im_)
		{
			re = re_;
			im = im_;
		}

		private static complex expj(double theta)
		{
			return new complex(Math.cos(theta), Math.sin(theta));
		}

		private static complex cexp(complex z)
		{
			return expj(z.im).dc_mul(Math.exp(z.re));
		}

		public complex c_conj()
		{
			return new complex(re, -im);
		}

		public complex c_neg()
		{
			return new complex(-re, -im);
		}

		public complex cc_add(complex o)
		{
			return new complex(re + o.re, im + o.im);
		}

		public complex cc_mul(complex o)
		{
			return new complex(o.re * re - o.im * im, o.re * im + o.im * re);
		}

		/**
		 * Divides by |b|^2. A zero divisor yields infinite or NaN parts, unlike dc_div.
		 */
		public complex cc_div(complex b)
		{
			double denom = b.re * b.re + b.im * b.im;
			return new complex(
					(re * b.re + im * b.im) / denom, 
					(im * b.re - re * b.im) / denom);
		}

		public complex dc_mul(double a)
		{
			return new complex(re * a, im * a);
		}

		public complex dc_div(double a)
		{
			// Divisors below 1e-15 in magnitude return ZERO_ZERO instead of dividing.
			if (Math.abs(a) < 1.0e-15) {
				return ZERO_ZERO;
			}
			return new complex(re / a, im / a);
		}
	}
}
