/*
 * Builds the logged-in work screen, an abstract area that sets the device LAN list, the edit
 * sidebar and the work canvas side by side and routes their callbacks back into shared handlers.
 * Each child is an anonymous subclass whose hooks call requestSaveTemp, checkGUI, the drag
 * handlers or the operational check, so most user actions end in one of those few methods. Drags
 * of devices from the LAN or between matrices go through onDeviceDragMove (acceptance check only)
 * and then onDeviceDragEnd (actual placement). The panel also owns the global solo, mute and reset
 * toggles, the global info panel, and saving and loading a configuration file. It works on static
 * registries shared with other classes (M2DeviceGroup.ALL_GROUP2_LIST, the TPControlPanel lists,
 * TDevice.ALL_DEVICE_LIST). Expected order is construction, then init and afterLogin (which add
 * the three children and enable the log timeout), and executeLogout at the end.
 */
package br.com.ixnemex.adsp.gui.logged.panels;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.components.buttons.TRButtonCenter;
import br.com.ixnemex.adsp.gui.components.colorable.TRColorPicker;
import br.com.ixnemex.adsp.gui.components.link.TRLinkMode;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice_Known;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TRDeviceInfoPanel;
import br.com.ixnemex.adsp.gui.dev.devices.TRSavingDeviceInfo;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceAdder;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceCell;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.dev.groups.TXRPoint;
import br.com.ixnemex.adsp.gui.dev.groups.infoPanel.ZoomedInfoPanelPacker;
import br.com.ixnemex.adsp.gui.logged.ConfirmMessage;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquDelay;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPControlPanel_Processing_Defs;
import br.com.ixnemex.adsp.gui.logged.controls.processinguser.TPControlPanel_ProcessingUser;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TAVolumeState;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_config.TRConfiguration;
import br.com.ixnemex.adsp.gui.logged.panels.msg_firmaker.Firmaker;
import br.com.ixnemex.adsp.gui.logged.panels.msg_firmakerreset.TRFirmakerResetPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_groupreset.TRHardwareResetPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_parameters.Parameters;
import br.com.ixnemex.adsp.gui.logged.panels.msg_security.TRSecurity;
import br.com.ixnemex.adsp.gui.logged.panels.panel_edit.TEdit;
import br.com.ixnemex.adsp.gui.logged.panels.panel_lan.LanScrollListItem;
import br.com.ixnemex.adsp.gui.logged.panels.panel_lan.TLan;
import br.com.ixnemex.adsp.gui.logged.panels.panel_menu.TMenu;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.IUserLoader;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.TUserPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.TWork;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.ghost.TRGhost;
import br.com.ixnemex.adsp.gui.logged.panels.saving.ELoadingType;
import br.com.ixnemex.adsp.gui.logged.panels.saving.TXSavingFile;
import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;
import br.com.ixnemex.adsp.syscore.handlers.TMessageList;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema;
import br.com.ixnemex.afmg.AFMG_Handler;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import resources.Images;

import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.etc.io.file.TXFile;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;
import x.etc.timer.TXTimeout;
import x.etc.timer.TXTimer;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.core.TXFileChooser;
import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.keyboard.EEventType_KEYBOARD;
import x.gui.components.core.events.keyboard.TXKeyboardEvent;
import x.gui.components.core.events.listeners.TXAreaDragControlListener;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.scroll.list.bar.TXScrollbarPack;

public abstract class TWorkingPanel extends TXRArea {
   /**
    * Static, so every instance shares one state; setState ignores a request equal to the current
    * value, and because this starts as null the first setState call always takes effect.
    */
   private static EState _state;
   private TLan _lan;
   private TEdit _edit;
   private TWork _work;
   private final ADSPConfig _config;
   private final TXRDialogConfig _configNoShadow;
   private final TRHardwareResetPanel _hardwareReset;
   private final TRFirmakerResetPanel _firmakerReset;
   private final TRConfiguration _configPanel;
   /**
    * Per-instance adder used when a drop is committed: after a successful add its removal hooks
    * take the dragged devices out of the source group or out of the LAN list.
    */
   private final M2DeviceAdder DRAG_ADDER;
   /**
    * Shared adder used only to ask a target group whether it would accept a drag while the pointer
    * moves; its removal hooks are empty, so passing it to canAcceptDevices never takes devices
    * from their current place.
    */
   private final static M2DeviceAdder DRAG_MOVER = new M2DeviceAdder() {
      @Override
      protected void removeFromGROUP(M2DeviceGroup group_) {
         //No need to remove a group device from group.
      }

      @Override
      protected void removeFromLAN() {
         //No need to remove a group device from LAN.
      }
   };
   private final TLoggedPanel _loggedPanel;
   public final TRColorPicker _colorPicker;
   private final Firmaker _firmaker;
   private final Parameters _parameters;
   private final TRButtonCenter _enableReset;
   private final TRButtonCenter _enableSolo;
   private final TRButtonCenter _enableMute;
   private final ConfirmMessage _linkMessage;
   /**
    * Blinks the solo and mute colours while any volume is soloed or muted: onStart switches both
    * colours on, each run picks on or off from the elapsed seconds, and onStop leaves them off;
    * every change redraws all volume panels. checkGlobalMuteSolo starts and stops it.
    */
   protected final TXTimer MUTESOLO_TIMER = new TXTimer(100) {
      @Override
      public void onStop() {
         _config.getColors().SOLO_COLOR = _config.getColors().SOLO_COLOR_OFF;
         _config.getColors().MUTE_COLORTEMP = _config.getColors().MUTE_COLOR_OFF;
         updatePanels();
      }

      @Override
      public void onStart() {
         _config.getColors().SOLO_COLOR = _config.getColors().SOLO_COLOR_ON;
         _config.getColors().MUTE_COLORTEMP = _config.getColors().MUTE_COLOR_ON;
         updatePanels();
      }

      @Override
      public void run() {
         // Even seconds show the ON colours and odd seconds the OFF colours, e.g. 4 s elapsed
         // gives ON and 5 s gives OFF, so the colours flip about once per second however often run
         // fires.
         if (TLoggedPanel._elapsedTime.elapsedSeconds() % 2 == 0) {
            _config.getColors().SOLO_COLOR = _config.getColors().SOLO_COLOR_ON;
            _config.getColors().MUTE_COLORTEMP = _config.getColors().MUTE_COLOR_ON;
         } else {
            _config.getColors().SOLO_COLOR = _config.getColors().SOLO_COLOR_OFF;
            _config.getColors().MUTE_COLORTEMP = _config.getColors().MUTE_COLOR_OFF;
         }
         updatePanels();
      }

      // Walks ALL_VOLUME_LIST by index and calls checkGUI on each panel so the new colour values
      // are picked up.
      private void updatePanels() {
         for (int i = 0; i < TPControlPanel.ALL_VOLUME_LIST.size(); i++) {
            TPVolumeControlPanel v = TPControlPanel.ALL_VOLUME_LIST.get(i);
            v.checkGUI();
         }
      }
   };
   /**
    * Restarted by every requestSaveTemp; when it times out it calls executeLogChangeInfo. It only
    * runs between afterLogin, which enables it, and executeLogout, which disables it.
    */
   private final TXTimeout _logChangeTimeout = new TXTimeout(1000) {
      @Override
      protected void onRun() {
         if (lib.logAll) {
            TXLogFAKE.println("LogChangeTimeout started...");
         }
      }

      @Override
      protected void onTimeout() {
         executeLogChangeInfo();
      }
   };
   private final TUserPanel _userPanel;
   private final TXScrollbarPack _txScrollbarPackV;
   private final TXScrollbarPack _txScrollbarPackH;
   private final BufferedImage _logo_internal;
   private final BufferedImage _noOp;
   private final TRButtonCenter _globalInfoPanelButton;
   private ZoomedInfoPanelPacker _globalInfoPanelPacker;
   /**
    * Devices whose VU meters the global info panel switches; reloadGlobalInfoPanel refills it and
    * setGlobalInfoPanelMetersOn reads it.
    */
   private final HashSet<TDevice> _globalInfoPanelDevices = new HashSet<>();
   private final TRSecurity _securityGlobalMsg;
   /**
    * Starts true and is recomputed only by updateOperationalStatus; while false, creation, drop
    * and most edit actions are refused and paintOver shows the no-operation image.
    */
   private boolean _isOperational = true;
   /**
    * Static guard that keeps checkGlobalMuteSolo from running again while it is already running,
    * since the setMute calls it makes may lead back to it.
    */
   private static boolean checkingGlobalMuteSolo;
   /**
    * Static flag set for the duration of loadConfiguration so checkGlobalMuteSolo does nothing
    * until all volumes have been rebuilt.
    */
   private static boolean _loadingConfiguration;

   @Override
   public String toString() {
      return "WorkingPanel";
   }

