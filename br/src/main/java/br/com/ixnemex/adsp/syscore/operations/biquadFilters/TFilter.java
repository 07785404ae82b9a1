/*
 * Base for filters that produce one or more biquad sections of five coefficients each. Each row
 * uses the layout shown in bilinear: indexes 0, 1 and 3 hold the feed-forward terms, and indexes 2
 * and 4 hold the feedback terms with their sign flipped. Subclasses call reset, then fill rows in
 * calculate from the operation's parameters. bilinear derives Butterworth-style low- or high-pass
 * sections from a frequency given as a fraction of the sample rate.
 */
package br.com.ixnemex.adsp.syscore.operations.biquadFilters;

import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_SlopeValues;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;

public abstract class TFilter {
  public static final double[] FLAT_COEFS = new double[] { 1, 0, 0, 0, 0 };
  protected final double[][] _coefs;
  
  private ECrossover_SlopeValues[] _slopeValues;
  
  public TFilter(final int coefsSize_) {
    // Every section starts as the pass-through {1,0,0,0,0}.
    _coefs = new double[coefsSize_][5];
    reset();
  }
  
  protected final void setSlopeValues(final ECrossover_SlopeValues[] slopeValues_) {
    _slopeValues = slopeValues_;
  }
  
  public final ECrossover_SlopeValues[] getSlopeValues() {
    return _slopeValues;
  }
  
  protected final void reset() {
    for (final double[] c : _coefs) {
      c[0] = FLAT_COEFS[0];
      c[1] = FLAT_COEFS[1];
      c[2] = FLAT_COEFS[2];
      c[3] = FLAT_COEFS[3];
      c[4] = FLAT_COEFS[4];
    }
  }
  
  public abstract double[][] calculate(TOperationOut_BiquadFilters bf_);
  
  /**
   * Exact equality, so a computed section that is only close to flat does not count as flat.
   */
  public static final boolean isFlat(final double[] coefs_) {
    for (int i = 0; i < 5; i++) {
      if (coefs_[i] != FLAT_COEFS[i]) {
        return false;
      }
    }
    return true;
  }
  
  public enum EPass {
    LOW(0), HIGH(1);
    
    private final int _id;
    
    private EPass(final int id_) {
      _id = id_;
    }
    
    public int getId() {
      return _id;
    }
    
    public static EPass getById(final int id_) {
      for (final EPass e : values()) {
        if (e._id == id_) {
          return e;
        }
      }
      
      // Unknown ids give null, so callers must check the result.
      return null;
    }
    
  }
  
  protected void bilinear(final int order, final double alpha, final double[] coefs, final double f, final EPass type) {
    ///////frequency warp using bilinear transform
    final double c = 1.0 / Math.tan(Math.PI * f);
    if (type == EPass.LOW) {//LOWPASS
      // Any order other than 1 takes the second-order branch, and alpha is used only there.
      if (order == 1) {//1st order
        final double b0 = 1.0 / (1.0 + c);
        coefs[2] = -b0 * (1 - c);
        coefs[4] = 0;
        coefs[0] = b0;
        coefs[1] = b0;
        coefs[3] = 0;
      }
      else {//2nd order--------------
        final double b0 = 1.0 / (1.0 + c * (c + alpha));
        coefs[2] = -2 * b0 * (1 - c * c);
        coefs[4] = -b0 * (1 + c * (c - alpha));
        coefs[0] = b0;
        coefs[1] = 2.0 * b0;
        coefs[3] = b0;
      }
    }
    else { //HIGHPASS 
      if (order == 1) {//1st order------------
        final double b0 = c / (1.0 + c);
        coefs[2] = -b0 * (1 - c) / c;
        coefs[4] = 0;
        coefs[0] = b0;
        coefs[1] = -b0;
        coefs[3] = 0;
      }
      else {//2nd order------------
        final double b0 = c * c / (1.0 + c * (c + alpha));
        coefs[2] = -2 * b0 * (1 - c * c) / (c * c);
        coefs[4] = -b0 * (1 + c * (c - alpha)) / (c * c);
        coefs[0] = b0;
        coefs[1] = -2 * b0;
        coefs[3] = b0;
      }
    }
    
  }
  
}
