/*
 * A small shadow-box dialog for one known device. It lets the user switch pink noise on at a
 * chosen level, check for and start firmware updates, and open the security wizard. The
 * constructor stacks the controls from top to bottom, placing each one below the previous with
 * toBottom, and registers the dialog as an observer of the device. Firmware observations arrive in
 * observationNotification, which records the latest status, moves the device's update step and
 * calls updateButtons to refresh the firmware row or resend the queued files. _updateList is
 * refilled by the firmware button and the developer panel, and updateButtons clears it when an
 * update is declined or blocked.
 */
package br.com.ixnemex.adsp.gui.dev.devices;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.Developer;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.buttons.TStringAndButton;
import br.com.ixnemex.adsp.gui.logged.ConfirmMessage;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x01_Login_In;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareReleaseResult;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStatus;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStep;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStep.UpdateStep;
import br.com.ixnemex.adsp.syscore.observations.OSecurityChallengeIn;
import br.com.ixnemex.adsp.webserver.TUpdateFile;
import br.com.ixnemex.adsp.webserver.TUpdateType;
import br.com.lannozo.zlib.flaglist.TXFlagByte;

import java.util.ArrayList;

import resources.Images;

import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.TXRControl;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.selectbox.TXRInputSpinnerSelectBox;
import x.gui.components.controls.selectbox.TXRSelectBoxItem;
import x.gui.components.controls.selectbox.TXRSelectBoxItem_interface;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.title.TXRTitleMain;

public abstract class TPDeviceMiniMsg extends TXRMessageShadowBox<TLoggedPanel> implements IXObserver {

  private static final int _headerHeight = 35;
  private static final int _buttonsArea = 50;
  /**
   * Set to true only as the constructor's last step, and false until then by Java's default;
   * checkGUI and the visibility handler test it so layout calls made before construction finishes
   * skip the fields that are not yet assigned.
   */
  private final boolean _constructed;
  private final TXRButton _cancel;
  private final ADSPConfig _config;
  private final TDevice_Known _device;
  private final TXRButton _pinkNoise;
  private final TXRInputSpinnerSelectBox _pinkNoiseSelectBox;
  /**
   * Guard set while the pink-noise button pushes its state to the device, so a nested
   * actionPerformed during that push returns without sending again.
   */
  private boolean _settingPink_;
  private TXRSelectBoxItem_interface _noiseValue;
  private final TLoggedPanel _loggedPanel;
  private final ConfirmMessage _confirm_Update;
  /**
   * Firmware files waiting to be sent to the device; shared by the firmware button, the developer
   * panel's executeUpdate and updateButtons.
   */
  ArrayList<TUpdateFile> _updateList = new ArrayList<>();
  /**
   * Latest status received from the device; it stays null until the first OFirmwareUpdateStatus
   * arrives, and updateButtons changes nothing while it is null.
   */
  private OFirmwareUpdateStatus _lastUpdateStatus;
  private final TStringAndButton _updateStringAndButton;
  private final TPDeviceMiniMsgDeveloper _developer;
  private final TStringAndButton _securityButton;
  private final TXRButton _securityFlags;