   /**
    * Creates the shared dialog style and scrollbar packs first because every child panel and
    * dialog receives them in its constructor. Only the user panel is attached here; the LAN, edit
    * and work areas are attached later by afterLogin.
    */
   public TWorkingPanel(TLoggedPanel loggedPanel_) {
      super(-1, -1, -1, -1, false);
      _loggedPanel = loggedPanel_;
      _logo_internal = Images.LOGO_INTERNAL;
      _noOp = Images.NOOP;
      _config = ADSPConfig.getInstance();
      // One dialog style shared by every dialog and control panel this class creates, so a change
      // here alters all of them.
      _configNoShadow = new TXRDialogConfig(_config.getColors().APP_BACKGROUND_DARK2, _config.getColors().APP_BORDER_DARK, null, 0, 10, null, _config.getColors().APP_BORDER_DARK, Images.TITLE, _config.getFonts().WHITE_PLAIN12_CENTERED);
      // The scrollbar thickness is the arrow image size plus 2, e.g. a 12 px wide up arrow gives a
      // 14 px vertical bar; paintOver uses this size to keep the logo clear of the bar.
      _txScrollbarPackV = new TXScrollbarPack(Images.SCROLLBAR_UP, Images.SCROLLBAR_DOWN, _config.getColors().SCROLLBAR_COLOR_BUTTON, _config.getColors().SCROLLBAR_COLOR_BACKGROUND, Images.SCROLLBAR_UP.getWidth() + 2);
      _txScrollbarPackH = new TXScrollbarPack(Images.SCROLLBAR_LEFT, Images.SCROLLBAR_RIGHT, _config.getColors().SCROLLBAR_COLOR_BUTTON, _config.getColors().SCROLLBAR_COLOR_BACKGROUND, Images.SCROLLBAR_LEFT.getHeight() + 2);
      _lan = new TLan(loggedPanel_, _config, _configNoShadow, _txScrollbarPackV) {
         @Override
         protected void bodyCheckGUI() {
            TWorkingPanel.this.checkGUI();
         }

         @Override
         protected void saveTemp() {
            requestSaveTemp();
         }

         // The mouse event arrives in LAN coordinates; it is moved into work coordinates, also
         // offset by the scroll list top, before the shared move handler runs. Both adders are
         // marked as coming from the LAN.
         @Override
         protected void draggingMove(TXAreaDragControlListener<LanScrollListItem> drag_) {
            TXMouseEvent event = (TXMouseEvent) drag_.getEvent();
            _work.translateEvent(event, _work.getLeft(), _work.getTop() - getScrollList().getTop());
            DRAG_MOVER.setFromLan(true);
            DRAG_ADDER.setFromLan(true);
            onDeviceDragMove(drag_, false);
         }

         // Clears any ghost hint, then commits the drop only if the area under the release point
         // is the work canvas; releasing anywhere else leaves the devices in the LAN.
         @Override
         protected void draggingEnd(TXAreaDragControlListener<LanScrollListItem> drag_) {
            _work.showGhostMessage(null, 0, 0);
            TXREvent event = drag_.getEvent();
            ArrayList<LanScrollListItem> list = (ArrayList) drag_.getDraggingList();
            TXRArea child = TWorkingPanel.this.getChildAt(event.getLeft(), event.getTop());
            if (child instanceof TWork) {
               _work.translateEvent(event, _work.getLeft(), _work.getTop());
               onDeviceDragEnd(drag_);
            }
         }

         // Keyboard/button alternative to dragging: only a single-device LAN item is placed, and
         // only into the selected cell of the selected group when that cell is free; the device
         // then leaves the LAN and the selection advances. An occupied cell leaves everything
         // unchanged.
         @Override
         protected void draggDeviceByButtonPressed(LanScrollListItem lanItem_) {
            TXLog.info(TXLogFactory.NEWLOG_TODO, "Implementar - Implementar buttonPressed quando for array.");
            if (checkOperationalStateAndShowMessageIfError() && lanItem_.getItem().length == 1) {
               M2DeviceGroup group = _work.getSelectedGroup();
               if (group != null) {
                  M2DeviceCell cell = group.getSelectedCell();
                  if (cell != null) {
                     if (cell.isFree()) {
                        TDevice device = lanItem_.getItem()[0];
                        group.internalSetPDevice(cell, device.getPDevice(0));
                        _lan.removeDevice(device);
                        group.afterDeviceAdded(device);
                        group.selectNext();
                     }
                     TXLog.info(TXLogFactory.NEWLOG_TODO, "Implementar - Implementar select next free option no buttonPressed");
                  }
               }
            }
         }

         @Override
         protected void onEndDetection() {
            _work.setVisible(true);
         }

         @Override
         protected void afterStartDetection() {
            _work.setVisible(false);
         }
      };
      _edit = new TEdit() {
         @Override
         protected void saveTemp() {
            requestSaveTemp();
         }

         @Override
         protected void bodyCheckGUI() {
            TWorkingPanel.this.checkGUI();
         }

         @Override
         protected void editOption(EditOption editOption_, Object object_) {
            // SEND_BEGIN_RELEASE is the one option allowed while the system is not operational;
            // every other option first passes the operational check, which shows an error and
            // stops when it fails.
            if (editOption_ == EditOption.SEND_BEGIN_RELEASE || checkOperationalStateAndShowMessageIfError()) {
               switch (editOption_) {
                  case DETECT_LINEARRAY:
                     _lan.detectLineArray();
                     break;
                  case CREATE_MATRIZM2:
                     // The chosen model is stored on the shared ghost type so createNewByGhost can
                     // read it back when the ghost is dropped.
                     TRGhost.GhostType.ghostForMatrizM2.setModel((TModel) object_);
                     showGhost(TRGhost.GhostType.ghostForMatrizM2);
                     break;
                  case CreateVolume:
                     showGhost(TRGhost.GhostType.ghostForVolume);
                     break;
                  case DisableSolo:
                     for (TPVolumeControlPanel volume : TPVolumeControlPanel.ALL_VOLUME_LIST.values()) {
                        volume.removeSolo();
                     }
                     break;
                  case CreateProcessing:
                     showGhost(TRGhost.GhostType.ghostForProcessing);
                     break;
                  case CreateProcessingGroup:
                     showGhost(TRGhost.GhostType.ghostForMasterProcessing);
                     break;
                  case OpenHardwareReset:
                     _hardwareReset.show();
                     break;
                  case ResetAllSoftware:
                     // Runs the static reset with ALL_1 over all groups, devices, volumes and
                     // processing panels only after the user confirms.
                     _loggedPanel.doConfirmRedYesNo(NewLang.RESET_ALL_SYSTEM_QUESTION.getValue(), new TXRChooser() {
                        @Override
                        protected void onYes() {
                           TWorkingPanel.reset(TOperation.ResetType.ALL_1);
                        }
                     });
                     break;
                  case ResetFirmaker:
                     _firmakerReset.show();
                     break;
                  case ResetApplication:
                     _loggedPanel.doConfirmRedYesNo(NewLang.RESET_ALL_APPLICATION_QUESTION.getValue(), new TXRChooser() {
                        @Override
                        protected void onYes() {
                           // Empties each registry from its head, deleting each removed panel. The
                           // group loop always takes index 0, so it ends only when forceDelete
                           // takes that group out of ALL_GROUP2_LIST.
                           while (TPControlPanel.ALL_VOLUME_LIST.size() > 0) {
                              TPVolumeControlPanel get = TPControlPanel.ALL_VOLUME_LIST.remove(0);
                              get.delete();
                           }
                           while (TPControlPanel.ALL_PROCESSING_LIST.size() > 0) {
                              TRProcessingControlPanel get = TPControlPanel.ALL_PROCESSING_LIST.remove(0);
                              get.delete();
                           }
                           while (M2DeviceGroup.ALL_GROUP2_LIST.size() > 0) {
                              M2DeviceGroup get = M2DeviceGroup.ALL_GROUP2_LIST.get(0);
                              get.forceDelete(false);
                           }
                        }
                     });
                     break;
                  case Factory:
                     loadFactoryProcessing();
                     break;
                  case Processing:
                     createFactoryProcessingToUser();
                     break;
                  case SEND_FIR:
                     if (checkOperationalStateAndShowMessageIfError()) {
                        for (M2DeviceGroup group : M2DeviceGroup.ALL_GROUP2_LIST) {
                           group.sendFirForAllPanels();
                        }
                     }
                     break;
                  case SEND_BEGIN_RELEASE:
                     // Only devices reporting isPhysicalReal receive the release commands; virtual
                     // devices in the registry are skipped.
                     for (TDevice device : TDevice.ALL_DEVICE_LIST.values()) {
                        if (device.isPhysicalReal()) {
                           device.beginRelease(2);
                        }
                     }
                     break;
                  case SEND_COMPLETE_RELEASE:
                     for (TDevice device : TDevice.ALL_DEVICE_LIST.values()) {
                        if (device.isPhysicalReal()) {
                           device.completeRelease();
                        }
                     }
                     break;
               }
            }
         }

         @Override
         protected void doOnOnEditing(boolean isEditing_) {
            // Pushes the editing flag to every group, volume panel and processing panel so they
            // all switch mode together.
            M2DeviceGroup.ALL_GROUP2_LIST.forEach(new Consumer<M2DeviceGroup>() {
               @Override
               public void accept(M2DeviceGroup t_) {
                  t_.setIsEditing(isEditing_);
               }
            });
            TPControlPanel.ALL_VOLUME_LIST.doOnEditing(isEditing_);
            TPControlPanel.ALL_PROCESSING_LIST.doOnEditin(isEditing_);
         }
      };
      _work = new TWork(loggedPanel_, _config, _txScrollbarPackV, _txScrollbarPackH) {
         @Override
         protected void onGhostHided() {
            // Hiding the ghost returns the state to Normal, which re-enables the LAN that
            // showGhost locked.
            TWorkingPanel.this.setState(EState.Normal);
         }

         // Called when a ghost is dropped on the work canvas; each case does nothing while the
         // system is not operational.
         @Override
         protected void createNewByGhost(TRGhost.GhostType type_, int left_, int top_) {
            switch (type_) {
               case ghostForMatrizM2:
                  if (isOperational()) {
                     TModel model = type_.getModel();
                     TXRPoint point_ = new TXRPoint(left_, top_);
                     int dLeftNew = point_.getX();
                     int dTopNew = point_.getY();

                     //Matriz creation
                     int groupID = ADSP.getUniqueGroupId("MATRIZGHOST");

                     // The two virtual device IDs are chained: the first is derived from the new
                     // group ID and the second from the first, each with its own label.
                     int groupIDDeviceVirtual1 = ADSP.getUniqueGroupIdForDeviceVirtual(groupID, "MATRIZGHOST_VIRTUAL1");
                     int groupIDDeviceVirtual2 = ADSP.getUniqueGroupIdForDeviceVirtual(groupIDDeviceVirtual1, "MATRIZGHOST_VIRTUAL2");
                     TDevice virtualDevice1 = model.createVirtualDevice(groupIDDeviceVirtual1, false);
                     // The first virtual device is handed to the new group itself; the second is
                     // then placed inside it.
                     M2DeviceGroup createdGroup = createGroup(dLeftNew, dTopNew, getDeviceGroupTitle("Matriz"), groupID, new TModel[]{model}, true, null, 0, virtualDevice1);

                     //Device creation and add
                     TDevice virtualDevice2 = model.createVirtualDevice(groupIDDeviceVirtual2, true);
                     // The group's cell count is taken from the second virtual device's panel
                     // count and 1, and the drop point is moved into group coordinates before the
                     // device is added there.
                     createdGroup.setCellCount2(virtualDevice2.getPDevicePanels().length, 1);
                     point_.adjustInto(createdGroup);
                     createdGroup.addIfAccept(virtualDevice2, point_);
                     // As with every device put into a group, the device is taken off the LAN list
                     // so it is not shown in both places.
                     _lan.removeDevice(virtualDevice2);
                  }
                  break;
               case ghostForVolume:
                  if (isOperational()) {
                     TPVolumeControlPanel _volume = createVolume(ADSP.getUniqueID(), left_, top_, getVolumeTitle());
                     // New volume and processing panels get a random colour and are selected so
                     // the user sees what was just created.
                     _colorPicker.setRandomColorFor(_volume);
                     _volume.setSelected(true);
                  }
                  break;
               case ghostForProcessing:
               case ghostForMasterProcessing:
                  if (isOperational()) {
                     // One branch serves both ghosts: the ghost type picks between a normal and a
                     // master processing panel, and that type's name seeds the unique title.
                     EControlPanelType proc = type_ == TRGhost.GhostType.ghostForProcessing ? EControlPanelType.processingControl : EControlPanelType.masterProcessing;
                     TRProcessingControlPanel _processing = createProcessing(ADSP.getUniqueID(), proc, left_, top_, getProcessingTitle(proc.getName()));
                     _colorPicker.setRandomColorFor(_processing);
                     _processing.setSelected(true);
                  }
                  break;
            }
         }

         // Work-area configuration changes are persisted the same way as every other change,
         // through requestSaveTemp.
         @Override
         protected void configurationChanged() {
            requestSaveTemp();
         }

         @Override
         protected boolean isEditing() {
            return TWorkingPanel.this.isEditing();
         }
      };
      _configPanel = new TRConfiguration(loggedPanel_, _configNoShadow, _txScrollbarPackV) {
         @Override
         protected void configurationChanged() {
            TXLogFAKE.println("OPA, config changed");
         }

         @Override
         protected void openParameters() {
            _parameters.show();
         }

         @Override
         protected void showSecurityPage() {
            _securityGlobalMsg.show();
         }

         @Override
         protected void sendLogsNow() {
            ADSP.getInstance().getWebServer().secureSendLogs(true);
         }
      };
      _hardwareReset = new TRHardwareResetPanel(loggedPanel_, _configNoShadow, _txScrollbarPackV) {
         @Override
         protected void configurationChanged() {
            requestSaveTemp();
         }
      };
      _firmakerReset = new TRFirmakerResetPanel(loggedPanel_, _configNoShadow, _txScrollbarPackV) {
         @Override
         protected void confirm(String title_, String message_, TXRChooser txrChooser_) {
            confirmRed_YesNo(title_, message_, txrChooser_);
         }

         @Override
         protected void configurationChanged() {
            requestSaveTemp();
         }

         @Override
         protected void clearFirmaker(M2DeviceGroup t_) {
            AFMG_Handler afmg = _loggedPanel.getADSP().getAFMG();
            afmg.clearFirmaker(t_);
         }
      };
      // Removal hooks for a committed drop: every device of the dragged array is removed from the
      // source group, or from the LAN list, depending on where the drag started.
      DRAG_ADDER = new M2DeviceAdder() {
         @Override
         protected void removeFromGROUP(M2DeviceGroup group_) {
            TDevice[] array = getArray();
            for (TDevice d : array) {
               group_.removeDevice(d, false);
            }
         }

         @Override
         protected void removeFromLAN() {
            TDevice[] array = getArray();
            for (TDevice dev : array) {
               _lan.removeDevice(dev);
            }
         }
      };
      _colorPicker = new TRColorPicker(Images.COLORPICKER_DISK, Images.COLORPICKER_SELECTOR, Images.COLORPICKER_POINT, Images.APPTITLE_CLOSE_SIMPLE, _config.getColors().COLORPICKER_BACKGROUND, _config.getColors().APP_BORDER_LIGHT);
      _firmaker = new Firmaker(_loggedPanel, _configNoShadow, _txScrollbarPackV) {
         @Override
         protected void configurationChanged() {
            requestSaveTemp();
         }
      };

      // A sound velocity change is pushed to every delay module of every processing panel that is
      // a direct child of the work area, and the configuration is then saved.
      _parameters = new Parameters(_loggedPanel, _configNoShadow) {
         @Override
         protected void onValueChanged() {
            int childCount = _work.getChildCount();
            for (int i = 0; i < childCount; i++) {
               TXRArea child = _work.getChild(i);
               if (child instanceof TRProcessingControlPanel) {
                  TRProcessingControlPanel processing = (TRProcessingControlPanel) child;
                  ArrayList<TPModule> moduleList = processing.getModuleList();
                  // Keeps only TRModule_EquDelay modules and gives each the current velocity read
                  // from this parameters panel.
                  moduleList.stream().filter((module) -> (module instanceof TRModule_EquDelay)).map((module) -> (TRModule_EquDelay) module).forEachOrdered((delay) -> {
                     delay.setSoundVelocity(getSoundVelocity());
                  });
               }
            }
            requestSaveTemp();
         }
      };

      // Reset is a toggle button; the confirm dialog sets it on for yes and off for no, and in
      // both cases the chosen state is pushed through changeResetState.
      _enableReset = new TRButtonCenter(TPermission.RESET_ADMIN, 5, NewLang.DIAMOND_RESET.getValue(), TXEButtonType.BOOLEAN, _config.getFonts().WHITE_PLAIN12_CENTERED) {
         @Override
         protected void actionPerformed() {
            String message = NewLang.DIAMOND_RESET_CHANGE.getValue();
            confirmRed_EnableDisable(NewLang.CONFIRM.getValue(), message, new TXRChooser() {
               @Override
               protected void onYes() {
                  _enableReset.setActiveForced(true, false);
                  changeResetState(true);
               }

               @Override
               protected void onNo() {
                  _enableReset.setActiveForced(false, false);
                  changeResetState(false);
               }
            });
         }
      };

      // Same confirm pattern as reset: the answer forces the button state and changeSoloState
      // re-evaluates every group, volume and info panel.
      _enableSolo = new TRButtonCenter(TPermission.SOLO_ADMIN, 6, NewLang.DIAMOND_SOLO.getValue(), TXEButtonType.ACTION, _config.getFonts().WHITE_PLAIN12_CENTERED) {
         @Override
         protected void actionPerformed() {
            String message = NewLang.DIAMOND_SOLO_CHANGE.getValue();
            confirmRed_EnableDisable(NewLang.CONFIRM.getValue(), message, new TXRChooser() {
               @Override
               protected void onYes() {
                  _enableSolo.setActiveForced(true, false);
                  changeSoloState(true);
               }

               @Override
               protected void onNo() {
                  _enableSolo.setActiveForced(false, false);
                  changeSoloState(false);
               }
            });
         }
      };

      // Same confirm pattern for global mute, driving changeMuteState.
      _enableMute = new TRButtonCenter(TPermission.MUTE_ADMIN, 7, NewLang.DIAMOND_MUTE.getValue(), TXEButtonType.ACTION, _config.getFonts().WHITE_PLAIN12_CENTERED) {
         @Override
         protected void actionPerformed() {
            String message = NewLang.DIAMOND_MUTE_CHANGE.getValue();
            confirmRed_EnableDisable(NewLang.CONFIRM.getValue(), message, new TXRChooser() {
               @Override
               protected void onYes() {
                  _enableMute.setActiveForced(true, false);
                  changeMuteState(true);
               }

               @Override
               protected void onNo() {
                  _enableMute.setActiveForced(false, false);
                  changeMuteState(false);
               }
            });
         }
      };

      // Does nothing while no group exists; otherwise rebuilds the global info panel from all
      // groups, shows it if not already attached, and switches the listed devices' meters on.
      _globalInfoPanelButton = new TRButtonCenter(TPermission.INFOPANEL_ADMIN, 8, NewLang.DIAMOND_INFOPANEL.getValue(), TXEButtonType.ACTION, _config.getFonts().WHITE_PLAIN12_CENTERED) {
         @Override
         protected void actionPerformed() {
            if (!M2DeviceGroup.ALL_GROUP2_LIST.isEmpty()) {
               TWorkingPanel.this.reloadGlobalInfoPanel();
               ZoomedInfoPanelPacker globalInfoPanelPacker = TWorkingPanel.this.getGlobalInfoPanelPacker();
               if (globalInfoPanelPacker.getParent() == null) {
                  globalInfoPanelPacker.show();
               }
               TWorkingPanel.this.setGlobalInfoPanelMetersOn(true);
            }
         }
      };
      // Starts disabled; group afterCreate and afterDelete enable or disable it as ALL_GROUP2_LIST
      // becomes non-empty or empty.
      _globalInfoPanelButton.setEnabled(false);
      _linkMessage = new ConfirmMessage(loggedPanel_, 500, 250, NewLang.ALL1.getValue(), NewLang.SELECTED.getValue(), NewLang.NONE.getValue(), _configNoShadow, 10, 150);
      _userPanel = new TUserPanel(this, _txScrollbarPackV, loggedPanel_);
      _securityGlobalMsg = new TRSecurity(loggedPanel_, _configNoShadow, TRSecurity.SecurityPanelType.GLOBAL) {
         @Override
         protected void returnToConfig() {
            _configPanel.show();
         }

         @Override
         public String toString() {
            return "GlobalSecurity Panel...";
         }

         // The global security panel is not tied to a single device, so it reports none.
         @Override
         public TDevice getDevice() {
            return null;
         }
      };
      // The user panel is the only child attached during construction.
      this.internalAddChild(_userPanel);
      // Marks construction done; checkGUI lays nothing out while isConstructed() is false.
      setConstructed_AreaLevel(true);
   }

