/*
 * Lists the equalizer filter kinds offered by the processing controls. Each constant pairs a
 * biquad filter type with minimum, default and maximum "qcent" values and a short label returned
 * by getShowName. Frequency and gain defaults come from the shared methods below, and only the
 * all-pass and crossover constants override getFrequencyDef.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;

public enum EEquFactory {
	/**
	 * NONE, ALLPASS1 and both crossover kinds have all three qcent values at zero, so their range
	 * is empty.
	 */
	NONE( TOperationOut_BiquadFilters.EBiquadFilterType.NONE, 0, 0, 0 ) {
		public String getShowName() { return "NONE"; }
	},

	PEQ( TOperationOut_BiquadFilters.EBiquadFilterType.PARAMETRIC, 10, 300, 3000 ) {
		public String getShowName() { return "PEQ"; }
	},

	SHELV_LOW( TOperationOut_BiquadFilters.EBiquadFilterType.LOWSHELVING, 25, 50, 125 ) {
		public String getShowName() { return "LSH"; }
	},

	SHELV_HIGH( TOperationOut_BiquadFilters.EBiquadFilterType.HIGHSHELVING, 25, 50, 125 ) {
		public String getShowName() { return "HSH"; }
	},

	ALLPASS1( TOperationOut_BiquadFilters.EBiquadFilterType.ALLPASS1, 0, 0, 0 ) {
		public String getShowName() { return "APF1"; }
		public int getFrequencyDef(int i_) { return 1000; }
	},

	ALLPASS2( TOperationOut_BiquadFilters.EBiquadFilterType.ALLPASS2, 1, 100, 3000 ) {
		public String getShowName() { return "APF2"; }
		public int getFrequencyDef(int i_) { return 1000; }
	},

	CROSSOVER_LPF( TOperationOut_BiquadFilters.EBiquadFilterType.BUTTERWORTH, 0, 0, 0 ) {
		public String getShowName() { return "LPF"; }
		public int getFrequencyDef(int i_) { return 1000; }
	},

	CROSSOVER_HPF( TOperationOut_BiquadFilters.EBiquadFilterType.BUTTERWORTH, 0, 0, 0 ) {
		public String getShowName() { return "HPF"; }
		public int getFrequencyDef(int i_) { return 1000; }
	};

	EEquFactory( final TOperationOut_BiquadFilters.EBiquadFilterType biquadFilterType_, 
			final int qcentMin_, final int qcentDef, final int qcentMax_ ) {
		_qcentMin = qcentMin_;
		_qcentDef = qcentDef;
		_qcentMax = qcentMax_;
	}

	private int _qcentMin;
	private int _qcentDef;
	private int _qcentMax;
	
	public final int getQcentMin() { return _qcentMin; }
	public final int getQcentDef() { return _qcentDef; }
	public final int getQcentMax() { return _qcentMax; }

	/**
	 * The gain default is 0 for every constant, since none overrides this method.
	 */
	public int getGainDef() { return 0; }

	public int getFreqDef() { return 1000; }
		
	/**
	 * Returns its argument unchanged. ALLPASS1, ALLPASS2, CROSSOVER_LPF and CROSSOVER_HPF override
	 * it to return 1000 whatever is passed.
	 */
	public int getFrequencyDef( int i_ ) { return i_; }
		
	public abstract String getShowName();
}
