/*
 * Decodes the login command (0x01) an end point sends, and can build one from parameters for local
 * use. createOut serialises the fields into a byte stream, skips the command id and hands the rest
 * to the same constructor that parses incoming packets, so both paths share one parser. The
 * protocol version picks the layout. Above 3, the packet carries releases and a counted list of
 * ProcessorReport records. Up to 3, it carries a model byte and two firmware versions, which the
 * constructor turns into two synthetic reports. Security queries test bits of one flag byte.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.lannozo.zlib.flaglist.TXFlagByte;
import br.com.lannozo.zlib.logger.TXLog;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TEndPointCmd_0x01_Login_In extends TEndPointCmd_0x00_In {
  
  /**
   * Bit indices into the security flag byte. isMyProperty and isLockedByMe each need a "has" bit
   * and its "matches" bit set together.
   */
  private static final int SECURITY_FLAG_HASOWNER      = 0;
  private static final int SECURITY_FLAG_HASLOCKER     = 1;
  private static final int SECURITY_FLAG_OWNERMATCHES  = 2;
  private static final int SECURITY_FLAG_LOCKERMATCHES = 3;
  private static final int SECURITY_FLAG_LIMITED       = 4;  
  
  /**
   * The reader is expected to sit past the command id byte, which is where createOut leaves its
   * own reader.
   */
  public static TEndPointCmd_0x01_Login_In createIn(TXStreamReader reader_) throws IOException {
    return new TEndPointCmd_0x01_Login_In(reader_);
  }
  
  /**
   * Creates a login report without releases and processor reports.
   * @param protocol_ Protocol number.
   * @param ip_ IP as integer.
   * @param model_ Model id.
   * @param versionUC_ UC firmware version.
   * @param versionDSP_ DSP firmware version.
   * @param isRealCommand_ Value returned by {@link #isRealCommand()}.
   * @param deviceType_ Device type.
   * @param loginStep_ Login step.
   * @param securityFlags_ Security flags.
   * @return End point command instance with data as the parameters above.
   * @throws IOException 
   */
  public static TEndPointCmd_0x01_Login_In createOut(byte protocol_, int ip_, short model_, short versionUC_, short versionDSP_, boolean isRealCommand_, byte deviceType_, byte loginStep_, byte securityFlags_) throws IOException {
    // Passes zero releases and a null report array. For protocol versions above 3 the checks in
    // the full overload reject the null array, so this form only builds packets for versions up to
    // 3.
    return createOut(protocol_, ip_, model_, versionUC_, versionDSP_, isRealCommand_, deviceType_, loginStep_, securityFlags_, 0, 0, null);
  }  
  
  /**
   * Creates a login report of this end point.
   * @param protocol_ Protocol number.
   * @param ip_ IP as integer.
   * @param isRealCommand_ Value returned by {@link #isRealCommand()}.
   * @param currentRelease_ Current device's release.
   * @param pendingRelease_ Pending device's release.
   * @param processorReports_ Processors report. Required, with at least two non-null entries, for protocol versions greater than 3.
   * @return End point command instance with data as the parameters above.
   */
  public static TEndPointCmd_0x01_Login_In createOut(byte protocol_, int ip_, short model_, short versionUC_, short versionDSP_, boolean isRealCommand_, byte deviceType_, byte loginStep_, byte securityFlags_, int currentRelease_, int pendingRelease_, ProcessorReport[] processorReports_) throws IOException {
    // Masked to unsigned so a protocol byte of 0x80 counts as 128, not -128, and takes the
    // version-above-3 layout.
    int protocolVersion = (protocol_ & 0xFF);
    
    if ( protocolVersion > 3 ) {
      if ( processorReports_ == null || processorReports_.length < 2 ) {
        throw new IllegalArgumentException("Protocol versions greater than 3 require at least two processor reports");
      }
      // The count is written as a single byte further down, so 255 is the most it can hold.
      if ( processorReports_.length > 0xFF ) {
        throw new IllegalArgumentException("Processor report count cannot exceed 255");
      }
      for (ProcessorReport processorReport : processorReports_) {
        if ( processorReport == null ) {
          throw new IllegalArgumentException("Processor reports cannot contain null values");
        }          
      }            
    }          
        
    // Layout: command id, protocol byte, source IP as int, then the version-dependent fields. Both
    // branches must stay in step with the constructor's read order.
    TXStreamWriter writer = TXStreamWriter.create();
    writer.writeByte((byte) ECmdType.LOGIN_0x01.getCmdId());
    writer.writeByte(protocol_);
    writer.writeInt( ip_ );
    if ( protocolVersion > 3 ) {
      writer.writeByte(deviceType_);
      writer.writeByte(loginStep_);
      writer.writeByte(securityFlags_);   
      writer.writeInt(currentRelease_);
      writer.writeInt(pendingRelease_);
      writer.writeByte((byte)processorReports_.length);
      for (ProcessorReport processorReport : processorReports_) {
        processorReport.writeTo(writer);        
      }
    } 
    else {
      // Only the low 8 bits of the model are kept. The two shorts fill the four bytes that the
      // constructor reads as UC major/minor and DSP major/minor.
      writer.writeByte((byte)model_); //byte
      writer.writeShort(versionUC_);
      writer.writeShort(versionDSP_);
      
      if ( protocolVersion > 1 ) {
        writer.writeByte(deviceType_);
        writer.writeByte(loginStep_);
        writer.writeByte(securityFlags_);      
      }
    }
    
    // The command id is consumed here so the constructor starts at the protocol byte, exactly as
    // it does for a received packet.
    TXStreamReader reader = TXStreamReader.create(false, writer.getByteArray());
    reader.readByte();
    
    // The anonymous subclass pins isRealCommand to the caller's value, because a built packet has
    // no other way to report it.
    return new TEndPointCmd_0x01_Login_In(reader) {
      @Override
      public boolean isRealCommand() {
        return isRealCommand_;
      }      
    };
  }  
  
  //---------------------------------------------------------------------------
  
  public static final class ProcessorReport {
    
    /**
     * Field order matches the wire order used by writeTo and by the constructor's report loop.
     */
    private final byte _processorId;
    private final byte _reportStatus;
    private final byte _productId;
    private final byte _boardRev;
    private final byte _fwMajor;
    private final byte _fwMinor;
    private final byte _fwPatch;
    private final byte _bootloadMajor;
    private final byte _bootloadMinor;
    private final byte _bootloadPatch;   
    
    public ProcessorReport(byte processorId_, byte reportStatus_, byte productId_, byte boardRev_, byte fwMajor_, byte fwMinor_, byte fwPatch_, byte bootloadMajor_, byte bootloadMinor_, byte bootloadPatch_) {
      _processorId = processorId_;   
      _reportStatus = reportStatus_;
      _productId = productId_;
      _boardRev = boardRev_;
      _fwMajor = fwMajor_;
      _fwMinor = fwMinor_;
      _fwPatch = fwPatch_;
      _bootloadMajor = bootloadMajor_;
      _bootloadMinor = bootloadMinor_;
      _bootloadPatch = bootloadPatch_;
    }    
    
    @Override
    public String toString() {
      // Only the product id is masked to unsigned. Processor id, status and board revision print
      // as signed bytes, so 0xFF shows as -1.
      return "Device report:PROCESSORID="+getProcessorId()+";STATUS="+getReportStatus()+";MODEL="+(getProductId() & 0xFF)+";BOARD_REV="+getBoardRev()+";FW_VERSION="+getFW_Str()+";BL_VERSION="+getBL_Str();
    }    
    
    public byte getProcessorId() {
      return _processorId;
    }
    
    public byte getReportStatus() {
      return _reportStatus;
    }
    
    public byte getProductId() {
      return _productId;
    }
    
    public byte getBoardRev() {
      return _boardRev;
    }
    
    public byte getFwMajor() {
      return _fwMajor;
    }
    
    public byte getFwMinor() {
      return _fwMinor;
    }
    
    public byte getFwPatch() {
      return _fwPatch;
    }
    
    public byte getBootloadMajor() {
      return _bootloadMajor;
    }
    
    public byte getBootloadMinor() {
      return _bootloadMinor;
    }
    
    public byte getBootloadPatch() {
      return _bootloadPatch;
    }
    
    /**
     * Writes ten bytes, one per field, in the same order the constructor reads them back.
     */
    private void writeTo(TXStreamWriter writer_) throws IOException {
      writer_.writeByte(_processorId);
      writer_.writeByte(_reportStatus);
      writer_.writeByte(_productId);
      writer_.writeByte(_boardRev);
      writer_.writeByte(_fwMajor);
      writer_.writeByte(_fwMinor);
      writer_.writeByte(_fwPatch);
      writer_.writeByte(_bootloadMajor);
      writer_.writeByte(_bootloadMinor);
      writer_.writeByte(_bootloadPatch);
    }
    
    private int getFW_Int() {
      // Packs major into the high byte and minor into the low byte: major 2, minor 5 gives 0x0205
      // = 517. Masking stops a minor of 0x80 from sign-extending over the major.
      return ((_fwMajor & 0xFF) << 8 | (_fwMinor & 0xFF)) & 0xFFFF;
    }    
    
    public String getFW_Str() {
      // Each part is masked, so a byte of -1 prints as 255.
      return (_fwMajor & 0xFF) + "." + (_fwMinor & 0xFF)+ "." + (_fwPatch & 0xFF);
    }    
    
    public String getBL_Str() {
      return (_bootloadMajor & 0xFF) + "." + (_bootloadMinor & 0xFF)+ "." + (_bootloadPatch & 0xFF);
    }           
  
  }
  
  //---------------------------------------------------------------------------
  
  final String __source_ipv4str;
  private final int __source_ipv4;
  
  /**
   * Value 3 marks a virtual device for isPhysical; every other value means physical.
   */
  private int __deviceType = 0;
  
  private int __loginStep;
  /**
   * Starts at 0, so every security query returns false when the packet carries no flag byte
   * (protocol 1).
   */
  private TXFlagByte __securityFlags = new TXFlagByte((byte) 0);  
  private int __currentRelease;
  private int __pendingRelease;

  private ProcessorReport[] __processorReports;

  protected TEndPointCmd_0x01_Login_In(TXStreamReader reader_) throws IOException {
    super(ECmdType.LOGIN_0x01, reader_);
    
    __source_ipv4 = _sr.readInt();
    __source_ipv4str = lib.intToIp(__source_ipv4);
    
    // The order of these reads is the wire order written by createOut for versions above 3.
    if ( getProtocolVersion() > 3 ) {
      // Read device type, login step and security flags
      __deviceType = _sr.readByte();
      __loginStep = _sr.readByte();
      __securityFlags.setValue( _sr.readByte() );     
      
      //Releases.
      __currentRelease = _sr.readInt();
      __pendingRelease = _sr.readInt();
      
      //Process report
      int reportCount = _sr.readUByte();
      // The count is read unsigned, 0 to 255. Zero is accepted here, unlike in createOut, which
      // demands at least two.
      __processorReports = new ProcessorReport[reportCount];
      
      for ( int i = 0; i < reportCount; i++ ) {
        ProcessorReport report = new ProcessorReport(
            _sr.readByte(),
            _sr.readByte(), 
            _sr.readByte(),
            _sr.readByte(),
            _sr.readByte(),
            _sr.readByte(), 
            _sr.readByte(), 
            _sr.readByte(), 
            _sr.readByte(), 
            _sr.readByte()
        );
        __processorReports[i] = report;
      }
    } 
    
    else {
      
      // Legacy packets carry no processor ids, so the UC and DSP get the fixed ids 1 and 2. Fields
      // the packet lacks are set to 0.
      final byte _processorIdUC = 1, _processorIdDSP = 2; //fixed numbers
      final byte _reportStatus = 0, _boardRev, _fwPatch, _bootloadMajor, _bootloadMinor, _bootloadPatch;
      
      // One product id is shared by both synthetic reports.
      final byte _productId = _sr.readByte();
      
      _boardRev = 0;
      final byte _fwMajorUC = _sr.readByte();
      final byte _fwMinorUC = _sr.readByte();
      final byte _fwMajorDSP = _sr.readByte();
      final byte _fwMinorDSP = _sr.readByte();
      _fwPatch = 0;
      _bootloadMajor = 0;
      _bootloadMinor = 0;
      _bootloadPatch = 0;    

      //Incializar lista
      __processorReports = new ProcessorReport[2];
      
      // Source addresses in this range are taken as virtual devices (type 3).
      if ((__source_ipv4 > 0xFB00_0000) && (__source_ipv4 < 0xFCFF_FFFF)) { 
        __deviceType = 3;
      }
      else {
        __deviceType = 0;
      }      
      
      // Extract the 'new' data from the login command. Devices with protocol version greater than 1 also send this data together with old data.
      if ( getProtocolVersion() > 1 ) {
        // Read device type, login step and security flags
        __deviceType = _sr.readByte();
        // This overwrites the type taken from the address above, so the range check only decides
        // the type for protocol 1.
        __loginStep = _sr.readByte();
        __securityFlags.setValue( _sr.readByte() );
      }
      
      //Coloca nas reports quando recebe versão antiga.
      __processorReports[0] = new ProcessorReport(_processorIdUC, _reportStatus, _productId, _boardRev, _fwMajorUC, _fwMinorUC, _fwPatch, _bootloadMajor, _bootloadMinor, _bootloadPatch);
      // Index 0 is always the UC and index 1 the DSP, which the legacy getters and toString rely
      // on.
      __processorReports[1] = new ProcessorReport(_processorIdDSP, _reportStatus, _productId, _boardRev, _fwMajorDSP, _fwMinorDSP, _fwPatch, _bootloadMajor, _bootloadMinor, _bootloadPatch);      
    }
    
    //Report inicial.
    TXLog.forceInfo(TXLogFactory.LOGV2_PROTOCOL, "NEWLOGIN:PROTOCOL_VERSION="+getProtocolVersion()
        + ";SOURCE_IP="+__source_ipv4str
        + ";DEVICE_TYPE="+__deviceType
        + ";LOGIN_STEP="+__loginStep+";SECURITY_FLAGS="+__securityFlags.toString()
        + ";CURR_RELEASE="+__currentRelease
        + ";PEND_RELEASE="+__pendingRelease 
        + ";PROCESSOR_COUNT="+__processorReports.length);
    // Each processor report gets its own log line after the summary.
    for (ProcessorReport report : __processorReports) {
      TXLog.forceInfo(TXLogFactory.LOGV2_PROTOCOL, report.toString());      
    }    
  }

  @Override
  public final String toString() {
    String security = "";
    
    // Protocol 1 packets have no security byte or login step, so that part is omitted.
    if ( getProtocolVersion() > 1 ) {
      security = " SECURITY: " + __securityFlags.toString() + ", STEP " + getLoginStep();
    }
        
    // This reads report entries 0 and 1. The legacy branch always fills both; for versions above 3
    // they exist only if the device sent at least two.
    return "LOGIN " + __source_ipv4str + (isPhysical() ? "_PH" : "_VT") + ", MODEL " + getModelId() + ", FWUC " + __processorReports[0].getFW_Str() + ", FWDSP " + __processorReports[1].getFW_Str() + " " + security;
  }
  
