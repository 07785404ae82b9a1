/*
 * Holds the saved description of one device: its model, the UC and DSP firmware versions, the
 * source address as text and as an int, the endpoint type, a connection flag and the main JSON.
 * The model, firmware versions, address text and JSON are fixed at construction. The source id,
 * connection flag and endpoint type can be changed later through setters.
 */
package br.com.ixnemex.adsp.gui.dev.devices;

import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.syscore.endpoint.EEndPointType;

import s.lib.json.TJson;

import x.etc.lib;

public final class TRSavingDeviceInfo {

  private final TModel _model;
  private int _source_id;
  private final int _fwUC;
  private final int _fwDSP;
  /**
   * Not set by the constructor, so it stays false until setConnected is called.
   */
  private boolean _connected;
  private EEndPointType _endpointType;
  private final String _source_ipStr;
  private final TJson _jsonMain;

  public TRSavingDeviceInfo(TModel model_, TJson jsonMain_, int fwUC_, int fwdDSP_, String source_ip_, EEndPointType endpointType_
          ) {
    _model = model_;
    _fwUC = fwUC_;
    _fwDSP = fwdDSP_;
    // The id is derived from the address text; setSourceId can replace it later without changing
    // _source_ipStr, so toString keeps showing the original address.
    _source_id = lib.ipToInt(source_ip_);
    _source_ipStr = source_ip_;
    _endpointType = endpointType_;
    _jsonMain = jsonMain_;
  }

  @Override
  public String toString() {
    // Prints the address text, not the numeric source id.
    return "DeviceInfo " + _model + ", sourceId " + _source_ipStr;
  }

  public final TModel getModel() {
    return _model;
  }

  public final int getSourceId() {
    return _source_id;
  }

  public void setSourceId(int source_id_) {
    _source_id = source_id_;
  }

  public final void setConnected(boolean connected_) {
    _connected = connected_;
  }

  public final boolean isConnected() {
    return _connected;
  }

  public final int getFW_UC() {
    return _fwUC;
  }

  public final int getFW_DSP() {
    return _fwDSP;
  }

  public final EEndPointType getEndpointType() {
    return _endpointType;
  }

  public void setEndpointType(EEndPointType endpointType_) {
    this._endpointType = endpointType_;
  }

  public TJson getJsonMain() {
    return _jsonMain;
  }

}
