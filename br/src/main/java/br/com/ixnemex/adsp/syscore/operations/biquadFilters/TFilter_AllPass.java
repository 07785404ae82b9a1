/*
 * Builds a single all-pass biquad section from the operation's frequency, Q and the device's
 * sample rate. calculate resets the section to flat first, so a bypassed operation returns
 * pass-through coefficients. The order given at construction selects the first-order formula,
 * which uses only frequency, or the second-order one, which also uses Q. Both helpers are static,
 * write into the array they are given, and log each intermediate value.
 */
package br.com.ixnemex.adsp.syscore.operations.biquadFilters;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.lannozo.zlib.logger.TXLogFAKE;

public class TFilter_AllPass extends TFilter {
  private final int _passOrder;
  
  public TFilter_AllPass(final int passOrder_) {
    // An all-pass filter needs only one biquad section.
    super(1);
    
    _passOrder = passOrder_;
  }
  
  @Override
  public double[][] calculate(final TOperationOut_BiquadFilters bf_) {
    reset();
    if (!bf_.isBypass()) {
      // Any order other than 1 is computed as second order.
      if (_passOrder == 1) {
        allpass(_coefs[0], bf_.getF(), bf_.getDevice().getModel().getProcessing().getSampleRate());
      }
      else {
        allpass(_coefs[0], bf_.getQ(), bf_.getF(), bf_.getDevice().getModel().getProcessing().getSampleRate());
      }
    }
    return _coefs;
  }
  
  public static void allpass(final double[] coefs_, final double f_, final int sampleRate_)//ALLPASS 1ST ORDER
  {
    TXLogFAKE.println("**********************************************************");
    TXLogFAKE.println("*********************ALL PASS ORDEM 1*********************");
    TXLogFAKE.println("parameters: frequency: " + f_ + ", sampleRate: " + sampleRate_);
    TXLogFAKE.println("----------------------------------------------------------");
    
    // Half the angular frequency, so with f = fs/4, tan gives 1, alpha 0 and the result is {0, 1,
    // 0, 0, 0}.
    final double omega = Math.PI * f_ / sampleRate_;
    TXLogFAKE.println("\tomega = Math.PI*f_/sampleRate_ ---->" + omega);
    
    final double epsilon = Math.tan(omega);
    TXLogFAKE.println("\tepsilon = Math.tan(omega) --------->" + epsilon);
    
    final double alpha = (epsilon - 1.0) / (epsilon + 1.0);
    TXLogFAKE.println("\talpha = (epsilon-1)/(epsilon+1)---->" + alpha);
    
    coefs_[2] = -alpha;
    coefs_[4] = 0;
    coefs_[0] = alpha;
    coefs_[1] = 1.0;
    coefs_[3] = 0;
    
    TXLogFAKE.println("\tCoefs[0]= -alpha | " + coefs_[0]);
    TXLogFAKE.println("\tCoefs[1]= 0      | " + coefs_[1]);
    TXLogFAKE.println("\tCoefs[2]= alpha  | " + coefs_[2]);
    TXLogFAKE.println("\tCoefs[3]= 1      | " + coefs_[3]);
    TXLogFAKE.println("\tCoefs[4]= 0      | " + coefs_[4]);
    TXLogFAKE.println("**********************************************************");
  }
  
  public static void allpass(final double[] coefs_, final double q_, final double f_, final int sampleRate_)//ALLPASS 2ND ORDER
  {
    TXLogFAKE.println("**********************************************************");
    TXLogFAKE.println("*********************ALL PASS ORDEM 2*********************");
    // The gain is fixed at 0 dB, so gain_i is always 1 and drops out of the coefficients.
    final double gain = 0;
    TXLogFAKE.println("parameters: q:" + q_ + ", frequency: " + f_ + ", sampleRate: " + sampleRate_);
    TXLogFAKE.println("----------------------------------------------------------");
    final double gain_i = Math.pow(10.0, (gain / 20.0));
    TXLogFAKE.println("\tgain_i = Math.pow(10.0, (gain/20.0)) --->" + gain_i);
    
    final double omega = 2.0 * Math.PI * f_ / sampleRate_;
    TXLogFAKE.println("\tomega = 2.0*Math.PI*f_/sampleRate_ ----->" + omega);
    
    final double sins = Math.sin(omega);
    TXLogFAKE.println("\tsins = Math.sin(omega) ----------------->" + sins);
    
    final double coss = Math.cos(omega);
    TXLogFAKE.println("\tcoss = Math.cos(omega) ----------------->" + coss);
    
    // Q must be nonzero, since 0 makes alpha and the coefficients non-finite. With f = fs/4 and Q
    // = 1: sin 1, cos 0, alpha 0.5, norm 1.5.
    final double alpha = sins / (2.0 * q_);
    TXLogFAKE.println("\talpha = sins/(2.0*q_) ------------------>" + alpha);
    
    final double norm = 1 + alpha;
    TXLogFAKE.println("\tnorm = 1+alpha ------------------------->" + norm);
    
    // Continuing that example, the result is {0.333, 0, 0, 1, -0.333}.
    coefs_[2] = (2.0 * coss) / norm;
    coefs_[4] = -(1.0 - alpha) / norm;
    coefs_[0] = gain_i * (1.0 - alpha) / norm;
    coefs_[1] = (-2.0 * gain_i * coss) / norm;
    coefs_[3] = gain_i * (1.0 + alpha) / norm;
    
    TXLogFAKE.println("\tCoefs[0]= 2.0*coss/norm           | " + coefs_[0]);
    TXLogFAKE.println("\tCoefs[1]= -(1-alpha)/norm         | " + coefs_[1]);
    TXLogFAKE.println("\tCoefs[2]= gain_i*(1-alpha)/norm   | " + coefs_[2]);
    TXLogFAKE.println("\tCoefs[3]= -2*gain_i*coss/norm     | " + coefs_[3]);
    TXLogFAKE.println("\tCoefs[4]= gain_i*(1+alpha)/norm   | " + coefs_[4]);
    TXLogFAKE.println("**********************************************************");
  }
  
}