   /**
    * Returns true when operational; otherwise shows the standard not-operational error and returns
    * false, so callers can write if (check...) { action }.
    */
   public boolean checkOperationalStateAndShowMessageIfError() {
      if (_isOperational) {
         return true;
      } else {
         this.showMessageERR(NewLang.SECURITY_OPFALSE_MESSAGE.getValue(), NewLang.SECURITY_OPFALSE_MESSAGE_FUNCTION_DISABLED.getValue());
         return false;
      }
   }

   @Override
   protected void onKeyboardEvent(TXKeyboardEvent event_) {
      super.onKeyboardEvent(event_);
      switch (event_.getType()) {
         case KEY_PRESS:
            switch (event_.getKeyCode()) {
               // Key code 27 is Escape, which cancels a ghost that is waiting to be dropped.
               case 27:
                  _work.hideGhost(event_);
                  break;
               default:
                  break;
            }
            break;
         default:
            break;
      }
   }

   final public TXScrollbarPack getScrollbarPackV() {
      return _txScrollbarPackV;
   }

   final public TXScrollbarPack getScrollbarPackH() {
      return _txScrollbarPackH;
   }

   protected void presetBackground(Color background_) {
      _userPanel.setBackground(background_);
   }

   /**
    * Counts up from 1 until the work area accepts the title, e.g. with "Matriz" + separator + 1
    * and + 2 already taken the result ends in 3. It loops for as long as validateTitle keeps
    * refusing.
    */
   private String getDeviceGroupTitle(String title_) {
      String matrizTitle;
      int _numMatriz = 1;

      do {
         matrizTitle = title_ + NewLang.DEFAULTSTRING_SPACE + _numMatriz++;
      } while (!_work.validateTitle(matrizTitle));
      return matrizTitle;
   }

   /**
    * Same counting scheme as the group titles, starting from 1 and stopping at the first title the
    * work area accepts.
    */
   public final String getVolumeTitle() {
      int numVolume = 1;

      String volumeTitle = "";

      do {
         volumeTitle = NewLang.VOLUME + NewLang.DEFAULTSTRING_SPACE + numVolume++;
      } while (!_work.validateTitle(volumeTitle));

      return volumeTitle;
   }

   public final String getProcessingTitle(String processingType_) {
      int numProcessing = 1;
      String processingTitle = "";

      do {
         processingTitle = processingType_ + NewLang.DEFAULTSTRING_SPACE + numProcessing++;
      } while (!_work.validateTitle(processingTitle));

      return processingTitle;
   }

   public TXRDialogConfig getConfigNoShadow() {
      return _configNoShadow;
   }

   public abstract void confirmRed_YesOnly(String title_, String message_, TXRChooser chooser_);

   public abstract void confirmRed_YesNo(String title_, String message_, TXRChooser chooser_);

   public abstract void confirmRed_EnableDisable(String title_, String message_, TXRChooser chooser_);

   public void showMessageOK(String title_, String message_) {
      _loggedPanel.showMessageOK(title_, message_);
   }

   public void showMessageERR(String title_, String message_) {
      _loggedPanel.showMessageERR(title_, message_);
   }

   /**
    * Picks the label for the ghost (for a matrix, built from the stored model's name), shows it on
    * the work area and locks the state, which disables the LAN until the ghost is hidden.
    */
   private void showGhost(TRGhost.GhostType ghostType_) {
      String target = "";
      switch (ghostType_) {
         case ghostForMatrizM2:
            target = NewLang.MATRIZOF.replace(ghostType_.getModel().getName());
            break;
         case ghostForVolume:
            target = EControlPanelType.volume.getName();
            break;
         case ghostForProcessing:
            target = EControlPanelType.processingControl.getName();
            break;
         case ghostForMasterProcessing:
            target = EControlPanelType.masterProcessing.getName();
            break;
      }
      _work.showGhost(ghostType_, target);
      setState(EState.Locked);
   }

   public abstract TUser getLoggedUser();

