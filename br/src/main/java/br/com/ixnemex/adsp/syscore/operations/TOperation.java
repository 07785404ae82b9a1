/*
 * Base class for one device operation: it keeps named parameters, turns them into outgoing
 * commands, writes those commands through the owning device and matches incoming acks back to
 * them. A parameter edit calls setChanged. Outside a setChanging(true)/setChanging(false) batch,
 * and while no reset is running, that reports to the device through operationChanged. addCmdList
 * queues commands, and hasCmdToSend writes the next one. Each written command waits in _sendedList
 * until checkAck finds its command id and number. The changed and changing flags only move when
 * the device is physical.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_List;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.io.IOException;
import java.util.ArrayList;

import x.etc.data.IXVarList_ChangeControl;
import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;
import x.etc.observing.IXObservable;
import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.etc.observing.TXObserverList;
import x.etc.timer.TXElapsedTime;

public abstract class TOperation implements IXObservable , IXVarList_ChangeControl
{

  public static final String VAR_CHANGED = "changed";
  public static final byte[] BYTEARRAY_CLEAR = new byte[0];

  public final static boolean PROCESS_SAVE =  true;
  
  
  @Override
  public String toString()
  {
	  return _cmdType + NewLang.DEFAULTSTRING_SPACE+_opName+" ("+_device.getName()+") ("+_cmdList.size()+"cmds), realChannel="+_realChannel+", realAddr="+_realAddress+", changing="+(_changing?"YES":"no")+" changed="+(_changed?"YES":"no")+NewLang.DEFAULTSTRING_SPACE  ;
  }
  /**
   * Lista de parâmetros desta operação
   */
  public final TXVarList getParameters()
  {
    return _pars;
  }

  /**
   * TOpList.addObserver and removeObserver pass their observer to this list on every operation;
   * triggerObservation notifies it.
   */
  private final TXObserverList _observerList = new TXObserverList(this, true)
  {
    @Override
    protected String getName()
    {
      return "Operation-ObserverList";
    }
  };

  @Override
  public void addObserver(IXObserver o)
  {
    _observerList.add(o);
  }

  @Override
  public void removeObserver(IXObserver o)
  {
    _observerList.remove(o);
  }

  protected void triggerObservation(TXObservation o)
  {
    _observerList.notifyObservers(o);
  }

  /**
   * Each subclass decides which ResetType values it reacts to; TOpList.reset calls this on every
   * operation in the list.
   */
  protected abstract void reset(ResetType resetType);

  /**
   * Restarted on every write in sendCmd.
   */
  private TXElapsedTime _elapsedSent = new TXElapsedTime();
  private final ECmdType _cmdType;
  private final TDevice _device;

  /**
   * Filled by addCmd and emptied one command per hasCmdToSend call; resync discards whatever is
   * still queued.
   */
  private final TEndPointCmd_List<TEndPointCmd_0x00_OutWithAck> _cmdList = TEndPointCmd_List.createOut();
  private final TXVarList _pars;
  private final int _realAddress;

  /**
   * True when the parameters have moved since commands were last queued; addCmdList lowers it.
   */
  private boolean _changed;
  /**
   * While true, a rise of _changed is stored but not reported; the report happens when this drops
   * back to false.
   */
  private boolean _changing;
  /**
   * Commands already written to the device that still wait for their ack; checkAck removes each
   * one as it is matched.
   */
  ArrayList<TEndPointCmd_0x00_OutWithAck> _sendedList = new ArrayList<>();
  private TEndPointCmd_0x00_OutWithAck  _currentCommand;
  private TEndPointCmd_0x00_OutWithAck   _dummyCommand;

  /**
   * Set by sendCmd and cleared whenever the operation becomes changed again; needSend returns its
   * inverse, which TOpList.getChanged relies on.
   */
  private boolean _alreadySend = false;
  /**
   * Raised only when a changing batch ends with _changed up; resync does nothing until then.
   */
  private boolean _hasAnyUpdate = false;

  @Deprecated
  protected long _nextSend = System.currentTimeMillis();

  private final boolean _usbSave;
  private final boolean _resyncEnabled;
  private final String _opName;
  private boolean _isReseting;
  /**
   * Number of the last written command; -1 before any write and 0 after onAckReceived(int) clears
   * it, so that method only matches while a positive number is stored.
   */
  private int _lastSent = -1;
  private final int _realChannel;

  protected TOperation(ECmdType cmdType_, String opName_, TDevice device_, int channel_, int addrLSB, boolean usbSave_, boolean resyncEnabled_)
  {
    _cmdType = cmdType_;
    _opName = opName_;
    TXLogFAKE.println("OpName "+opName_);
    _device = device_;
    _realChannel = channel_;
    _realAddress = addrLSB;
    _pars = new TXVarList(this);
    _usbSave = usbSave_;
    _resyncEnabled = resyncEnabled_;
    setChanged(false);
    setChanging(false);
  }

  
  /** 
   * Pega a lista que foi enviada.
   */	
  public ArrayList<TEndPointCmd_0x00_OutWithAck> getSendedList()
  {
	  
	  return _sendedList;
  }
  
  public final boolean isUsbSave()
  {
    return _usbSave;
    
  }

  public final boolean isAckForThisOperation(int cmdId_)
  {
    return _cmdType.isAckForThisOperation(cmdId_);
  }

  public final boolean wantsCmdIn(int id_)
  {
    return _cmdType.wantsCmdIn(id_);
  }

  public final TDevice getDevice() 
  {
    return _device;
  }

  public int getChannelAndAddress()
  {
    // Channel goes in the high byte and address in the low byte, e.g. channel 2, address 5 gives
    // 0x0205 = 517. An address of -1 has every bit set, so the result is -1 whatever the channel.
    return (_realChannel << 8) | _realAddress;
  }

  public final int getAddress()
  {
    return _realAddress;
  }

  public final int getChannel()
  {
    return _realChannel;
  }
  
  protected final int nextN()
  {
    return _device.nextN();
  }

  protected final void addCmd(TEndPointCmd_0x00_OutWithAck cmd_)
  {
    TXLogFAKE.println("OUTPUT: Command created, op "+getCmdType()+", cmd nº "+ cmd_.getN());
    _cmdList.add(cmd_);
  }
  
  public final boolean isChanged()
  {
    return _changed;
  }

  /**
   * Resends the current parameters, but only for an operation that has completed at least one
   * changing batch, has resync enabled and whose resyncCurrentPars hook agrees.
   */
  void resync()
  {
    if(hasAnyUpdate())// Se foi enviado algo antes...
    {
      TXLogFAKE.println("RESYNC ONLY WITH PREVIOUS UPDATE: "+this);
      if(_resyncEnabled && (resyncCurrentPars()))// ... e tem o parâmetro de segurança (para saber se deve) então define as condições para reenviar...
      {
        // Drops the stale queue, then the false-then-true toggle forces a real transition, so
        // setChanged clears _alreadySend and notifies the device even if _changed was already
        // true.
        _cmdList.clear();
        setChanging(false);
        setChanged(false);
        setChanged(true);
      }
    }
  }

  protected boolean resyncCurrentPars()
  {
    return true;
  }

  public void clearValue()
  {
    
  }

  protected long getNextSend()
  {
    return _nextSend;
  }
  
  /**
   * Takes the next queued command and writes it at once, so each call sends at most one command.
   * Returns false for a non-physical device or an empty queue.
   */
  public final boolean hasCmdToSend()
  {
    if(_device.isPhysical())
    {
      _currentCommand = _cmdList.removeNext();
      boolean hasCommand = _currentCommand != null;
      if (hasCommand )
      {
        _device.LogOperation("------------------------------------------------------>CMD nº"+ _currentCommand.getN()+" "+_currentCommand+", CMDLIST_SIZE IS "+_cmdList.size());
        sendCmd();
      }
      else if(_cmdList.size()>0)
      {
    	  // If removeNext gave null while entries remain, the call tries again with the rest of
    	  // the queue.
    	  return hasCmdToSend();
      }
      return hasCommand;
    }
    else
    {
      return false;
    }
  }

  boolean enableDummy = false;
  
  /**
   * Writes the current command through the device, then records it as awaiting an ack, restarts
   * the send timer and marks the operation as sent before running the afterSend hook.
   */
  protected final void sendCmd()
  {
      if(_currentCommand!= null)
      {
    	  _device.LogOperation("Time to send cmd nº"+ _currentCommand.getN()+", "+_currentCommand);
          TXLogFAKE.println("OUTPUT: Time to send pack inside operation, op "+getCmdType()+", cmd nº "+ _currentCommand.getN());
          _lastSent = _currentCommand.getN();
          if(enableDummy)
          {
        	  _dummyCommand = _currentCommand;
        	  _device.write(_currentCommand,this);
          }
          else
          {
        	  _device.write(_currentCommand,this);
          }
          TXLogFAKE.println("OUTPUT: pack send end. Op "+getCmdType()+", cmd nº "+ _currentCommand.getN());
          _sendedList.add(_currentCommand);
          _elapsedSent.reset();
          _alreadySend = true;
          afterSend();
          setNextSendTime();
      }
      else
      {
    	  TXLogFAKE.println("OUTPUT: Current command is null, doing nothig...");
      }
  }

  public void saveConfig(TXStreamWriter sw_) throws IOException
  {
  }

  protected final void internalSaveConfig(TEndPointCmd_0x00_OutWithAck cmd, TXStreamWriter sw_) throws IOException
  {
      // Dados em parâmetro hexadecimal
      byte[] data = cmd.getSaveStream().getByteArray();
      // Salva a entrada num stream temporário
      TXStreamWriter tData = TXStreamWriter.create(true);
      // Add o tamanho (6 bytes utilizados no cabeçalho)
      tData.writeByte((byte) (6 + data.length));
      // Add F
      tData.writeByte((byte) 70);
      // Add 87
      tData.writeByte((byte) 135);
      // Protocol - 1
      tData.writeByte((byte) 1);
      // FAT
      tData.writeByte((byte) 0);
      // Command Type
      tData.writeByte((byte) _cmdType.getCmdId());
      // Sub Command Type
      tData.writeByte((byte) 1);
      // Data Size
      tData.writeShort((short) data.length);
      // Add dados
      tData.writeByteArrayOnly(data);
      // Pega o array de bytes
      byte[] byteArray = tData.getByteArray();
      // Calcula o xor de verificação
      byte xor = lib.xor(byteArray, 0, byteArray.length);
      // Inicia o bloco de salva as operações
      sw_.writeByte((byte) 0xFE);
      // Wraps the frame in a block: a 0xFE byte, the frame length as a short, eight zero bytes,
      // the frame, then an XOR of the frame bytes. For 4 data bytes, the frame holds the size byte
      // 10, six header bytes, a 2-byte length and the data, which makes 13 bytes; the block is
      // then 1+2+8+13+1 = 25 bytes.
      sw_.writeShort((short) byteArray.length);
      sw_.writeByteArrayOnly(new byte[]
      {
          0, 0, 0, 0, 0, 0, 0, 0
      });
      sw_.writeByteArrayOnly(byteArray);
      sw_.writeByte(xor);
      // The logged hex covers everything in sw_, including anything written before this block.
      byte[] result = sw_.getByteArray();
      String hex = lib.byteArrayToHexString(result);
      TXLog.info("USBSave - Command Saved->" + hex.toUpperCase());
  }

  protected void setNextSendTime()
  {
    // Stores a time 100 ms in the future; getNextSend returns it.
    _nextSend = System.currentTimeMillis() + 100;
  }

  boolean enableTest = false;
  /**
   * Looks for a sent command with the same command id and number. If it finds one, it passes any
   * input data to processAckData, calls the byte onAckReceived hook and removes the command from
   * the waiting list. Returns false when nothing matches.
   */
  public final boolean checkAck(int cmdId_, int n_, TEndPointCmd_0x00_In cmdin_, byte ackResult_)
  {
    TXLogFAKE.println("INPUT - \tCheckACK: \tOP"+getCmdType()+" need this cmd - waiting ack for "+_sendedList.size()+" packs.");
	TEndPointCmd_0x00_OutWithAck source = null;
   
	for(TEndPointCmd_0x00_OutWithAck sended : _sendedList)
    {
	  // If two waiting commands match, the later one in the list is the one acknowledged.
	  if(cmdId_ == sended.getCmdType().getCmdId() && sended.getN() == n_)
	  {
		    TXLogFAKE.println("INPUT - \tCheckACK: \tOP"+getCmdType()+" Pack nº "+sended.getN()+" - IS THIS PACK ********************************");
		  	source = sended;
	  }
	  else
	  {
		    TXLogFAKE.println("INPUT - \tCheckACK: \tOP"+getCmdType()+" Pack nº "+sended.getN()+" waiting ack...");
	  }
    	
    }
    if (source != null)
    {
        if (cmdin_ != null)
        {
          processAckData(cmdin_,source);
        }
        onAckReceived(ackResult_);
        _sendedList.remove(source);
        return true;
    }
    else
    {
      TXLogFAKE.println("INPUT - ############################## CHECKING ACK - not found n" + n_ + " -> _sendedList.size = " + _sendedList.size());
    }
    return false;
  }
  
  public void processAckData(TEndPointCmd_0x00_In cmdin_, TEndPointCmd_0x00_OutWithAck source_)
  {
  }

  boolean enableACK = false;	
  /**
   * Clears the current command when the acknowledged number is at least the last sent number; e.g.
   * with _lastSent 7, a packNumber of 9 clears it but 5 does not.
   */
  public boolean onAckReceived(int packNumber_)
  {
     if(_lastSent > 0 && packNumber_ >= _lastSent)
     {
       _currentCommand = null;
        _lastSent = 0;
  
        return true;
      }
    return false;
  }
  
  protected  void onAckReceived(byte ackResult_)
  {

  }

  protected void afterSend()
  {
    
  }
  
  public boolean processCmdIn(TEndPointCmd_0x00_In cmdin_)
  {
    return false;
  }
  
  /**
   * Acts only on a physical device, and only when the value really flips. A rise outside a
   * changing batch marks the operation as needing a send and notifies the device.
   */
  public void setChanged(boolean changed_)
  {
    if(_device.isPhysical() && (_changed != changed_))//Avoid double setChanged (in the same dummy device)
    {
        _changed = changed_;
        if (!_changing && _changed)
        {
          _alreadySend = false;
          if(this.toString().contains("LIMITER"))
          {
        	  TXLogFAKE.println("Opa...");
          }
          deviceChanged();
        }        
    }
  }
  
  public boolean isChanging()
  {
    return _changing;
  }
  
  public void setChanging(boolean changing_)
  {
    // When a batch ends with _changed up, the operation is marked as updated and reported once for
    // all the edits made during the batch.
    if(_device.isPhysical() && changing_ != _changing)//Avoid double changing (in the same dummy device) protection
    {
      _changing = changing_;
     
      if (!_changing && _changed)
      {
        _alreadySend = false;
        _hasAnyUpdate = true;
        TXLogFAKE.println("Operation Changed: "+this);
        deviceChanged();
      }
    }
  }
  
  /**
   * Device notifications are suppressed while a reset is running.
   */
  private void deviceChanged()
  {
    if(!_isReseting)
    {
      _device.operationChanged();
    }
  }
  
  @Override
  public final void IXVarList_OnChanged(TXVar v_)
  {
    onParametersChanged(v_);
  }
  
  /**
   * Going false first guarantees the rise to true counts as a flip, so every parameter edit
   * re-triggers notification.
   */
  protected void onParametersChanged(TXVar v_)
  {
      setChanged(false);
      setChanged(true);
  }
  
  /**
   * The base version only lowers the changed flag and clears the sent mark; subclasses add their
   * commands and return true.
   */
  public boolean addCmdList()
  {
    setChanged(false);
    _alreadySend = false;
    return false;
  }
  
  /**
   * Writes both flags directly, skipping the physical-device check and any notification.
   */
  public final void onDeviceSetIEEEAddr()
  {
    _changed = false;
    _changing = false;
  }
  
  public boolean isForceSend()
  {
    return false;
  }
  
  public final ECmdType getCmdType()
  {
    return _cmdType;
  }
  
  public enum ResetType
  {
    INIT_0(0),
    ALL_1(1),
    PROCESSING_2(2),
    GROUP_3(3);
    
    private final int _type;
    
    private ResetType(final int type_)
    {
      _type = type_;
    }
    
    public final int getId()
    {
      return _type;
    }
    
    /**
     * ALL_1 and INIT_0 are accepted by every type; otherwise only the same type matches, e.g.
     * GROUP_3 accepts GROUP_3 but not PROCESSING_2.
     */
    final boolean accept(ResetType resetType_)
    {
      return resetType_.equals(this) || resetType_.equals(ALL_1) || resetType_.equals(INIT_0);
    }
  }
  
  public enum State
  {
    CLEAR,
    CHANGED
  }

  /**
   * Runs inside a changing batch, so the final setChanging(false) reports the operation only when
   * needResync left _changed up, which takes the flag and an ALL_1 reset.
   */
  protected final void resyncAfterReset(boolean resyncAfterReset, ResetType resetType_)
  {
    boolean needResync = resyncAfterReset && resetType_.equals(ResetType.ALL_1);
      setChanging(true);
      setChanged(needResync);
      setChanging(false);
  }
  
  void DEV_PRINT()
  {
    TXLogFAKE.println("\tOperation--->"+this);
  }

  /**
   * When a reset ends, both flags are lowered; with _changed false, this sends no notification.
   */
  void setReseting(boolean isReseting_)
  {
    if(isReseting_ != _isReseting)
    {
      _isReseting = isReseting_;
      if(!_isReseting)
      {
        setChanged(false);
        setChanging(false);
      }      
    }    
  }
  public boolean needSend()
  {
    return !_alreadySend;
  }
  
  public boolean hasSendedList()
  {
    return _sendedList.size()>0;
  }
  /**
   * Builds a list such as "Nº 3,4" by dropping the trailing comma; with nothing waiting it returns
   * "Nº" without the trailing space.
   */
  public String getWaitingListStr()
  {
    String toReturn = "Nº ";
    for (TEndPointCmd_0x00_OutWithAck cmd : _sendedList)
    {
      toReturn+=cmd.getN()+",";
    }
    return toReturn.substring(0, toReturn.length()-1);
  }

  public final boolean hasAnyUpdate()
  {
    return _hasAnyUpdate;
  }

  public void clearSendList()
  {
    _sendedList.clear();
  }

  public boolean sendWhenNotOperational()
  {
	      return false;
  }
}