//------------------------------------------------------------------------------    
  
  public int getCurrentRelease() {
    return __currentRelease;
  }
  
//------------------------------------------------------------------------------    
    
  public int getPendingRelease() {
    return __pendingRelease;
  }    
 
//------------------------------------------------------------------------------    
  
  public final int getSourceId() {
    return __source_ipv4;
  } 

//------------------------------------------------------------------------------  
  
  /**
   * This method must be used only to make legacy tests.
   * @return The product id. 
   */
  @Deprecated
  public int getModelId() {
    // Masked to 0–255 from the first report's signed product byte.
    return __processorReports[0].getProductId() & 0xFF;
  }
  
//------------------------------------------------------------------------------  
  
  /**
   * @return Product id of the first processor report. 
   */
  @Deprecated
  public int getProductId() {
    return __processorReports[0].getProductId() & 0xFF;
  } 
  
//------------------------------------------------------------------------------  
  
  /**
   * This method must be used only to make legacy tests.
   * @return UC firmware version.
   */
  @Deprecated
  public int getFW_UC() {
    // Rebuilt as (major << 8) | minor through getFW_Int.
    return __processorReports[0].getFW_Int();
  } 
  
//------------------------------------------------------------------------------  
  
  /**
   * This method must be used only to make legacy tests.
   * @return DSP firmware version.
   */
  @Deprecated
  public int getFW_DSP() { return __processorReports[1].getFW_Int(); }
      