   /**
    * Runs on each mouse move during a drag and only gives feedback: it clears the previous hint
    * and virtual previews, finds the group under the pointer and asks it whether it would accept
    * each dragged device array. Nothing is moved here; onDeviceDragEnd does the move.
    */
   private void onDeviceDragMove(TXAreaDragControlListener drag_, boolean isFromWorkMode_) {
      _work.showGhostMessage(null, 0, 0);
      M2DeviceGroup.ClearVirtualization();
      TDevice firstDevice;
      TDevice[] array;
      drag_.getDraggingList().get(0);
      TXMouseEvent event = (TXMouseEvent) drag_.getEvent();
      if (isFromWorkMode_) {
         // Drags starting inside a group carry group-relative coordinates; adjustOut converts them
         // to this panel's coordinates before the group lookup.
         event.adjustOut(this);
      }
      // The not-operational hint is shown but the check continues, so a later status message can
      // replace it.
      if (!this.isOperational()) {
         _work.showGhostMessage(NewLang.SECURITY_OPFALSE_MESSAGE.getValue(), event.getLeft(), event.getTop());
      }
      TXRPoint drop = new TXRPoint(event.getLeft(), event.getTop());
      M2DeviceGroup target = _work.getGroupAt(drop.getX(), drop.getY());

      if (target != null) {
         // From here the drop point is in the target group's coordinates.
         drop.adjustInto(target);
         ArrayList<TDevice> DEVICELIST = new ArrayList<>();
         for (Object t : drag_.getDraggingList()) {
            DEVICELIST.clear();
            if (t instanceof TDevice) {
               // Dragged devices are resolved to the top of their array and LAN items to their
               // first element, so the whole array is checked together; any other item type ends
               // the check.
               firstDevice = ((TDevice) t).getTopDevice_First();
            } else if (t instanceof LanScrollListItem) {
               array = ((LanScrollListItem) t).getItem();
               firstDevice = array[0];
            } else {
               return;
            }
            if (firstDevice != null) {
               M2DeviceCell cell2 = firstDevice.getPDevice(0).getCell2();
               if (cell2 != null) {
                  int group = cell2.getGroup();
                  M2DeviceGroup origin = M2DeviceGroup.GetGroupById(group);
                  // Dropping onto the group the device already sits in, or onto a split child of
                  // it, is refused with a message and the check stops.
                  if (origin != null && (origin.hasSplitteredChild(target) || origin == target)) {
                     _work.showGhostMessage(NewLang.MERGE_CANTADD.getValue(), event.getLeft(), event.getTop());
                     return;
                  }
               }
            }
            //Collects the whole device array, from the top device down.
            while (firstDevice != null) {
               DEVICELIST.add(firstDevice);
               firstDevice = firstDevice.getBottomDevice();
            }
            DRAG_MOVER.setArray(DEVICELIST.toArray(new TDevice[0]));
            DRAG_MOVER.setPoint(drop);
            // The target's verdict is stored on DRAG_MOVER and, when present, its message is shown
            // next to the pointer.
            M2DeviceGroup.CheckStatus status = target.canAcceptDevices(DRAG_MOVER);
            DRAG_MOVER.setStatus(status);
            if (status != null) {
               TXLogFAKE.println("device dragg move - status is " + status.getMessage().toUpperCase());
               _work.showGhostMessage(status.getMessage(), event.getLeft(), event.getTop());
               if (status != M2DeviceGroup.CheckStatus.CANT_ACCEPT) {
               }
            }
         }
      } else {
         if (lib.logAll) {
            TXLogFAKE.println("target is null, point is " + drop);
         }
      }
   }

   /**
    * Commits a drop; only GUI_DRAG_END events are handled. Three cases: from the LAN onto an
    * existing group or empty canvas, from a group back over the LAN, and from one group to
    * another.
    */
   private void onDeviceDragEnd(final TXAreaDragControlListener drag_) {
      TXGuiEvent event = (TXGuiEvent) drag_.getEvent();
      switch (event.getType()) {
         case GUI_DRAG_END:
            M2DeviceGroup.ClearVirtualization();
            _work.showGhostMessage(null, 0, 0);
            //LAN to WORK, get Group
            TXRArea tempOrigin = event.getOrigin();
            // The drag counts as coming from the LAN when the origin area has a TLan ancestor.
            boolean fromLan = tempOrigin.getParentTypeOf(TLan.class) != null;
            TXRPoint drop = new TXRPoint(event.getLeft(), event.getTop());
            if (fromLan) {
               DRAG_MOVER.setFromLan(true);
               DRAG_ADDER.setFromLan(true);
               final M2DeviceGroup destination = _work.getChildTypeOf(event.getLeft(), event.getTop(), M2DeviceGroup.class);
               // Dropping LAN items on empty canvas creates new matrices, but only when
               // operational; dropping onto an existing group is left to the group's own
               // acceptance check.
               if (destination == null) {//create new group for this!
                  if (checkOperationalStateAndShowMessageIfError()) {
                     addToNewDestination(drag_.getDraggingList(), drop);
                  }
               } else {
                  drop.adjustInto(destination);
                  addToDestination(drag_.getDraggingList(), destination, drop);
               }
            } else {
               // A group drag released over the LAN takes each dragged device out of its origin
               // group; the origin area is cast to M2DeviceGroup, so this branch expects every
               // non-LAN drag to start in a group.
               TLan lan = getChildTypeOf(event.getOriginLeft(), event.getOriginTop(), TLan.class);
               if (lan != null) {
                  DRAG_MOVER.setFromLan(true);
                  DRAG_ADDER.setFromLan(true);
                  for (Object obj : drag_.getDraggingList()) {
                     ((M2DeviceGroup) tempOrigin).removeDevice((TDevice) obj, true);
                  }
               } else {
                  DRAG_MOVER.setFromLan(false);
                  DRAG_ADDER.setFromLan(false);
                  // Group-to-group drop: coordinates go to work space, then into the destination
                  // group; a drop onto a split child of the origin group is ignored.
                  _work.translateEvent(event, _work.getLeft(), _work.getTop());
                  final M2DeviceGroup destination = _work.getChildTypeOf(event.getLeft(), event.getTop(), M2DeviceGroup.class);
                  if (destination != null) {
                     drop.update(event.getLeft(), event.getTop());
                     drop.adjustInto(destination);
                     if (!((M2DeviceGroup) tempOrigin).hasSplitteredChild(destination)) {
                        addToDestination(drag_.getDraggingList(), destination, drop);
                     }
                  }
               }
            }
            break;
      }
   }

   /**
    * Resolves every dragged item to a full device array, LAN items as they are and devices from
    * their top device downward, and hands each array to DRAG_ADDER, which adds it if accepted and
    * removes it from its source. An item of any other type ends the loop.
    */
   private void addToDestination(List draggingList_, M2DeviceGroup destination_, TXRPoint point_) {
      TDevice firstDevice;
      TDevice[] deviceArray;
      for (Object item : draggingList_) {
         if (item instanceof LanScrollListItem) {
            deviceArray = ((LanScrollListItem) item).getItem();
         } else if (item instanceof TDevice) {
            firstDevice = ((TDevice) item).getTopDevice_First();
            ArrayList<TDevice> deviceList = new ArrayList<>();
            while (firstDevice != null) {
               deviceList.add(firstDevice);
               firstDevice = firstDevice.getBottomDevice();
            }
            deviceArray = deviceList.toArray(new TDevice[0]);
         } else {
            return;
         }
         DRAG_ADDER.addIfAccept(deviceArray, point_, destination_);
         TXLog.info(TXLog.NEWLOG_GLOBAL, "DeviceDragging - Device dragged to matriz " + destination_.getTitleStr());

         TXLog.info(TXLogFactory.NEWLOG_TODO, "Dragg - Dragg de dois arrays não está juntando o array em si, fazendo com que um terceiro array adicionado fique \"acima do segundo\"."
                 + "Como teste, adicione 3 arrays de 2 devices cada (1 e 2, 3 e 4, 5 e 6. Adicione 12. Adicione 34 ao final. Adicione 56 ao início, mas em cima de 34, e o resultado ficará 125634.");
      }
   }

   /**
    * Creates one new matrix per dragged LAN item, built from the distinct models in that item, and
    * puts only the item's first device into it. Each next matrix starts 2 px right of the previous
    * one, e.g. x 40 with width 300 gives the next at 342. Returns the last matrix created, or null
    * for an empty list.
    */
   private M2DeviceGroup addToNewDestination(List draggingList_, TXRPoint point_) {
      TXLog.info(TXLog.NEWLOG_GLOBAL, "DeviceDragging - Device dragged to a null destination, creating Matriz");
      M2DeviceGroup createdGroup = null;
      int dLeftNew = point_.getX();
      int dTopNew = point_.getY();
      for (Object obj : draggingList_) {
         //create object and adopt it.
         LanScrollListItem item = (LanScrollListItem) obj;
         TDevice[] deviceArray = item.getItem();
         // A set, so an array of several devices of the same model passes that model to the group
         // only once.
         HashSet<TModel> arrayModelSet = new HashSet<>();

         for (TDevice d : deviceArray) {
            arrayModelSet.add(d.getModel());
         }
         createdGroup = createGroup(dLeftNew, dTopNew, getDeviceGroupTitle(NewLang.MATRIZ.getValue()), ADSP.getUniqueGroupId(), arrayModelSet.toArray(new TModel[0]), true, null, 0, null);
         // A single-device item sizes the new matrix from that device's panel count.
         if (deviceArray.length == 1) {
            createdGroup.setCellCount2(deviceArray[0].getPDevicePanels().length, 1);
         }
         point_.adjustInto(createdGroup);
         deviceArray[0].log("USER", "Device added to group " + createdGroup.getTitleStr());
         createdGroup.addIfAccept(deviceArray[0], point_);
         _lan.removeDevice(deviceArray[0]);
         dLeftNew += createdGroup.getWidth() + 2;
      }
      return createdGroup;
   }

   @Override
   protected void paint(Graphics2D g2d_) {
   }

   /**
    * Draws the logo 5 px from the top and 5 px left of the vertical scrollbar, e.g. width 1000,
    * logo 120, bar 14 gives x 861; when not operational the no-op image is drawn 5 px further
    * left.
    */
   @Override
   protected void paintOver(Graphics2D g2d_) {
      int leftV = getWidth() - _logo_internal.getWidth() - 5 - getScrollbarPackV().getSize();
      g2d_.drawImage(_logo_internal, leftV, 5, null);
      if (!isOperational()) {
         g2d_.drawImage(_noOp, leftV - _noOp.getWidth() - 5, 5, null);
      }
   }

   /**
    * Lays the visible children out left to right at full height: LAN, then edit, each at its own
    * width, and the work area takes whatever width is left. With a 1200 px panel, a 250 px LAN and
    * hidden edit, the work area starts at the LAN's toRight(1).
    */
   private void checkGUI() {
      if (isConstructed()) {
         int left = 0, top = 0;
         int areaHeight = getHeight();
         if (_lan != null && _lan.isVisible()) {
            _lan.setBounds(left, top, _lan.getWidth(), areaHeight);
            left = _lan.toRight(1);
         }
         if (_edit != null && _edit.isVisible()) {
            _edit.setBounds(left, top, _edit.getWidth(), areaHeight);
            left = _edit.toRight(1);
         }
         if (_work != null && _work.isVisible()) {
            _work.setBounds(left, top, getWidth() - left, areaHeight);
            left = _work.toRight(1);
         }
      }
   }

   /**
    * Every configuration change in the screen funnels here; it restarts the log-change timeout and
    * lets the concrete subclass save a temporary copy.
    */
   public final void requestSaveTemp() {
      _logChangeTimeout.restart();
      externalRequestSaveTemp();
   }

