/*
 * Limiter operation: it binds eight named parameters and turns them into one limiter command per
 * addCmdList. When bypass is on, that command carries fixed neutral values instead. Incoming meter
 * data is stored as three negated levels for the input, output and compressor getters.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x05_Meter_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x46_Limiter_OutWithAck;

import java.io.IOException;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public final class TOperationIO_Limiter extends TOperation
{

  public static final String PAR_THRESHOLD = "threshold";
  public static final String PAR_RATIO = "ratio";
  public static final String PAR_KNEE = "knee";
  public static final String PAR_ATTACK = "attack";
  public static final String PAR_HOLD = "hold";
  public static final String PAR_RELEASE = "release";
  public static final String PAR_GAIN = "gain";
  public static final String PAR_BYPASS = "bypass";
  private final TXVar _threshold;
  private final TXVar _gain;
  private final TXVar _ratio;
  private final TXVar _knee;
  private final TXVar _attack;
  private final TXVar _bypass;
  private final TXVar _hold;
  private final TXVar _release;
  
  /**
   * Shared by every instance as the initial and cleared meter; getMeter hands out this array
   * itself, not a copy.
   */
  private static int[] DEFAULT_METER =
  {
    -80, -80, 0
  };

  private int[] _meter = DEFAULT_METER;

  /**
   * Decides which reset types this instance obeys, through ResetType.accept.
   */
  private final ResetType _resetCase;
  
  public TOperationIO_Limiter(ECmdType cmdType_, String operationName_, TDevice device_, int channel_, int addr_, boolean usbSave_, boolean resyncEnabled_, final ResetType resetCase_)
  {
    super(cmdType_, operationName_, device_, channel_, addr_, usbSave_, resyncEnabled_);
    _resetCase = resetCase_;
    TXVarList par = getParameters();
    _threshold = par.get(PAR_THRESHOLD);
    _gain = par.get(PAR_GAIN);
    _ratio = par.get(PAR_RATIO);
    _knee = par.get(PAR_KNEE);
    _attack = par.get(PAR_ATTACK);
    _bypass = par.get(PAR_BYPASS);
    _hold = par.get(PAR_HOLD);
    _release = par.get(PAR_RELEASE);
    // Every reset case accepts INIT_0, so the defaults are always applied at construction.
    reset(ResetType.INIT_0);
  }
  @Override
  protected void reset(ResetType resetType_)
  {
    if(_resetCase.accept(resetType_))
    {
      // Batching keeps the eight value changes from each notifying the device.
      // resyncAfterReset(false, …) then leaves the operation unchanged and unreported.
      setChanging(true);
      _threshold.setInteger(0);
      _gain.setInteger(0);
      _ratio.setInteger(1);
      _knee.setInteger(10);
      _attack.setInteger(10);
      _bypass.setBoolean(false);
      _hold.setInteger(10);
      _release.setInteger(100);
      resyncAfterReset(false, resetType_);
    }
  }
  
  /**
   * Each getter returns its reset default if reading the value fails, after passing the exception
   * to lib.unhandledException; e.g. getRatio falls back to 1.
   */
  private int getThreshold()
  {
    try
    {
      return _threshold.getInteger();
    }
    catch (Exception ex_)
    {
      lib.unhandledException(ex_);
      return 0;
    }
  }
  
  private int getGain()
  {
    try
    {
      return _gain.getInteger();
    }
    catch (Exception ex_)
    {
      lib.unhandledException(ex_);
      return 0;
    }
  }
  
  private int getRatio()
  {
    try
    {
      return _ratio.getInteger();
    }
    catch (Exception ex_)
    {
      lib.unhandledException(ex_);
      return 1;
    }
  }
  
  private int getKnee()
  {
    try
    {
      return _knee.getInteger();
    }
    catch (Exception ex_)
    {
      lib.unhandledException(ex_);
      return 10;
    }
  }
  
  private int getAttack()
  {
    try
    {
      return _attack.getInteger();
    }
    catch (Exception ex_)
    {
      lib.unhandledException(ex_);
      return 10;
    }
  }
  
  private int getHold()
  {
    try
    {
      return _hold.getInteger();
    }
    catch (Exception ex_)
    {
      lib.unhandledException(ex_);
      return 10;
    }
  }
  
  private int getRelease()
  {
    try
    {
      return _release.getInteger();
    }
    catch (Exception ex_)
    {
      lib.unhandledException(ex_);
      return 100;
    }
  }
  
  private boolean isBypass()
  {
    try
    {
      return _bypass.getBoolean();
    }
    catch (Exception ex_)
    {
      lib.unhandledException(ex_);
      return false;
    }
  }

  /**
   * The empty body means TOpList.saveConfig writes no block for a limiter, even when usbSave is
   * set.
   */
  @Override
  public void saveConfig(TXStreamWriter sw_) throws IOException
  {
  }
  
  @Override
  public boolean addCmdList()
  {
    super.addCmdList();
    if(isBypass())
    {
      // In bypass, the command carries the reset defaults (threshold 0, gain 0, ratio 1, knee 10,
      // attack 10, hold 10, release 100) whatever the parameters hold.
      addCmd(new TEndPointCmd_0x46_Limiter_OutWithAck(nextN(),getChannelAndAddress(),0,0,1, 10, 10, 10, 100));    
    }
    else
    {
      addCmd(new TEndPointCmd_0x46_Limiter_OutWithAck(nextN(),getChannelAndAddress(),getThreshold(),getGain(),getRatio(), getKnee(), getAttack(),getHold(),getRelease()));      
    }   
    return true;
  }

  @Override
  public boolean processCmdIn(TEndPointCmd_0x00_In cmdin_)
  {
    // Input must be a meter input or the cast throws. Its next three values are read in order as
    // input, output and compressor and then negated, e.g. 20, 25, 3 become {-20, -25, -3}.
    TEndPointCmd_0x05_Meter_In m = (TEndPointCmd_0x05_Meter_In)cmdin_;
    int[] d =
    {
        -m.getNextMeter(),-m.getNextMeter(),-m.getNextMeter()
    };
    _meter = d;
    return true;
  }

  public int[] getMeter()
  {
    return _meter;
  }

  public int getMeterInput()
  {
    return _meter[0];
  }

  public int getMeterOutput()
  {
    return _meter[1];
  }

  public int getMeterCompressor()
  {
    return _meter[2];
  }

  @Override
  public void clearValue()
  {
    // Restores the shared default meter array.
    _meter = DEFAULT_METER ;
  }
}