//------------------------------------------------------------------------------  
  
  /**
   * @return True if the device is physical. Returns false if the device type is the virtual one (3).
   */
  public boolean isPhysical() {
    // Any type other than 3, including the default 0, counts as physical.
    return (__deviceType != 3);
  }

//------------------------------------------------------------------------------     

  /**
   * @deprecated Use {@link #isPhysical()} instead. 
   */
  @Deprecated
  public int getDeviceType() {
    return __deviceType;
  }

   
//------------------------------------------------------------------------------    
    
  public int getLoginStep() {
    return __loginStep;
  }

//------------------------------------------------------------------------------    
  
  public TXFlagByte getSecurityFlags() {
    // This returns the held flag object itself, so calling setValue on it changes what hasOwner
    // and the other queries report.
    return __securityFlags;
  }

//------------------------------------------------------------------------------    
  
  public boolean hasOwner() {
    return __securityFlags.isSetBit(SECURITY_FLAG_HASOWNER);
  }

//------------------------------------------------------------------------------
  
  public boolean isMyProperty() {
    // Flag value 0x05 (bits 0 and 2) gives true; 0x04 gives false because the owner bit is clear.
    return hasOwner() && __securityFlags.isSetBit(SECURITY_FLAG_OWNERMATCHES);
  }
  
//------------------------------------------------------------------------------  
  
  public boolean isLocked() {
    return __securityFlags.isSetBit(SECURITY_FLAG_HASLOCKER);
  }

//------------------------------------------------------------------------------
  
  public boolean isLockedByMe() {
    // Needs bits 1 and 3 together, for example flag value 0x0A.
    return isLocked() && __securityFlags.isSetBit(SECURITY_FLAG_LOCKERMATCHES);
  }
    
//------------------------------------------------------------------------------  
  
  public boolean isLimited() {
    // True when bit 4 (0x10) is set.
    return __securityFlags.isSetBit(SECURITY_FLAG_LIMITED);
  }
  
}