   public abstract void externalRequestSaveTemp();

   /**
    * Builds a volume panel whose callbacks go back to the work area (title check, selection, block
    * moves, removal) and to this class (saving, colour picker, messages). Visibility follows the
    * global volume button, and the panel follows the work grid.
    */
   public TPVolumeControlPanel createVolume(int volumeId_, int left_, int top_, String volumeTitle_) {
      final TPVolumeControlPanel _volume = new TPVolumeControlPanel(this, _configNoShadow, volumeId_, left_, top_, volumeTitle_) {
         @Override
         public boolean validateTitle(String title_) {
            return _work.validateTitle(title_);
         }

         @Override
         public void groupSelectedChanged() {
            _work.setSelected(this);
         }

         @Override
         public void configurationChanged() {
            requestSaveTemp();
         }

         @Override
         protected int getMaxWidth() {
            // getWidth here resolves to the volume panel's own width, not this working panel's,
            // because inherited members take precedence inside the anonymous class.
            return getWidth();
         }

         @Override
         public void openColorMenu(int left_, int top_) {
            _colorPicker.open(this, left_, top_);
         }

         @Override
         protected void doOnDeletedPanel() {
            _work.removeControl(this);
         }

         @Override
         public void onMovingBySelection(int dx_, int dy_) {
            _work.moveByBlockDragg(dx_, dy_);
         }

         @Override
         public void showConfirmYesNo(String message_, TXRChooser chooser_) {
            requestShowMessageYesNo(message_, chooser_);
         }

         @Override
         public void showMessageOK(String message_) {
            requestShowMessageOK(message_);
         }

         @Override
         public void showMessageError(String message_) {
            requestShowMessageERR(message_);
         }
      };
      _volume.setVisible(TPVolumeControlPanel.getVolumeButton().isActive());
      _work.addControl(_volume);
      _volume.setUseGrid(_work.isGridActive(), _work.getGridSize());
      return _volume;
   }

   /**
    * Only removes the panel from the shared registry; taking it off the work area is done by
    * doOnDeletedPanel.
    */
   public void removeVolume(TPVolumeControlPanel aThis_) {
      TPControlPanel.ALL_VOLUME_LIST.remove(aThis_);
   }

   public TPVolumeControlPanel getVolumeById(long childId_) {
      return TPControlPanel.ALL_VOLUME_LIST.getById(childId_);
   }

   protected abstract void requestShowMessageYesNo(String message_, TXRChooser chooser_);

   protected abstract void requestShowMessageOK(String message_);

   protected abstract void requestShowMessageERR(String message_);

   /**
    * Same wiring as createVolume, except visibility follows the processings button in the edit
    * sidebar.
    */
   public final TRProcessingControlPanel createProcessing(int processingId_, EControlPanelType proc, int left_, int top_, String processingTitle_) {
      final TRProcessingControlPanel _processing = new TRProcessingControlPanel(this, _configNoShadow, processingId_, proc, left_, top_, processingTitle_) {
         @Override
         public boolean validateTitle(String title_) {
            return _work.validateTitle(title_);
         }

         @Override
         public void groupSelectedChanged() {
            _work.setSelected(this);
         }

         @Override
         public void onMovingBySelection(int dx_, int dy_) {
            _work.moveByBlockDragg(dx_, dy_);
         }

         @Override
         public void configurationChanged() {
            requestSaveTemp();
         }

         @Override
         public void openColorMenu(int left_, int top_) {
            _colorPicker.open(this, left_, top_);
         }

         @Override
         protected void doOnDeletedPanel() {
            _work.removeControl(this);
         }

         @Override
         public void showConfirmYesNo(String message_, TXRChooser chooser_) {
            requestShowMessageYesNo(message_, chooser_);
         }

         @Override
         public void showMessageOK(String message_) {
            requestShowMessageOK(message_);
         }

         @Override
         public void showMessageError(String message_) {
            requestShowMessageERR(message_);
         }
      };
      _processing.setVisible(_edit.getProcessingsButton().isActive());
      _work.addControl(_processing);
      _processing.setUseGrid(_work.isGridActive(), _work.getGridSize());
      return _processing;
   }

   /**
    * Reuses an existing definitions panel found by the JSON's id and title; otherwise builds one
    * for the schema named by processingId and registers it. When the schema is unknown nothing is
    * created and null is returned; in all other cases the JSON is applied to the panel.
    */
   public TPControlPanel_Processing_Defs createOrLoadProcessingDefs(TJson json_, TMessageList messageList_, TXSavingFile configFile_) {
      TPControlPanel_Processing_Defs controlPanel = TPControlPanel.GetProcessingDefs(json_.getInt("id"), json_.getString("titleStr"));
      if (controlPanel == null) {
         ProcessorSchema processorSchema = ProcessorSchema.getById(json_.getInt("processingId"));
         if (processorSchema != null) {
            controlPanel = new TPControlPanel_Processing_Defs(this, EControlPanelType.processingDefs, _configNoShadow, processorSchema.getId(), 10, 8, configFile_) {
               @Override
               public void onMovingBySelection(int dx_, int dy_) {
                  _work.moveByBlockDragg(dx_, dy_);
               }

               @Override
               public void showConfirmYesNo(String message_, TXRChooser chooser_) {
                  requestShowMessageYesNo(message_, chooser_);
               }

               @Override
               public void showMessageOK(String message_) {
                  requestShowMessageOK(message_);
               }

               @Override
               public void showMessageError(String message_) {
                  requestShowMessageERR(message_);
               }

               // Nested definitions found while applying the JSON come back through this method,
               // so each gets the same reuse-or-create handling.
               @Override
               protected void createProcessingDefs(TJson t__, TMessageList messageList_, TXSavingFile _configFile_) {
                  createOrLoadProcessingDefs(t__, messageList_, _configFile_);
               }

            };
            controlPanel.setProcessorSchema(processorSchema);
            _work.addChild(controlPanel);
            controlPanel.setUseGrid(_work.isGridActive(), _work.getGridSize());
            TPControlPanel.ALL_PROCESSING_DEFS.add(controlPanel);
         }
      }
      if (controlPanel != null) {
         controlPanel.setTJson(json_, messageList_);
      } else {
         TXLogFAKE.println("Mostrar mensagem de erro.");
      }
      return controlPanel;
   }

   /**
    * Creates a user processing panel for the schema with id 2, bound to a file of the shown
    * extension, and places it on the work area with the grid settings. The panel applies nested
    * definition JSON to itself rather than creating new panels.
    */
   public void createFactoryProcessingToUser() {
      TXSavingFile _configFile = new TXSavingFile();
      _configFile.setFileDescription("Attack User Configuration File (*.atku)");
      _configFile.setExtension(".atku");
      ProcessorSchema processorSchema = ProcessorSchema.getById(2);
      TPControlPanel_ProcessingUser def = new TPControlPanel_ProcessingUser(this, EControlPanelType.processingUserCH, _configNoShadow, processorSchema.getId(), 10, 8, _configFile) {
         @Override
         public void onMovingBySelection(int dx_, int dy_) {
            _work.moveByBlockDragg(dx_, dy_);
         }

         @Override
         protected void createProcessingDefs(TJson t__, TMessageList messageList_, TXSavingFile _configFile_) {
            setTJson(t__, messageList_);
         }

         @Override
         public void showMessageError(String message_) {
            _loggedPanel.showMessageERR(NewLang.ERROR.getValue(), message_);
         }

         @Override
         public void showMessageOK(String message_) {
            _loggedPanel.showMessageOK(NewLang.SUCCESS.getValue(), message_);
         }

         @Override
         public void showConfirmYesNo(String message_, TXRChooser chooser_) {
            _loggedPanel.doConfirmRedYesNo(message_, chooser_);
         }

         @Override
         protected void onProcessorSchemaSet() {
            super.onProcessorSchemaSet(); 
         }

      };
      def.setProcessorSchema(processorSchema);
      _work.addChild(def);
      def.setUseGrid(_work.isGridActive(), _work.getGridSize());
   }

   /**
    * Asks for a file from the saved-files folder. If the chooser returns 0 or the path ends in the
    * shown suffix, the file is loaded and one definitions panel is built per entry of its
    * PROCESSINGSDEFS array; if loading fails, one default panel is built per known processor
    * schema.
    */
   public void loadFactoryProcessing() {
      TXSavingFile _configFile = new TXSavingFile();
      _configFile.setFileDescription("Attack Factory Configuration File (*.atkf)");
      _configFile.setExtension(".atkf");

      TXFileChooser _eFileChooser = new TXFileChooser(ADSPConfig.DIR_SAVEDFILES, false);
      int result = _eFileChooser.showOpenDialog2(getTXFrame(), _configFile.getFileFilterExtension());
      if ((result == 0 || _eFileChooser.getSelectedPath().endsWith("ft9ch"))) {
         //Load factory processing
         _configFile.setPath(_eFileChooser.getSelectedPath());
         if (_configFile.load()) {
            TXLogFAKE.println("Arquivo de configurações default inicializado....");
            TMessageList messageList = new TMessageList();
            _configFile.getArray(TPControlPanel_Processing_Defs.Key.PROCESSINGSDEFS).forEach(t_ -> createOrLoadProcessingDefs(t_, messageList, _configFile));
         } else {
            Collection<ProcessorSchema> processorSchemaList = ProcessorSchema.getProcessorSchemaList();
            Iterator<ProcessorSchema> iterator = processorSchemaList.iterator();
            int i = 0;
            while (iterator.hasNext()) {
               ProcessorSchema processorSchema = iterator.next();
               // iterator.remove takes each schema out of the collection returned by
               // getProcessorSchemaList as its panel is made.
               iterator.remove();
               TPControlPanel_Processing_Defs def = new TPControlPanel_Processing_Defs(this, EControlPanelType.processingDefs, _configNoShadow, processorSchema.getId(), 10, 8, _configFile) {
                  @Override
                  public void onMovingBySelection(int dx_, int dy_) {
                     _work.moveByBlockDragg(dx_, dy_);
                  }

                  @Override
                  protected void createProcessingDefs(TJson t__, TMessageList messageList_, TXSavingFile _configFile_) {
                     createOrLoadProcessingDefs(t__, messageList_, _configFile_);
                  }

                  @Override
                  public void showMessageError(String message_) {
                     _loggedPanel.showMessageERR(NewLang.ERROR.getValue(), message_);
                  }

                  @Override
                  public void showMessageOK(String message_) {
                     _loggedPanel.showMessageOK(NewLang.SUCCESS.getValue(), message_);
                  }

                  @Override
                  public void showConfirmYesNo(String message_, TXRChooser chooser_) {
                     _loggedPanel.doConfirmRedYesNo(message_, chooser_);
                  }
               };
               def.setProcessorSchema(processorSchema);
               _work.addChild(def);
               def.setUseGrid(_work.isGridActive(), _work.getGridSize());
               i++;
            }
         }
      }
   }

   /**
    * Normal and Locked enable or disable the LAN; the wait states show or hide the wait message. A
    * call with the current state does nothing.
    */
   private void setState(EState state_) {
      if (state_ != _state) {
         _state = state_;
         switch (_state) {
            case Normal:
               _lan.setEnabled(true);
               _lan.setEnabled(true);
               break;
            case Locked:
               _lan.setEnabled(false);
               _lan.setEnabled(false);
               break;
            case Wait_ON:
               this.showWait(NewLang.WAIT.getValue(), true);
               break;
            case Wait_OFF:
               this.showWait("", false);
               break;
         }
      }
   }

