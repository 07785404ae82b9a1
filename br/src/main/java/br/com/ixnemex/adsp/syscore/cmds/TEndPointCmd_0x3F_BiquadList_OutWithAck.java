/*
 * Rebuilds and re-emits the biquad-list reply. createIn reads a count byte and then that many
 * BiquadPacker records, and write emits the same layout: command id, ok byte 1, count, then each
 * packer. The address of the first packer drives the text label, the emulator key and the full
 * address that updatePackerAddress builds. Only createIn calls updatePackerAddress, so objects
 * made with the constructor and add keep a null address and print the fallback text.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.syscore.operations.biquadFilters.BiquadPacker;

import java.io.IOException;
import java.util.ArrayList;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

/**
 * Eq list de biquads.
 */
@SuppressWarnings("PointlessArithmeticExpression")
public class TEndPointCmd_0x3F_BiquadList_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

  public static TEndPointCmd_0x3F_BiquadList_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
    @SuppressWarnings("unused") byte cmdId = reader_.readByte(); // nao interessa...
    @SuppressWarnings("unused") byte ok = reader_.readByte(); // nao interessa...
    // The count is a single byte, the same width write uses when it emits the list size.
    final int quantity = reader_.readByte();
    TEndPointCmd_0x3F_BiquadList_OutWithAck cmd = new TEndPointCmd_0x3F_BiquadList_OutWithAck(cmdNumber_);
    for (int i = 0; i < quantity; ++i) {
      BiquadPacker input = new BiquadPacker();
      input.read(reader_);
      cmd.add(input);
    }
    // Must run after the loop, because the address comes from the first packer read; an empty list
    // yields -1.
    cmd.updatePackerAddress();
    return cmd;
  }

  private void updatePackerAddress() {
    _endPointAddress = new TFullAddress(this.getPackerAddress());
  }

  private TFullAddress _endPointAddress;

  @Override
  public String getEMUIdentifyer() {
    // The emulator key is the first biquad's address, or a fixed empty marker when no biquad was
    // added.
    if (_biquadList.size() > 0) {
      final BiquadPacker biquad = _biquadList.get(0);
      return this.getCmdType().name() + "_ADDRESS_" + biquad.getAddress();
    }
    return this.getCmdType().name() + "_EMPTY_";
  }

  @Override
  public String toString() {
    if (_endPointAddress != null) {
      final int _address = this.getPackerAddress();
      // Bit 14 of the address picks the branch. The -1 of an empty list has every bit set, so it
      // takes the short summary branch.
      if (((_address >> 8) & 0b01000000) == 0) {
        String biq = "";
        for (BiquadPacker b : _biquadList) {
          biq += "------------>" + b + "\n";
        }
        final String text = _endPointAddress.getAdress("BiquadListUser") + ", " + _biquadList.size() + " biquads:\n" + biq;
        return text;
      } else {
        return _endPointAddress.getAdress("BiquadListFabrica") + ", " + _biquadList.size() + " biquads.";
      }
    } else {
      return "BIQUADListUser...";
    }
  }

  ArrayList<BiquadPacker> _biquadList = new ArrayList<BiquadPacker>();

  public TEndPointCmd_0x3F_BiquadList_OutWithAck(int n_) {
    super(ECmdType.BIQUAD_LIST_0x3F, n_);
  }

  @Override
  public boolean equals(Object obj_) {
    if (obj_ instanceof TEndPointCmd_0x3F_BiquadList_OutWithAck) {
      TEndPointCmd_0x3F_BiquadList_OutWithAck other = (TEndPointCmd_0x3F_BiquadList_OutWithAck) obj_;
      // Equality looks only at command type and N, so two replies carrying different biquads
      // compare equal.
      return (this.getCmdType() == other.getCmdType() &&
            this.getN() == other.getN());
    } else {
      return false;
    }
  }

  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) this.getCmdType().getCmdId());// 0: cmd
    sr_.writeByte((byte) 1); // 1: ok = 1 - sempre sucess;
    sr_.writeByte((byte) (_biquadList.size())); // 2: quantidade de elementos.

    for (BiquadPacker biquad : this._biquadList) {
      biquad.write(sr_);
    }
  }

  public void add(BiquadPacker biquad_) {
    _biquadList.add(biquad_);
  }

  private int getPackerAddress() {
    if (_biquadList.size() > 0) {
      final BiquadPacker biquad = _biquadList.get(0);
      return biquad.getAddress();
    } else {
      return -1;
    }
  }

}