  public TPDeviceMiniMsg(TDevice_Known device_, TLoggedPanel loggedPanel_, TXRDialogConfig dialog_) {
    super(loggedPanel_, 0, 0, 215, 275, dialog_);
    _loggedPanel = loggedPanel_;
    _device = device_;
    // Registering here routes the device's firmware and security observations to
    // observationNotification for as long as this dialog exists.
    _device.addObserver(this);
    _config = ADSPConfig.getInstance();
    this.setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), device_.getName(),
            dialog_.getTitleFont(), dialog_.getTitleBackgroundImage(), dialog_.getTitleBorderColor(), true, null) {
      protected void onTitleChanged() {
      }
    });
    // Created at -1,-1 because checkGUI moves it to the bottom centre once the final size is
    // known.
    this.internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(),
            Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL, _config.getFonts().WHITE_PLAIN12_CENTERED,
            Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
      protected void actionPerformed() {
        TPDeviceMiniMsg.this.cancel();
        TPDeviceMiniMsg.this.close();
      }
    });

    int top = 20;

    // Boolean toggle: each press sends the currently selected level with the new active state,
    // then enables the level box only while noise is on.
    internalAddChild(_pinkNoise = new TXRButton(3, getTitleMain().toBottom(3), Images.PINKNOISE, TXEButtonType.BOOLEAN) {
      protected void actionPerformed() {
        if (!_settingPink_) {
          _settingPink_ = true;
          internalSetVolumeNoise(getVolumeNoise(), isActive());
          _settingPink_ = false;
          _pinkNoiseSelectBox.setEnabled(isActive());
        }
      }
    });

    this.internalAddChild(_pinkNoiseSelectBox = new TXRInputSpinnerSelectBox<TXRSelectBoxItem>(this._pinkNoise.toRight(3), this._pinkNoise.getTop(),
            Images.SELECTBOX2_BTNUP, Images.SELECTBOX2_BTNDOWN, Images.SELECTBOX2_DISPLAY, Images.SELECTBOX2_LIST,
            _config.getFonts().PINK_BOLD12_CENTERED, _config.getColors().APP_BORDER_DARK_ITEMS, _config.getColors().APP_BORDER_LIGHT) {

      @Override
      protected void doOnValueChanged(TXRSelectBoxItem value_) {
        // A level change is sent even while the button is off, paired with isNoiseActive false.
        internalSetVolumeNoise(value_, _pinkNoise.isActive());
      }
    });
    // Levels from -30 to -80 in 5 dB steps; internalSetVolumeNoise multiplies the item value by
    // ten, so picking -50 sends -500.
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-30, "-30db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20));
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-35, "-35db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20));
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-40, "-40db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20));
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-45, "-45db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20));
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-50, "-50db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20), true);
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-55, "-55db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20));
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-60, "-60db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20));
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-65, "-65db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20));
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-70, "-70db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20));
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-75, "-75db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20));
    this._pinkNoiseSelectBox.add(new TXRSelectBoxItem(-80, "-80db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), 20));

    // One confirmation dialog, reused on every press of the firmware button.
    this._confirm_Update = new ConfirmMessage(_loggedPanel, 500, 300, NewLang.UPDATE_FW_YES.getValue(), NewLang.UPDATE_FW_NO.getValue(),
            null, _loggedPanel.getConfigNoShadow(), 20);
    // The firmware row starts with placeholder text until updateButtons receives a status and
    // rewrites it.
    this.internalAddChild(_updateStringAndButton = new TStringAndButton(3, _pinkNoise.toBottom(3), 209,
            Images.BUTTON_45X23.getHeight() + 2, "FW 0.0.0.0", _config.getFonts().WHITE_PLAIN12_CENTERED, "#Desconhecido",
            _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_45X23) {

      @Override
      protected void actionPerformed() {
        // Cleared first so files queued by an earlier press are not sent again.
        _updateList.clear();
        TUpdateFile lastFileDSP = ADSP.getInstance().getWebServer().getLastVersion(TUpdateType.DSP, _device.getModel().getName());
        if (lastFileDSP != null) {
          // Any version that differs is queued, older or newer: with device DSP 5 and server DSP 5
          // nothing is added, and with device UC 4 and server UC 5 the list ends with one file.
          if (_device.getLogin().getFW_DSP() != lastFileDSP.getVersionInt()) {
            _updateList.add(lastFileDSP);
          }
        }

        TUpdateFile lastFileUC = ADSP.getInstance().getWebServer().getLastVersion(TUpdateType.UC, _device.getModel().getName());
        if (lastFileUC != null) {
          if (_device.getLogin().getFW_UC() != lastFileUC.getVersionInt()) {
            _updateList.add(lastFileUC);
          }
        }

        // When every version matches, or the web server returns no file, no dialog opens and
        // nothing is sent.
        if (_updateList.size() > 0) {
          _confirm_Update.show(NewLang.UPDATE_FW_MESSAGETITLE.getValue(), NewLang.UPDATE_FW_MESSAGECONTENT.getValue(), new TXRChooser() {

            protected void onYes() {
              _device.executeUpdate(_updateList);
            }

            @Override
            protected void onNo() {
              // Declining clears the queued list through updateButtons(false, null) and redraws
              // the row from the last status.
              updateButtons(false, null);
            }
          });
        }
      }
    });

    this.internalAddChild(_securityButton = new TStringAndButton(3, _updateStringAndButton.toBottom(3), //
            209, Images.BUTTON_45X23.getHeight() + 2, //
            NewLang.SECURITY_WIZZARD_TITLE.getValue(),//
            _config.getFonts().WHITE_PLAIN12_CENTERED, //
            NewLang.OPEN.getValue(), //
            _config.getFonts().WHITE_PLAIN12_CENTERED, //
            Images.BUTTON_45X23) {

      @Override
      protected void actionPerformed() {
        // Opens the security dialog of the device's first panel (index 0), then closes this
        // dialog.
        _device.getPDevice(0).getSecurityMsg().show();
        TPDeviceMiniMsg.this.close();
      }
    });

    int pos = _securityButton.toBottom(3);

    // Height fits four button rows with 3 px gaps plus 1 px: 4 * (button height + 3) + 1.
    _developer = new TPDeviceMiniMsgDeveloper(
            3,
            pos,
            _updateStringAndButton.getWidth(),
            4 * (Images.BUTTON_45X23.getHeight() + 3) + 1) {

      // Queues the latest file of the requested type without comparing it to the device's version,
      // so the firmware already installed can be sent again; when the web server has no file,
      // nothing is sent.
      protected void executeUpdate(TUpdateType updateType_, boolean isManual_) {
        _updateList.clear();
        TUpdateFile lastFile = ADSP.getInstance().getWebServer().getLastVersion(updateType_, _device.getModel().getName());
        if (lastFile != null) {
          _updateList.add(lastFile);
          _device.executeUpdate(_updateList);
        }
      }
    };
    // The developer panel is added only when Developer.show allows it, and only then is the flags
    // button pushed below it.
    if (Developer.show(this, _developer)) {
      pos = _developer.toBottom(3);
    }

    top = _pinkNoiseSelectBox.toRight(10);

    // Placed at the running position pos, and starts hidden and disabled.
    this.internalAddChild(_securityFlags = new TXRButton(3, pos, this.getWidth(), 30, "#FLAGS: ________", _config.getFonts().RED_BOLD12_LEFT, TXButtonPack.NULL, TXEButtonType.ACTION) {
      {
        setEnabled(false);
        setVisible(false);
      }

      protected void actionPerformed() {

      }
    });

    top = _pinkNoiseSelectBox.toRight(10);
    // Starts disabled because pink noise starts off; the pink-noise button enables it.
    _pinkNoiseSelectBox.setEnabled(false);
    _constructed = true;
  }

  @Override
  public String toString() {
    return "TPDeviceMiniMsg panel";
  }

  int ownerStep = 1;

  @Override
  protected boolean isConstructed() {
    return _constructed;
  }

  @Override
  protected void resizeNeed() {
    super.resizeNeed();
    checkGUI();
  }

  /**
   * Refreshes the title from the device name and centres the cancel button 5 px above the bottom
   * edge; with width 215 and a 60 px button, x is (215 - 60) / 2 = 77.
   */
  private void checkGUI() {
    if (isConstructed()) {
      setTitleStr(_device.getName());
      _cancel.setPosition((this.getWidth() - _cancel.getWidth()) / 2, this.getHeight() - 5 - _cancel.getHeight());
    }
  }

  @Override
  public void close() {
    // Switches the pink-noise button off before the dialog closes.
    this._pinkNoise.setActive(false, true);
    super.close();
  }

  protected void setMessage(String message_) {

  }

  @Override
  protected void onGuiEvent(TXGuiEvent event_) {
    super.onGuiEvent(event_);
    switch (event_.getType()) {
      // Redraws the layout each time the dialog becomes visible after construction.
      case GUI_VISIBILITY_CHANGED:
        if (_constructed) {
          if (isVisible()) {
            checkGUI();
          }
        }
        break;
      default:
        break;
    }
  }

  public void confirm() {
    close();
  }

  private void cancel() {
    close();
  }

  private TXRSelectBoxItem_interface getVolumeNoise() {
    return _pinkNoiseSelectBox.getSelected();
  }

  /**
   * Sends the noise once per panel, with 1-based panel numbers: for two panels at -40 the calls
   * are setNoise(-400, active, 1) and setNoise(-400, active, 2).
   */
  private void internalSetVolumeNoise(TXRSelectBoxItem_interface noiseValue_, boolean isNoiseActive) {
    this._noiseValue = noiseValue_;
    for (int i = 0; i < this._device.getPDevicePanels().length; i++) {
      _device.setNoise(((int) _noiseValue.getItem()) * 10, isNoiseActive, i + 1);
    }
  }

  @Override
  public void observationNotification(TXObservation e_) {
    // Marks the status as "USED" and, unless the device is already WAITING_SUCCESS or BLOCKED,
    // moves it to BLOCKED before the buttons are refreshed.
    if (e_ instanceof OFirmwareUpdateStatus) {
      ((OFirmwareUpdateStatus ) e_).setMessage("USED");
      UpdateStep previousStep = _device.getUpdateStep();
      if (previousStep != UpdateStep.WAITING_SUCCESS && previousStep != UpdateStep.BLOCKED) {
        _device.setUpdateStep(UpdateStep.BLOCKED);
      }
      OFirmwareUpdateStatus fwUpdateStatus = (OFirmwareUpdateStatus ) e_;
      _lastUpdateStatus = fwUpdateStatus;
      // Passing true lets updateButtons resend the queued files if the device is waiting for
      // success and the DSP is not yet updated.
      updateButtons(true, null);
      TEndPointCmd_0x01_Login_In login = _device.getLogin();
      if (login != null) {
        // Security flags are read only when the login has reached step 2.
        if (login.getLoginStep() == 2) {
          TXFlagByte _flag = login.getSecurityFlags();
          _flag.updateStr();
          showButton(_securityFlags, "FLAGS: " + _flag.toString());

        }
      }
    }
    if (e_ instanceof OSecurityChallengeIn) {
      OSecurityChallengeIn challengeIn = (OSecurityChallengeIn ) e_;
      System.out.println("Challenge received");
    }
    if (e_ instanceof OFirmwareReleaseResult) {
    }
    if (e_ instanceof OFirmwareUpdateStep) {

      boolean isSingle = true;
      OFirmwareUpdateStep step = (OFirmwareUpdateStep ) e_;
      // INIT steps close this dialog and then update the row; PART and END steps update it with
      // progress; BLOCKED also clears the queued list.
      switch (step.getUpdateStep()) {
        case INIT_0:
        case INIT_1:
          close();
          updateButtons(true, step);
          break;
        case PART:
          updateButtons(true, step);
          break;
        case END_0:
        case END_1:
            updateButtons(true, step);
          break;
        case BLOCKED:
          updateButtons(false, step);
          break;
        default:
          break;
      }
    }
  }

  /**
   * With autoSendIfSuccess_ false the queued list is cleared. A DSP already updated turns
   * WAITING_SUCCESS into BLOCKED; otherwise, with auto-send on, a non-empty list and
   * WAITING_SUCCESS, the list is sent again. The row then shows one of three states: both parts
   * updated (version, disabled), a running step (percentage, disabled), or the current and new
   * versions with the button enabled.
   */
  private void updateButtons(boolean autoSendIfSuccess_, OFirmwareUpdateStep step_) {
    if (!autoSendIfSuccess_) {
      _updateList.clear();
    }
    if (_lastUpdateStatus != null) {
      UpdateStep previousStatus = _device.getUpdateStep();
      if (_lastUpdateStatus.isDspUpdated()) {
        if (previousStatus == UpdateStep.WAITING_SUCCESS) {
          _device.setUpdateStep(UpdateStep.BLOCKED);
        }
      } else if (autoSendIfSuccess_) {
        if (_updateList.size() > 0) {
          if (previousStatus == UpdateStep.WAITING_SUCCESS) {
            _device.executeUpdate(_updateList);
          }
        }
      }

      if (_lastUpdateStatus.isUcUpdated() && _lastUpdateStatus.isDspUpdated()) {
        _updateStringAndButton.setText("FW " + _lastUpdateStatus.getCurrentVersionDual(), NewLang.UPDATE_FW_UPDATED.getValue(), false);
      } else {
        if (step_ != null) {
          if (step_.getUpdateStep() != UpdateStep.BLOCKED) {
            _updateStringAndButton.setText(step_.getMessagePercent(), NewLang.UPDATE_FW_UPDATING.getValue(), false);
          } else {
            _updateStringAndButton.setText("FW " + _lastUpdateStatus.getCurrentVersionDual(), //
                    NewLang.UPDATE_FW_NEWAVALIABLE.replace(new String[] { _lastUpdateStatus.getNewVersionDual() }), true);
          }
        } else {
          _updateStringAndButton.setText("FW " + _lastUpdateStatus.getCurrentVersionDual(),//
                  NewLang.UPDATE_FW_NEWAVALIABLE.replace(new String[] { _lastUpdateStatus.getNewVersionDual() }), true);
        }
      }

    }
  }

  private void showButton(TXRControl control, String text_) {
  }
}