   /**
    * Currently only logs the request; no wait indicator is shown.
    */
   public void showWait(String message_, boolean show_) {
      TXLogFAKE.println("Implementar wait");
   }

   /**
    * Creates a device group and adds it to the work area.
    */
   public M2DeviceGroup createGroup(int left_, int top_, String groupName_, int groupId_, TModel[] models_, boolean resizeEnabled_, M2DeviceGroup mother_, int offset_, TDevice virtualDevice_) {
      //Create and adopt it.
      final M2DeviceGroup m2Group = new M2DeviceGroup(left_, top_, groupName_, groupId_, models_, resizeEnabled_, mother_, offset_, virtualDevice_) {
         // Split parts of a matrix are placed at the given left, share the parent's top and
         // models, get a fresh unique title and ID, and cannot be resized.
         @Override
         protected M2DeviceGroup createSplitteredGroup(int splitteredIndex_, int nextLeft_, M2DeviceGroup internalMother_, int internalOffset_) {
            int nextTop = getTop();
            String nextGroupName = getDeviceGroupTitle("Matriz");
            int nextGroupId = ADSP.getUniqueGroupId();
            TModel[] nextModels = models_;
            M2DeviceGroup nextGroup = createGroup(nextLeft_, nextTop, nextGroupName, nextGroupId, nextModels, false, internalMother_, internalOffset_, null);
            return nextGroup;
         }

         @Override
         protected M2DeviceGroup createNewMatrizForMother(int splitteredIndex_, M2DeviceGroup groupMother_, int internalOffset_, TDevice virtualDeviceSplitting) {
            // Places the child to the right of this group: split index 2 with a 200 px width gives
            // toRight(215). Its ID is derived from the mother's ID, and the mother is linked to
            // it.
            int nextLeft = toRight((splitteredIndex_ - 1) * getWidth() + 15);
            int nextTop = getTop();
            String nextGroupName = getDeviceGroupTitle("Matriz");
            int nextGroupId = ADSP.getUniqueGroupIdForSplitteredMatriz(groupMother_.getId());
            TModel[] nextModels = models_;
            M2DeviceGroup groupChild = createGroup(nextLeft, nextTop, nextGroupName, nextGroupId, nextModels, false, groupMother_, internalOffset_, virtualDeviceSplitting);
            groupMother_.setGroupChild(groupChild);
            return groupChild;
         }

         // Registers the group with the work area and the hardware reset list, applies the grid,
         // saves, and enables the global info button now that a group exists.
         @Override
         public void afterCreate() {
            _work.addGroupM2(this);
            setUseGrid(_work.isGridActive(), _work.getGridSize());
            //Add to hardware reset
            _hardwareReset.addItem(getGroupReset());
            configurationChanged();
            if (!M2DeviceGroup.ALL_GROUP2_LIST.isEmpty()) {
               _globalInfoPanelButton.setEnabled(true);
            }
         }

         // Mirrors afterCreate: detaches the group from the work area, firmaker and reset lists,
         // frees its unique ID, saves, and disables the info button once no group is left.
         @Override
         public void afterDelete() {
            _work.removeGroupM2(this);
            _firmaker.removeItem(getFirmakerGroupItem());
            _hardwareReset.removeInput(getGroupReset());
            _firmakerReset.removeInput(getFirmakerReset());
            ADSP.removeUniqueID(getId());
            configurationChanged();
            if (M2DeviceGroup.ALL_GROUP2_LIST.isEmpty()) {
               _globalInfoPanelButton.setEnabled(false);
            }
         }

         // Keeps the firmaker and firmaker-reset lists in step with whether the group currently
         // has a firmaker.
         @Override
         protected void onFirmakerChanged() {
            if (hasFirmaker()) {
               _firmaker.addItem(getFirmakerGroupItem());
               _firmakerReset.addItem(getFirmakerReset());
            } else {
               _firmaker.removeItem(getFirmakerGroupItem());
               _firmakerReset.removeInput(getFirmakerReset());
            }
         }

         @Override
         protected void onGroupSelectionChanged() {
            _work.setSelected(this);
         }

         @Override
         protected void configurationChanged() {
            requestSaveTemp();
         }

         @Override
         public void onMovingBySelection(int dx_, int dy_) {
            _work.moveByBlockDragg(dx_, dy_);
         }

         @Override
         protected boolean isEditing() {
            return TWorkingPanel.this.isEditing();
         }

         // A released physical device not in dual mode goes back to the LAN; its links to the
         // devices above and below are cut on both sides so no array still points at it, and it is
         // then reset with ALL_1.
         @Override
         public void onReleased(TDevice device_) {
            //Add device to Lan after release it
            if (device_.isPhysical() && !device_.isDualMode()) {
               _lan.addDevice(device_);
               if (device_.getTopDevice() != null) {
                  device_.getTopDevice().setBottomDevice(null);
                  device_.setTopDevice(null);
               }
               if (device_.getBottomDevice() != null) {
                  device_.getBottomDevice().setTopDevice(null);
                  device_.setBottomDevice(null);
               }
               device_.reset(TOperation.ResetType.ALL_1);
               if (lib.logAll) {
                  TXLogFAKE.println("Precisamos checar se o device released já teve o volume retirado");
               }
            }
         }

         @Override
         protected boolean validateTitle(String title_) {
            return _work.validateTitle(title_);
         }

         // Both drag hooks are synchronized on the group instance; a drag inside a group is not
         // from the LAN, so both adders are marked accordingly before the shared handler runs.
         @Override
         synchronized protected void deviceDragMove(TXAreaDragControlListener<TDevice> drag_) {
            DRAG_MOVER.setFromLan(false);
            DRAG_ADDER.setFromLan(false);
            onDeviceDragMove(drag_, true);
         }

         @Override
         synchronized protected void deviceDragEnd(TXAreaDragControlListener<TDevice> drag_) {
            onDeviceDragEnd(drag_);
         }
      };//End of group2 creation
      // afterCreate is called only after the anonymous subclass is fully built, so the group is
      // registered once with its overrides in place; the editing flag is then copied from the edit
      // sidebar.
      m2Group.afterCreate();
      m2Group.setIsEditing(isEditing());
      return m2Group;
   }

   public boolean isEditing() {
      return _edit.isEditing();
   }

   /**
    * Each of these actions is handed to TMenu.checkPermissions together with a button and the
    * user's permission flag; each one switches its feature off, closing the panel or forcing the
    * button inactive.
    */
   private final Runnable _noPermissionLan = () -> {
      _lan.getShowButton().setActiveForced(false, true);
   };
   private final Runnable _noPermissionEdit = () -> {
      _edit.getOpenButton().setActiveForced(false, true);
   };
   private final Runnable _noPermissionVolume = () -> {
      TPVolumeControlPanel.getVolumeButton().setActiveForced(false, true);
   };
   private final Runnable _noPermissionProcessing = () -> {
      _edit.getProcessingsButton().setActiveForced(false, true);
   };
   private final Runnable _noPermissionParameters = new Runnable() {
      @Override
      public void run() {
         _parameters.close();
      }
   };
   private final Runnable _noPermissionFirmaker = new Runnable() {
      @Override
      public void run() {
         _firmaker.close();
      }
   };
   /**
    * Losing the reset permission also restores the button text and pushes the disabled state to
    * every panel.
    */
   private final Runnable _noPermissionReset = new Runnable() {
      @Override
      public void run() {
         _enableReset.setActiveForced(false, false);
         _enableReset.setText(NewLang.DIAMOND_RESET.getValue());
         changeResetState(false);
      }
   };
   private final Runnable _noPermissionSolo = new Runnable() {
      @Override
      public void run() {
         _enableSolo.setActiveForced(false, false);
         changeSoloState(false);
      }
   };
   private final Runnable _noPermissionMute = new Runnable() {
      @Override
      public void run() {
         _enableMute.setActiveForced(false, false);
         changeMuteState(false);
      }
   };
   private final Runnable _noPermissionConfiguration = new Runnable() {
      @Override
      public void run() {
         _configPanel.getOpenButton().setActiveForced(false, false);
      }
   };
   private final Runnable _noPermissionInfoPanel = new Runnable() {
      @Override
      public void run() {
         setGlobalInfoPanelMetersOn(false);
      }
   };

   /**
    * Checks each guarded button against one permission of the logged user, then lets the edit
    * sidebar check its own buttons.
    */
   public void checkPermissions(TMenu _mainMenu, TUser loggedUser_) {
      _mainMenu.checkPermissions(_lan.getShowButton(), loggedUser_.hasPermission(TPermission.LAN_ADMIN), _noPermissionLan);
      _mainMenu.checkPermissions(_edit.getOpenButton(), loggedUser_.hasPermission(TPermission.WORCONF_EDIT), _noPermissionEdit);
      _mainMenu.checkPermissions(TPVolumeControlPanel.getVolumeButton(), loggedUser_.hasPermission(TPermission.VOLUME_VIEW), _noPermissionVolume);
      _mainMenu.checkPermissions(_edit.getProcessingsButton(), loggedUser_.hasPermission(TPermission.PROCESSING_VIEW), _noPermissionProcessing);
      _mainMenu.checkPermissions(_firmaker.getOpenButton(), loggedUser_.hasPermission(TPermission.FIRMAKER_VIEW), _noPermissionFirmaker);
      _mainMenu.checkPermissions(_enableReset, loggedUser_.hasPermission(TPermission.RESET_ADMIN), _noPermissionReset);
      _mainMenu.checkPermissions(_enableSolo, loggedUser_.hasPermission(TPermission.SOLO_ADMIN), _noPermissionSolo);
      _mainMenu.checkPermissions(_enableMute, loggedUser_.hasPermission(TPermission.MUTE_ADMIN), _noPermissionMute);
      _mainMenu.checkPermissions(_globalInfoPanelButton, loggedUser_.hasPermission(TPermission.INFOPANEL_VIEW), _noPermissionInfoPanel);
      _mainMenu.checkPermissions(_configPanel.getOpenButton(), loggedUser_.hasPermission(TPermission.GLOBALCONF_VIEW), _noPermissionConfiguration);
      _edit.checkPermisions(loggedUser_);
   }

   /**
    * Protocol byte 1 versions the block; setJSON_SystemData ignores blocks whose protocol is 0 or
    * less.
    */
   public TJson getJSON_SystemData() {
      TJson json = new TJson();
      json.addByte("protocol", (byte) 1);
      json.addInt("workVirtualWidth", _work.getVirtualWidth());
      json.addInt("workVirtualHeight", _work.getVirtualHeight());
      return json;
   }

   /**
    * A null block or one with protocol 0 or less leaves the virtual work size unchanged.
    */
   public void setJSON_SystemData(TJson json_) {
      if (json_ != null) {
         byte protocolVersion = json_.getByte("protocol");
         if (protocolVersion > 0) {
            int workVirtualWidth = json_.getInt("workVirtualWidth");
            int workVirtualHeight = json_.getInt("workVirtualHeight");
            _work.setVirtualDimensions(workVirtualWidth, workVirtualHeight);
         }
      }
   }

