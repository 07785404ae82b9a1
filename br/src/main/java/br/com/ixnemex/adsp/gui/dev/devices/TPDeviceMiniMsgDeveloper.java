/*
 * A developer-only panel with four rows: automatic UC and DSP updates, then manual UC and DSP.
 * Each row calls the abstract executeUpdate with its update type and a manual flag, and the
 * subclass decides what is fetched and sent. updateButtons shows either the progress of one step
 * or both current and new versions from a status. paint draws only a red border around the rows.
 */
package br.com.ixnemex.adsp.gui.dev.devices;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.components.buttons.TStringAndButton;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStatus;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStep;
import br.com.ixnemex.adsp.webserver.TUpdateType;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.core.guiarea.TXRArea;

public abstract class TPDeviceMiniMsgDeveloper extends TXRArea {

  private final TStringAndButton _updateUC;
  private final TStringAndButton _updateDSP;
  private final TStringAndButton _updateDSPSelect;
  private final TStringAndButton _updateUCSelect;

  public TPDeviceMiniMsgDeveloper(int left_, int top_, int width_, int height_) {
    super(left_, top_, width_, height_);
    ADSPConfig _config = ADSPConfig.getInstance();
    // Rows are stacked from (1,1), each one 1 px below the one before, and all are 209 px wide.
    this.internalAddChild(_updateUC = new TStringAndButton(1, 1, //
            209, Images.BUTTON_45X23.getHeight() + 2, //
            "UC 0.0.0.0",//
            _config.getFonts().WHITE_PLAIN12_CENTERED, //
            "Atualizar", //
            _config.getFonts().WHITE_PLAIN12_CENTERED, //
            Images.BUTTON_45X23) {

      @Override
      protected void actionPerformed() {
        executeUpdate(TUpdateType.UC, false);
      }
    });

    this.internalAddChild(_updateDSP = new TStringAndButton(1, _updateUC.toBottom(1), //
            209, Images.BUTTON_45X23.getHeight() + 2, //
            "DSP 0.0.0.0",//
            _config.getFonts().WHITE_PLAIN12_CENTERED, //
            "Atualizar", //
            _config.getFonts().WHITE_PLAIN12_CENTERED, //
            Images.BUTTON_45X23) {

      @Override
      protected void actionPerformed() {
        executeUpdate(TUpdateType.DSP, false);
      }
    });

    this.internalAddChild(_updateUCSelect = new TStringAndButton(1, _updateDSP.toBottom(1), //
            209, Images.BUTTON_45X23.getHeight() + 2, //
            "Manual UC",//
            _config.getFonts().WHITE_PLAIN12_CENTERED, //
            "Abrir", //
            _config.getFonts().WHITE_PLAIN12_CENTERED, //
            Images.BUTTON_45X23) {

      @Override
      protected void actionPerformed() {
        executeUpdate(TUpdateType.UC, true);
      }
    });

    this.internalAddChild(_updateDSPSelect = new TStringAndButton(1, _updateUCSelect.toBottom(1), //
            209, Images.BUTTON_45X23.getHeight() + 2, //
            "Manual DSP",//
            _config.getFonts().WHITE_PLAIN12_CENTERED, //
            "Abrir", //
            _config.getFonts().WHITE_PLAIN12_CENTERED, //
            Images.BUTTON_45X23) {

      @Override
      protected void actionPerformed() {
        executeUpdate(TUpdateType.DSP, true);
      }
    });
    this.setBorderColor(Color.red);
  }

  /**
   * Only the border is drawn; the child rows paint themselves.
   */
  protected void paint(Graphics2D g2d_) {
    paintBorder(g2d_, this.getBorderColor());
  }

  /**
   * Called by each row with its type; isManual_ is true for the "Manual" rows and false for the
   * plain update rows.
   */
  protected abstract void executeUpdate(TUpdateType updateType_, boolean isManual_);

  /**
   * With a step, only the UC or DSP row matching the step's update type changes, and other types
   * are ignored. Without a step, both rows are rewritten from the status, so the status must not
   * be null on that path.
   */
  void updateButtons(OFirmwareUpdateStep step_, String message_, boolean buttonEnabled_, OFirmwareUpdateStatus _lastUpdateStatus) {
    if (step_ != null) {
      switch (step_.getUpdateType()) {
        case UC:
          this._updateUC.setText(step_.getMessagePercent(), message_, buttonEnabled_);
          break;
        case DSP:
          this._updateDSP.setText(step_.getMessagePercent(), message_, buttonEnabled_);
          break;
        default:
          break;
      }
    } else {
      this._updateUC.setText("UC " + _lastUpdateStatus.getUcCurrentVersionStr(), _lastUpdateStatus.getUcNewVersionStr(), buttonEnabled_);
      this._updateDSP.setText("DSP " + _lastUpdateStatus.getDspCurrentVersionStr(), _lastUpdateStatus.getDspNewVersionStr(), buttonEnabled_);
    }
  }
}
