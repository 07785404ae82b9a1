/*
 * Carries the input-priority reply of address, channel and selector bytes. createIn reads all
 * three bytes, but the constructor discards the address and stores 0, so write always sends 0 in
 * that position. The selector byte is also loaded into a flag list, which toString reads to build
 * a readable summary of the main and backup inputs.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.io.IOException;

import x.etc.data.TXFlagList;
import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

@SuppressWarnings("PointlessArithmeticExpression")
public class TEndPointCmd_0x45_InputPriority_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

  public static TEndPointCmd_0x45_InputPriority_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
    @SuppressWarnings("unused") byte cmd = reader_.readByte(); // nao interessa...
    @SuppressWarnings("unused") byte ok = reader_.readByte(); // nao interessa...
    byte add = reader_.readByte();
    byte ch = reader_.readByte();
    byte inputSelector = reader_.readByte();
    return new TEndPointCmd_0x45_InputPriority_OutWithAck(cmdNumber_, add, ch, inputSelector);
  }

  private final TXFlagList _debugInfo = new TXFlagList();

  @Override
  public String toString() {
    String main = "";
    String mainLR = "(";
    // Because of the else-if, flag 128 wins over flag 64, so at most one main source label
    // appears.
    if (_debugInfo.get(128)) {
      main = "DIGITAL ";
    } else if (_debugInfo.get(64)) {
      main = "ANALOGICO ";
    }
    if (_debugInfo.get(32)) {
      mainLR += "LEFT+";
    }
    if (_debugInfo.get(16)) {
      mainLR += "RIGHT ";
    }
    // Strips the trailing plus when only the left flag is set: flag 32 alone gives "(LEFT)", while
    // flags 32 and 16 give "(LEFT+RIGHT )".
    if (mainLR.endsWith("+")) {
      mainLR = mainLR.substring(0, mainLR.length() - 1);
    }
    mainLR += ")";
    main += mainLR;
    String bkp = "";
    String bkpLR = "(";
    // The backup part is built only when flag 4 is set; otherwise bkp stays empty.
    if (_debugInfo.get(4)) {
      bkp += "BKP ANA ";
      if (_debugInfo.get(2)) {
        bkpLR += "LEFT+";
      }
      if (_debugInfo.get(1)) {
        bkpLR += "RIGHT";
      }
      if (bkpLR.endsWith("+")) {
        bkpLR = bkpLR.substring(0, bkpLR.length() - 1);
      }
      bkpLR += ")";
      bkp += bkpLR;
    }
    return "InputSelector: CH " + _channel + ", addr " + _address + "-> value: " + _inputSelector + " (" + main + "  " + bkp + ")";
  }

  private final int _address;
  private final int _channel;
  private final byte _inputSelector;

  public TEndPointCmd_0x45_InputPriority_OutWithAck(int n_, int address_, int channel_, byte inputSelector_) {

    super(ECmdType.INPUTPRIORITY_0x45, n_);
    // Printed to the error log on every construction, including each createIn call.
    TXLogFAKE.errPrintln("ToDo: PRECISAMOS CHECAR O ENDERE\u00c7O DE TODOS OS M\u00d3DULOS.");
    _address = 0;
    _channel = channel_;
    _inputSelector = inputSelector_;
    _debugInfo.setValue(inputSelector_);
  }

  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) this.getCmdType().getCmdId());// 0: cmd
    sr_.writeByte((byte) 1); // 1: ok = 1 - sempre sucess;
    sr_.writeByte((byte) _address);
    sr_.writeByte((byte) _channel);
    sr_.writeByte(_inputSelector);
  }
}
