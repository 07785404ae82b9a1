/*
 * Operation on channel 0 with address -1, so getChannelAndAddress gives -1. It is never USB-saved,
 * always asks for a forced send and ignores resets. Its addCmdList queues nothing and only lowers
 * the change flags.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x01_Login_In;

public class TOperationIO_AppInfo extends TOperation
{

  public TOperationIO_AppInfo(ECmdType cmdType_, TDevice device_, boolean resyncEnabled_)
  {
    super(cmdType_, "AppInfo", device_, 0, -1, false, resyncEnabled_);
  }
  

  @Override
  protected void reset(ResetType resetType)
  {
  }
   
  @Override
  public final boolean isForceSend()
  {
      return true;
  }
  
  @Override
  public boolean addCmdList()
  {
    setChanging(false);
    setChanged(false);
    setChanging(false);
    return false;
  }
  
  @Override
  public void processAckData(TEndPointCmd_0x00_In cmdin_, TEndPointCmd_0x00_OutWithAck source_)
  {
    // Input passed here must be a login input, or the cast throws ClassCastException.
    TEndPointCmd_0x01_Login_In c = (TEndPointCmd_0x01_Login_In)cmdin_;
  }
}
