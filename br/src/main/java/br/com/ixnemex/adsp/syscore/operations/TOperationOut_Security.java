/*
 * Holds the four security parameters of a device operation and turns them into exactly one
 * outgoing command, chosen by the command type. The constructor resolves the parameter handles
 * from the operation's parameter list once, and every getter reads through those handles. On each
 * send, addCmdList picks the builder for 0x82, 0x83, 0x84 or 0x85 and feeds it the request type
 * and, where needed, the 4-byte code. Read failures are reported through lib.unhandledException
 * and replaced by a zero or UNKNOW value, so a command is still built.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x82_SecurityOwner;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x83_SecurityLock;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x84_SecurityChallenge_Out;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x85_SecurityLimit;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.lib;

public abstract class TOperationOut_Security extends TOperation {
  public static final String PARLOCAL_OPERATION = "SECURITY_OPERATION";
  public static final String PAR_SETTING = "SECURITY_SETTING";
  public static final String PAR_CODE4B = "SECURITY_CODE4B";
  public static final String PAR_REQUESTTYPE = "SECURITY_CHALLENGE";
  
  /**
   * Each handle is looked up once by name in the constructor, and later reads go through it.
   */
  private final TXVar _parLocalOperation;
  private final TXVar _parSetting;
  private final TXVar _parSecCode;
  private final TXVar _parRequestType;
  private final ResetType _resetCase;
  
  public TOperationOut_Security(final ECmdType cmdType_, final String operationName_, final EBlockType blockType_, final TDevice device_, final int channel_, final int addr_, final boolean processSave_, final boolean resyncEnabled_, final ResetType resetCase_) {
    super(cmdType_, operationName_, device_, channel_, addr_, processSave_, resyncEnabled_);
    
    _resetCase = resetCase_;
    
    final TXVarList _pars = getParameters();
    
    _parLocalOperation = _pars.get(PARLOCAL_OPERATION);
    _parSetting = _pars.get(PAR_SETTING);
    _parSecCode = _pars.get(PAR_CODE4B);
    _parRequestType = _pars.get(PAR_REQUESTTYPE);
    // The reset declared below does nothing, so this call leaves the parameters as loaded unless a
    // subclass overrides reset again.
    reset(ResetType.INIT_0);
  }
  
  @Override
  public final boolean isForceSend() {
    return true;
  }
  
  @Override
  public boolean sendWhenNotOperational() {
    return true;
  }
  
  @Override
  protected boolean resyncCurrentPars() {
    return false;
  }
  
  @Override
  public void setChanged(final boolean changed_) {
    super.setChanged(changed_);
  }
  
  @Override
  public void setChanging(final boolean changing_) {
    super.setChanging(changing_);
  }
  
  @Override
  protected void reset(final ResetType resetType_) {
    return;
  }
  
  /**
   * A failed read is reported and yields 0, so the command goes out with setting 0.
   */
  public Integer getSecuritySetting() {
    try {
      return _parSetting.getInteger();
    }
    catch (final Exception ex_) {
      lib.unhandledException(ex_);
    }
    return 0;
  }
  
  public Integer getSecurityCode() {
    try {
      return _parSecCode.getInteger();
    }
    catch (final Exception ex_) {
      lib.unhandledException(ex_);
    }
    return 0;
  }
  
  /**
   * The stored integer is cut to its low byte before matching, so 260 becomes 4 and maps to
   * CLEAR_BY_SUPPORT; unmatched bytes or a failed read give UNKNOW.
   */
  public RequestType getRequestType() {
    try {
      final byte t = (byte)_parRequestType.getInteger().intValue();
      return RequestType.evaluate(t);
    }
    catch (final Exception ex_) {
      lib.unhandledException(ex_);
    }
    return RequestType.UNKNOW;
  }
  
  /**
   * Same byte as getRequestType, but unmapped, because the 0x85 command takes the raw value rather
   * than an enum.
   */
  public byte getRequestByte() {
    try {
      final byte t = (byte)_parRequestType.getInteger().intValue();
      return t;
    }
    catch (final Exception ex_) {
      lib.unhandledException(ex_);
    }
    return 0;
  }
  
  @Override
  public boolean addCmdList() {
    // Base commands are queued first, then at most one security command; any other command type
    // adds nothing but still reports true.
    super.addCmdList();
    
    switch (getCmdType()) {
    case SECURITY_OWNER_0x82:
      addCmd(TEndPointCmd_0x82_SecurityOwner.createOut(nextN(), getRequestType()));
      break;
    case SECURITY_LOCK_0x83:
      addCmd(TEndPointCmd_0x83_SecurityLock.createOut(nextN(), getRequestType(), getSecurityCode()));
      break;
    case SECURITY_CHALLENGE_0x84:
      addCmd(TEndPointCmd_0x84_SecurityChallenge_Out.createOut(nextN(), getRequestType()));
      break;
    case SECURITY_LIMIT_0x85:
      addCmd(TEndPointCmd_0x85_SecurityLimit.createOut(nextN(), getRequestByte(), getSecurityCode()));
      break;
    default:
      break;
    }
    return true;
  }
  
  @Override
  protected abstract void onAckReceived(final byte ackType_);
  
  public enum RequestType {
    UNKNOW(0), SET(1), CLEAR_BY_CURRENTUSER(2), CLEAR_BY_OWNER(3), CLEAR_BY_SUPPORT(4), RESET_FACTORY(5), CLEAR_BY_PASS(6);
    private byte _requestType;
    
    RequestType(final int requestType_) {
      _requestType = (byte)requestType_;
    }
    
    /**
     * Linear search over the constants; the byte 0 and any value without a match both return
     * UNKNOW.
     */
    public static RequestType evaluate(final byte requestType_) {
      for (final RequestType var : values()) {
        if (var._requestType == requestType_) {
          return var;
        }
      }
      return RequestType.UNKNOW;
    }
    
    public byte getValue() {
      return _requestType;
    }
  }
}