   /**
    * Records which views and global toggles were active so setMenuJSON can restore them; reset is
    * saved here but not restored.
    */
   public TJson getJSON_Menu() {
      TJson json = new TJson();
      json.addByte("protocol", (byte) 1);
      json.addBoolean("lanActive", _lan.getShowButton().isActive());
      json.addBoolean("editActive", _edit.getOpenButton().isActive());
      json.addBoolean("showVolumes", TPVolumeControlPanel.getVolumeButton().isActive());
      json.addBoolean("showProcessing", _edit.getProcessingsButton().isActive());
      json.addBoolean("enableSolo", _enableSolo.isActive());
      json.addBoolean("enableMute", _enableMute.isActive());
      json.addBoolean("enableReset", _enableReset.isActive());
      json.addInt("linkMode", TRLinkMode.getLinkMode().getId());
      return json;
   }

   /**
    * json_ must be non-null. Solo and mute are applied to their buttons and then pushed through
    * the change methods so groups and volumes update; whatever the file holds, reset always ends
    * disabled after loading.
    */
   public void setMenuJSON(TJson json_) {
      byte protocolVersion = json_.getByte("protocol");
      if (protocolVersion > 0) {
         _lan.getShowButton().setActive(json_.getBoolean("lanActive"));
         _edit.getOpenButton().setActive(json_.getBoolean("editActive"));
         TPVolumeControlPanel.getVolumeButton().setActive(json_.getBoolean("showVolumes"));
         _edit.getProcessingsButton().setActive(json_.getBoolean("showProcessing"));
         _enableSolo.setActive(json_.getBoolean("enableSolo"), false);
         changeSoloState(_enableSolo.isActive());
         _enableMute.setActive(json_.getBoolean("enableMute"), false);
         changeMuteState(_enableMute.isActive());
         _configPanel.setLinkMode(TRLinkMode.evaluate(json_.getInt("linkMode")));
      }
      _enableReset.setActiveForced(false, false);
      changeResetState(false);
   }

   public TJson getJSON_Param() {
      return _parameters.getTJson();
   }

   public void setParamJSON(TJson tJson_) {
      _parameters.setTJson(tJson_);
   }

   /**
    * Attaches the LAN, edit and work areas in that order, lays them out, and enables the
    * log-change timeout.
    */
   public void afterLogin(TUser loggedUser_) {
      checkChild(_lan, true);
      checkChild(_edit, true);
      checkChild(_work, true);
      checkGUI();
      _logChangeTimeout.setEnabled(true);
   }

   @Override
   protected void resizeNeed() {
      super.resizeNeed();
      checkGUI();
   }

   /**
    * Attaches or detaches the area; a null area is ignored.
    */
   private void checkChild(final TXRArea area_, boolean isEnabled_) {
      if (area_ != null) {
         if (isEnabled_) {
            this.internalAddChild(area_);
         } else {
            this.internalRemoveChild(area_);
         }
      }
   }

   /**
    * Tells the edit sidebar the models are ready and puts the single device info panel on the work
    * area.
    */
   public void init() {
      _edit.modelInitialized();
      _work.addChild(TRDeviceInfoPanel.getInstance());
   }

   /**
    * A new connection's device appears in the LAN list and the security panel is refreshed.
    */
   public void endpointCreated(TCPConnectionEndPoint endPoint_) {
      TXLog.info(TXLog.NEWLOG_GLOBAL, "Core - EndPoint created: " + endPoint_);
      _lan.addDevice(endPoint_.getDevice());
      _securityGlobalMsg.updateGUI(true);
      _securityGlobalMsg.updateGUI_onDeviceCreationEvent();
   }

   public void endpointRemoved(TCPConnectionEndPoint endPoint) {
      TXLog.info(TXLog.NEWLOG_GLOBAL, "Core - EndPoint removed: " + endPoint);
      _lan.removeDevice(endPoint.getDevice());
      _securityGlobalMsg.updateGUI_onDeviceCreationEvent();
   }

   public boolean isResetEnabled() {
      return _enableReset.isActive();
   }

   /**
    * Pushes the reset flag to the edit sidebar, every volume, processing and definitions panel,
    * and the parameters panel.
    */
   private void changeResetState(boolean isResetEnabled_) {
      _edit.setResetEnabled(isResetEnabled_);
      TPControlPanel.ALL_VOLUME_LIST.values().forEach(volume_ -> volume_.setResetEnabled(isResetEnabled_));
      TPControlPanel.ALL_PROCESSING_LIST.values().forEach(processing_ -> processing_.setResetEnabled(isResetEnabled_));
      TPControlPanel.ALL_PROCESSING_DEFS.forEach(processingDef_ -> processingDef_.setResetEnabled(isResetEnabled_));
      _parameters.setResetEnabled(isResetEnabled_);
   }

   /**
    * Every group, the info panel (if built) and every volume re-evaluate their controls; the
    * button is forced to the new state, the edit sidebar and device info panel are updated, and
    * the change is saved.
    */
   private void changeSoloState(boolean isSoloEnabled_) {
      M2DeviceGroup.ALL_GROUP2_LIST.forEach(new Consumer<M2DeviceGroup>() {
         @Override
         public void accept(M2DeviceGroup t_) {
            t_.checkEnable();
         }
      });
      _enableSolo.setActiveForced(isSoloEnabled_, false);
      if (_globalInfoPanelPacker != null) {
         _globalInfoPanelPacker.checkEnable();
      }
      TPControlPanel.ALL_VOLUME_LIST.values().forEach(t_ -> {
         t_.checkEnable();
      });
      _edit.setRemoveSoloEnabled(isSoloEnabled_);
      TRDeviceInfoPanel.setGlobalSoloEnabled(isSoloEnabled_);
      requestSaveTemp();
   }

   /**
    * Same propagation as solo, minus the edit sidebar's remove-solo control.
    */
   private void changeMuteState(boolean isMuteEnabled_) {
      M2DeviceGroup.ALL_GROUP2_LIST.forEach(new Consumer<M2DeviceGroup>() {
         @Override
         public void accept(M2DeviceGroup t_) {
            t_.checkEnable();
         }
      });
      _enableMute.setActiveForced(isMuteEnabled_, false);
      if (_globalInfoPanelPacker != null) {
         _globalInfoPanelPacker.checkEnable();
      }
      TPControlPanel.ALL_VOLUME_LIST.values().forEach(t_ -> {
         t_.checkEnable();
      });
      TRDeviceInfoPanel.setGlobalMuteEnabled(isMuteEnabled_);
      requestSaveTemp();
   }

   public boolean isShowTemperature() {
      return false;
   }

   /**
    * Resets and resyncs every physical device, then resyncs groups, volumes and processing panels.
    * The panel loops run over snapshot copies, so delete() may change the registries mid-loop;
    * volumes are deleted only when not internal and null, processing panels whenever null. The
    * firmaker is then confirmed and the FIR sent.
    */
   public void resync() {
      TDevice.ALL_DEVICE_LIST.values().forEach(d -> {
         if (d.isPhysical()) {
            d.reset(TOperation.ResetType.ALL_1);
            d.resync();
            TXLogFAKE.println("Device inside all device list: " + d);
         }
      });
      new ArrayList<>(M2DeviceGroup.ALL_GROUP2_LIST).forEach(new Consumer<M2DeviceGroup>() {
         @Override
         public void accept(M2DeviceGroup t_) {
            t_.resync();
         }
      });
      new ArrayList<>(TPControlPanel.ALL_VOLUME_LIST.values()).forEach(new Consumer<TPVolumeControlPanel>() {
         @Override
         public void accept(final TPVolumeControlPanel t_) {
            if (!t_.isInternal() && t_.isNull()) {
               t_.delete();
            } else {
               t_.resync();
            }
         }
      });
      new ArrayList<>(TPControlPanel.ALL_PROCESSING_LIST.values()).forEach(new Consumer<TRProcessingControlPanel>() {
         @Override
         public void accept(final TRProcessingControlPanel t_) {
            if (t_.isNull()) {
               t_.delete();
            } else {
               t_.resync();
            }
         }
      });
      _firmaker.confirm();
      _loggedPanel.getADSP().getAFMG().sendFir(false);
   }

   public boolean isSoloEnabled() {
      return _enableSolo.isActive();
   }

   public boolean isMuteEnabled() {
      return _enableMute.isActive();
   }

   /**
    * Created on first use; closing it switches the listed devices' meters off.
    */
   private ZoomedInfoPanelPacker getGlobalInfoPanelPacker() {
      if (_globalInfoPanelPacker == null) {
         _globalInfoPanelPacker = new ZoomedInfoPanelPacker(_txScrollbarPackV) {
            @Override
            protected void configurationChanged() {

            }

            @Override
            protected void doOnClose() {
               setGlobalInfoPanelMetersOn(false);
            }
         };
      }
      return _globalInfoPanelPacker;
   }

   /**
    * Turns the old devices' meters off first, then refills the packer with every device panel of
    * every group with its index in that group. The inner width is the largest value addPanel
    * returned plus 10, e.g. 480 gives 490, and the device set is replaced with the loaded devices.
    */
   private void reloadGlobalInfoPanel() {
      setGlobalInfoPanelMetersOn(false);
      HashSet<TDevice> loadedDeviceList = new HashSet<>();
      ZoomedInfoPanelPacker globalInfoPanelPacker = getGlobalInfoPanelPacker();
      globalInfoPanelPacker.clearPanels();
      int maxValue = 0;
      for (M2DeviceGroup group : M2DeviceGroup.ALL_GROUP2_LIST) {
         List<TPDevice> devicePanelList = group.getDevicePanelList();
         for (int i = 0; i < devicePanelList.size(); i++) {
            TPDevice panel = devicePanelList.get(i);
            int currentValue = globalInfoPanelPacker.addPanel(group, panel, i);
            maxValue = Math.max(currentValue, maxValue);
            loadedDeviceList.add(panel.getDevice());
         }
      }
      globalInfoPanelPacker.setInternalWidth(maxValue + 10);
      _globalInfoPanelDevices.clear();
      _globalInfoPanelDevices.addAll(loadedDeviceList);
      globalInfoPanelPacker.sort(false);
      globalInfoPanelPacker.checkEnable();
   }

   private void setGlobalInfoPanelMetersOn(boolean isMetersOn_) {
      // Iterates over a copy of the device set.
      for (TDevice device : new ArrayList<>(_globalInfoPanelDevices)) {
         device.setVUsOn(isMetersOn_);
      }
   }

   /**
    * Loads the firmaker JSON into the AFMG handler and sends the FIR.
    */
   protected void createFIR(TJsonArray jsonArray_) {
      AFMG_Handler afmg = _loggedPanel.getADSP().getAFMG();
      afmg.setTJson(jsonArray_);
      afmg.sendFir(false);
   }

   private TJsonArray getJSON_Firmaker() {
      return _loggedPanel.getADSP().getAFMG().getTJson();
   }

   public float getSoundVelocity() {
      return _parameters.getSoundVelocity();
   }

   public void showVolumes(boolean volumeEnabled_) {
      _edit.setVolumeEnabled(volumeEnabled_);
      TPControlPanel.ALL_VOLUME_LIST.showAll(volumeEnabled_);
      requestSaveTemp();
   }

   private void executeLogChangeInfo() {
      TPControlPanel.executeStaticLogChangeInfo();
   }

   /**
    * Rebuilds the whole file in a fixed key order: protocol, system data, type, menu, parameters,
    * groups, group devices, volumes, processings, firmaker, file data. Only an AS_IS save counts
    * as a user request; it also writes a USB file next to the saved file, e.g. show.atk gives
    * show_USBFILE.bin, and only user requests show a result message.
    */
   final public void writeFile(TXSavingFile cFile, ELoadingType savingType_, TJson filedataJson_) {
      cFile.clear();
      cFile.addByte(TLoggedPanel.Key.PROTOCOL, (byte) 1);
      cFile.addTJson(TLoggedPanel.Key.SystemData, getJSON_SystemData());
      cFile.addByte(TLoggedPanel.Key.CONFIGTYPE, savingType_.getType());
      cFile.addTJson(TLoggedPanel.Key.MENU, getJSON_Menu());
      cFile.addTJson(TLoggedPanel.Key.PARAMETERS, getJSON_Param());
      cFile.addTJson(TLoggedPanel.Key.GROUPS, M2DeviceGroup.GetTJson());
      cFile.addTJson(TLoggedPanel.Key.DEVICES_ON_ALLGROUPLIST, M2DeviceGroup.GetTJson_Devices());
      cFile.addArray(TLoggedPanel.Key.VOLUMES, TPControlPanel.GetTJsonArray_Volumes());
      cFile.addArray(TLoggedPanel.Key.PROCESSINGS, TPControlPanel.GetTJsonArray_Processings());
      cFile.addArray(TLoggedPanel.Key.FIRMAKER, getJSON_Firmaker());
      cFile.addTJson(TLoggedPanel.Key.FILENAME, filedataJson_);
      boolean isUserRequest = savingType_ == ELoadingType.AS_IS;
      boolean success = false;
      // success becomes true only when the save and the USB file both succeed, so a failed USB
      // write reports the whole save as an error even though the main file was written.
      if (cFile.save(isUserRequest)) {
         if (isUserRequest) {
            try {
               writeUSBFile(new TXFile(cFile.getPath().replace(".atk", "_USBFILE.bin")));
               success = true;
            } catch (IOException ex) {
               Logger.getLogger(TWorkingPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
         }
      }
      if (isUserRequest) {
         if (success) {
            requestShowMessageOK(NewLang.SAVECONFIG_SUCCESS.getValue());
         } else {
            requestShowMessageERR(NewLang.SAVECONFIG_ERROR.getValue());
         }
      }
   }

   /**
    * Nothing is written when no device exists; otherwise the first device's USB save stream is
    * written to the file.
    */
   private void writeUSBFile(TXFile usbFile_) throws IOException {
      if (TDevice.GetAllDevicesList().size() > 0) {
         if (usbFile_.create(true, false)) {
            TXStreamWriter usbStream = TXStreamWriter.create();
            usbStream.writeByteArrayOnly(TDevice.GetAllDevicesList().getByIndex(0).getUSBSaveStream().getByteArray());
            usbFile_.write(usbStream.getByteArray());
            usbFile_.close();
         }
      }
   }
   boolean debugReturn = false;

   /**
    * Returns false and changes nothing when the protocol byte is 0 or less. Otherwise clears every
    * panel, group and unique ID so the file's IDs can be reused, then restores the parts in
    * dependency order: system data, menu, parameters, groups, group devices (not for REFERENCE),
    * volumes, processings, FIR. The loading flag is cleared in finally, and solo and mute are
    * evaluated once at the end.
    */
   final public boolean loadConfiguration(TXSavingFile configFile_, ELoadingType loadingMethod_, ArrayList<TRSavingDeviceInfo> deviceInfoList_) {
      byte tProtocol = configFile_.getByte(TLoggedPanel.Key.PROTOCOL);
      if (tProtocol > 0) {
         //Remove all controls before.
         _loadingConfiguration = true;
         try {
            TPControlPanel.ClearAll();
            M2DeviceGroup.ClearAll();
            //Clear all ADSP UniqueIds
            ADSP.clearUniqueID();
            //system data.
            setJSON_SystemData(configFile_.getTJson(TLoggedPanel.Key.SystemData));
            //Configuration Type saved on this file.
            configFile_.getByte(TLoggedPanel.Key.CONFIGTYPE);
            //Menus
            setMenuJSON(configFile_.getTJson(TLoggedPanel.Key.MENU));
            //Parameters
            setParamJSON(configFile_.getTJson(TLoggedPanel.Key.PARAMETERS));
            //Group loading
            M2DeviceGroup.SetTJson(this, configFile_.getTJson(TLoggedPanel.Key.GROUPS), loadingMethod_);
            //M2DeviceGroup load devices
            if (loadingMethod_ != ELoadingType.REFERENCE) {
               M2DeviceGroup.SetTJson_Devices(deviceInfoList_, configFile_.getTJson(TLoggedPanel.Key.DEVICES_ON_ALLGROUPLIST));
               configFile_.getTJson(TLoggedPanel.Key.DEVICES_ON_ALLGROUPLIST);
            }
            //Volumes
            TMessageList messageList = new TMessageList();
            configFile_.getArray(TLoggedPanel.Key.VOLUMES).forEach(t_ -> {
               // Panels are created at 0,0 with a placeholder title under their saved ID, and the
               // saved JSON is applied right after; all entries share one message list.
               TPVolumeControlPanel volumeCreated = createVolume(t_.getInt("id"), 0, 0, "TemporaryName");
               volumeCreated.setTJson(t_, messageList);
            });
            //Processings
            configFile_.getArray(TLoggedPanel.Key.PROCESSINGS).forEach(t_ -> {
               TRProcessingControlPanel controlPanel = createProcessing(t_.getInt("id"), EControlPanelType.evaluateByID(t_.getInt("type")), 0, 0, "TemporaryName");
               controlPanel.setTJson(t_, messageList);
            });
            //SendFir at system.
            createFIR(loadingMethod_ == ELoadingType.REFERENCE ? TJsonArray.NULL : configFile_.getArray(TLoggedPanel.Key.FIRMAKER));
         } finally {
            _loadingConfiguration = false;
         }
         checkGlobalMuteSolo();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Recreates each saved device as an endpoint and puts each of its panels into the saved row and
    * column of the saved group, taking the device off the LAN. afterDeviceAdded runs only when the
    * group of the last panel exists, since group keeps the value from the last iteration; null
    * entries are skipped.
    */
   protected void createDevices(ArrayList<TRSavingDeviceInfo> savingDeviceInfo_) {
      for (TRSavingDeviceInfo d : savingDeviceInfo_) {
         if (d != null) {
            TCPConnectionEndPoint endpoint = ADSP.getInstance().createDevice(d);
            TJson jsonMain = d.getJsonMain();
            TJson json = jsonMain.getTJson("deviceJSON");
            int panelLen = json.getInt("panel.len");
            M2DeviceGroup group = null;
            for (int i = 0; i < panelLen; i++) {
               TJson array = json.getTJson("panel." + i);
               TXLogFAKE.println(array);
               int groupId = array.getInt("panel.cell.group");
               group = M2DeviceGroup.GetGroupById(groupId);
               if (group != null) {
                  endpointRemoved(endpoint);
                  int row = array.getInt("panel.cell.row");
                  int col = array.getInt("panel.cell.col");
                  group.setPDevice(endpoint.getDevice().getPDevice(i), row, col);
               }
            }
            if (group != null) {
               group.afterDeviceAdded(endpoint.getDevice());
            }
         }
      }
   }

   public boolean isLoadingConfiguration() {
      return _loadingConfiguration;
   }

   /**
    * Skipped during loading and while already running. If any volume is soloed, every volume gets
    * the muted-by-another-solo state and the blink timer starts; otherwise that state is cleared
    * on all volumes and the timer runs only while some volume is still muted.
    */
   public void checkGlobalMuteSolo() {
      if (!_loadingConfiguration) {
         if (!checkingGlobalMuteSolo) {
            checkingGlobalMuteSolo = true;
            boolean anySolo = false;
            for (TPVolumeControlPanel volume : TPControlPanel.ALL_VOLUME_LIST.values()) {
               if (volume.isSolo()) {
                  anySolo = true;
                  break;
               }
            }
            if (!anySolo) {
               for (TPVolumeControlPanel volume : TPControlPanel.ALL_VOLUME_LIST.values()) {
                  volume.setMute(TAVolumeState.State.MUTE_BY_ANOTHERSOLO, false);
               }
               boolean anyMute = false;
               for (TPVolumeControlPanel volume : TPControlPanel.ALL_VOLUME_LIST.values()) {
                  if (volume.isMute()) {
                     anyMute = true;
                     break;
                  }
               }
               if (anyMute) {
                  MUTESOLO_TIMER.start();
               } else {
                  MUTESOLO_TIMER.stop();
               }
            } else {
               for (TPVolumeControlPanel volume : TPControlPanel.ALL_VOLUME_LIST.values()) {
                  volume.setMute(TAVolumeState.State.MUTE_BY_ANOTHERSOLO, true);
               }
               MUTESOLO_TIMER.start();
            }
            checkingGlobalMuteSolo = false;
         }
      }
   }

   public boolean showDeviceArrayColor() {
      return true;
   }

   /**
    * Normal and Locked control the LAN's enabled state; the wait states show or hide the wait
    * message.
    */
   private enum EState {
      Normal, Locked, Wait_ON, Wait_OFF
   }

   final public IUserLoader getUserLoader() {
      return _userPanel.getUserLoader();
   }

   public TRColorPicker getColorPicker() {
      return _colorPicker;
   }

   public void executeLogout() {
      _logChangeTimeout.setEnabled(false);
   }

   public void updateLinks() {
      _work.updateLinkMode();
   }

   public TWork getWork() {
      return _work;
   }

   public TLan getLan() {
      return _lan;
   }

   public void showUserPanel(boolean active_) {
      _userPanel.moveToTop(active_);
      _userPanel.setVisible(true);
   }

   public void showLinksMessage(TXRChooser linkChooser_) {
      _linkMessage.show(NewLang.LINK_MESSAGE_TITLE.getValue(), NewLang.LINK_MESSAGE.getValue(), linkChooser_);
   }

   public void changePassword() {
      _userPanel.changePassword();
   }

   public void updateSecurityMsg_onReconnect() {
      _securityGlobalMsg.updateGUI_onDeviceCreationEvent();
   }

   public boolean isOperational() {
      return _isOperational;
   }

   /**
    * Recomputes the flag from the device registry and always logs the result.
    */
   public void updateOperationalStatus() {
      _isOperational = internalCheckOperationalStatus();
      TXLog.forceInfo("OperationStaus: %s", _isOperational);
   }

   /**
    * Only known physical devices count; the first non-operational one makes the result false, and
    * an empty registry gives true.
    */
   private boolean internalCheckOperationalStatus() {
      for (TDevice device : TDevice.ALL_DEVICE_LIST.values()) {
         if (device instanceof TDevice_Known) {
            if (device.isPhysical()) {
               if (!device.isOperational()) {
                  return false;
               }
            }
         }
      }
      return true;
   }

   /**
    * Resets every group first, then every device, volume and processing panel with the same reset
    * type.
    */
   private final static void reset(TOperation.ResetType resetType_) {
      for (M2DeviceGroup group : M2DeviceGroup.ALL_GROUP2_LIST) {
         group.resetGroup();
      }
      for (TDevice d : TDevice.ALL_DEVICE_LIST.values()) {
         d.reset(resetType_);
      }
      for (TPVolumeControlPanel volume : TPControlPanel.ALL_VOLUME_LIST.values()) {
         volume.reset(resetType_);
      }
      for (TRProcessingControlPanel processing : TPControlPanel.ALL_PROCESSING_LIST.values()) {
         processing.reset(resetType_);
      }
   }

}
