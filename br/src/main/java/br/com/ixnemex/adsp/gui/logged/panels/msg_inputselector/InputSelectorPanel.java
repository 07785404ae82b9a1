/*
 * Shows a dialog where the user picks input sources per device, either in a stereo/redundant list
 * or, when enabled at construction, a multichannel list. Each layout has its own scroll list of
 * per-device items sharing the same bounds, and only the list matching _showingMode is visible.
 * The mode checkboxes change _showingMode alone; _currentMode changes only when confirmCurrentMode
 * commits, which pushes each item's values to its TPDevice. Confirm and the reset paths then call
 * the abstract configurationChanged hook. Layout is recomputed by checkGUI after resizes, mode
 * switches and each time the dialog becomes visible.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceCell;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.InputSelectorDualHeader;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.InputSelectorDualProcessorListItem;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode.TRInputSelectorHEADER;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode.TRInputSelectorProcessorListItem;

import java.awt.Graphics2D;
import java.util.Comparator;
import java.util.function.Consumer;

import resources.Images;

import x.etc.lib;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;

/**
 * Subclasses supply the group title and react to committed changes through the three abstract
 * hooks.
 */
public abstract class InputSelectorPanel extends TXRMessageShadowBox<TLoggedPanel> {

  public final static int CHECKBOX_WIDTH = 50;
  public final static int DIVISOR = 23;
  public final static int CHANNEL_CELL_WIDTH = 143;
  public final static int CHANNEL_CELL_GAP = 1;
  public final static int BACKUP_LABELS_WIDTH = 80;
  public final static int CHANNEL_CELL_COUNT = 6;
  /**
   * Shared by both list headers and the mode area, so the mode area lines up with the header band
   * it is laid over.
   */
  private final static int HEADER_HEIGHT = 80;
  private final static int MODE_AREA_WIDTH = 200;
  /**
   * Height kept free at the bottom for the cancel, confirm and reset buttons.
   */
  private final static int BUTTONS_AREA_HEIGHT = 50;
  private final static int MODE_AREA_MARGIN = 10;

  private enum Mode {
    STEREO_REDUNDANT,
    MULTICHANNEL
  }

  /**
   * Mode last committed by confirmCurrentMode, while _showingMode is the one on screen and may not
   * be confirmed yet.
   */
  private Mode _currentMode = Mode.STEREO_REDUNDANT;
  private Mode _showingMode = _currentMode;
  /**
   * Fixed at construction; when false the mode area is never added and setCurrentMode ignores
   * MULTICHANNEL.
   */
  private final boolean _enableMultiChannel;

  private final TXScrollList<TRInputSelectorProcessorListItem> _stereoPanelArray;
  private final TXScrollList<InputSelectorDualProcessorListItem> _multiChannelPanelArray;

  private final TXRButton _confirm;
  private final TXRButton _cancel;
  private final TXRButton _reset;

  private final TXRArea _modeArea;
  private final TXRButtonCheckbox _stereoMode;
  private final TXRButtonCheckbox _multiChannelMode;
  private final TXRStringRenderer _modeTitle;
  private final TXRStringRenderer _stereoModeText;
  private final TXRStringRenderer _multiChannelModeText;
  private final TXRStringRenderer _groupTitle;

  /**
   * Assigned as the last constructor step, so checkGUI and the visibility handler do nothing for
   * callbacks that arrive before the fields are set.
   */
  private final boolean _constructed;

  public InputSelectorPanel(final TLoggedPanel loggedPanel_, final TXRDialogConfig dialog_, final TXScrollbarPack scrollbarPackV_, final boolean enableMultiChannel_) {
    // Fixed 1098 x 600 size at the origin.
    super(loggedPanel_, 0, 0, 1098, 600, dialog_);

    _enableMultiChannel = enableMultiChannel_;

    final ADSPConfig config = ADSPConfig.getInstance();

    this.setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.INPUTSELECTOR.getValue(), dialog_, true, null) {
      @Override
      protected void onTitleChanged() {
      }
    });

    //<editor-fold defaultstate="collapsed" desc="Buttons section">
    internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL, config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
      @Override
      protected void actionPerformed() {
        // Closes without committing; the pending mode is discarded because the visibility handler
        // copies _currentMode back into _showingMode on the next show.
        InputSelectorPanel.this.close();
      }
    });

    internalAddChild(_confirm = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CONFIRM, config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
      @Override
      protected void actionPerformed() {
        // Commits the shown mode, notifies the subclass, then closes.
        InputSelectorPanel.this.confirm(true);
      }
    });

    internalAddChild(_reset = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.RESET, config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
      @Override
      protected void actionPerformed() {
        // Reset runs only after the user answers yes in the confirmation dialog.
        loggedPanel_.getWorkingPanel().confirmRed_YesNo(NewLang.CONFIRM.getValue(), NewLang.INPUTSELECTORV2_RESETMESSAGE.getValue(), new TXRChooser() {
          @Override
          protected void onYes() {
            InputSelectorPanel.this.resetCurrentMode();
          }
        });
      }
    });
    //</editor-fold>

    /* Stereo Panel List */
    _stereoPanelArray = new TXScrollList(-1, -1, -1, -1, scrollbarPackV_, null, config.getColors().APP_BACKGROUND_DARK1, config.getColors().APP_BORDER_DARK);
    _stereoPanelArray.setHeader(new TRInputSelectorHEADER(HEADER_HEIGHT) {

      @Override
      protected String getGroupName() {
        // With multichannel enabled the header shows no group name, and the group name appears in
        // the dialog title instead.
        return _enableMultiChannel ? "" : InputSelectorPanel.this.getGroupTitle();
      }

      @Override
      protected int getScrollSize() {
        return _stereoPanelArray.getVerticalBarWidth();
      }

      @Override
      protected void select(final SELECTION selection_) {
        // One-element array so the anonymous Consumer can increment a counter held by the
        // enclosing method.
        final int[] activeCount = {0};

        _stereoPanelArray.forEach(new Consumer<TRInputSelectorProcessorListItem>() {
          @Override
          public void accept(final TRInputSelectorProcessorListItem item_) {
            if (item_.isSelected(selection_)) {
              activeCount[0]++;
            }
          }
        });

        // Toggles the whole column: if every item already has this selection, all are cleared,
        // otherwise all are set. With 3 items and 3 selected, select is false; with 2 of 3
        // selected it is true; with an empty list 0 equals 0, so select is false and nothing is
        // changed.
        final boolean select = activeCount[0] != _stereoPanelArray.getItemCount();

        _stereoPanelArray.forEach(new Consumer<TRInputSelectorProcessorListItem>() {
          @Override
          public void accept(final TRInputSelectorProcessorListItem item_) {
            item_.allSelection(selection_, select);
          }
        });
      }
    });

    this.internalAddChild(_stereoPanelArray);

    // Clicking a row must not select it; checkGUI sets this again after each relayout.
    _stereoPanelArray.setSelectOnClick(false);

    /* Multi Channel Group */
    _multiChannelPanelArray = new TXScrollList(-1, -1, -1, -1, scrollbarPackV_, null, config.getColors().APP_BACKGROUND_DARK1, config.getColors().APP_BORDER_DARK);
    _multiChannelPanelArray.setHeader(new InputSelectorDualHeader(HEADER_HEIGHT) {

      @Override
      protected String getGroupName() {
        return _enableMultiChannel ? "" : InputSelectorPanel.this.getGroupTitle();
      }

      @Override
      protected int getScrollSize() {
        return _multiChannelPanelArray.getVerticalBarWidth();
      }
    });

    this.internalAddChild(_multiChannelPanelArray);

    _multiChannelPanelArray.setSelectOnClick(false);

    /* Mode options */
    _modeTitle = new TXRStringRenderer(-1, -1, -1, -1, NewLang.INPUTSELECTORV2_MODE.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED);
    _modeTitle.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);

    // Newlines in the stereo label become spaces so it renders on one line beside its checkbox.
    _stereoModeText = new TXRStringRenderer(-1, -1, -1, -1, NewLang.INPUTSELECTORV2_STEREO.getValue().replace('\n', ' '), config.getFonts().WHITE_PLAIN12_CENTERED);
    _stereoModeText.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);

    _multiChannelModeText = new TXRStringRenderer(-1, -1, -1, -1, NewLang.INPUTSELECTORV2_MULTICHANNEL.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED);
    _multiChannelModeText.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);

    _groupTitle = new TXRStringRenderer(-1, -1, -1, -1, "", config.getFonts().WHITE_PLAIN12_CENTERED);
    _groupTitle.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);

    _modeArea = new TXRArea(-1, -1, -1, HEADER_HEIGHT) {
      @Override
      protected void paint(final Graphics2D g2d_) {
        this.paintBackground(g2d_, config.getColors().APP_BACKGROUND_DARK2);
        this.paintBorder(g2d_, config.getColors().APP_BORDER_DARK);
        _modeTitle.paint(g2d_);
        _stereoModeText.paint(g2d_);
        _multiChannelModeText.paint(g2d_);
      }

      @Override
      protected void resizeNeed() {
        // Lays out a 16 px title and two 22 px option rows, each with its text on the left and a
        // checkbox on the right.
        final int modeTitleHeight = 16;
        final int checkboxHeight = 22;
        final int groupTitleHeight = 14;
        final int checkboxWidth = Images.CHECKBOX.getWidth();
        // Text width is the area width minus both margins, the checkbox and a 3 px gap, never
        // below 0; a 200 px area with a 20 px checkbox gives 200 - 20 - 20 - 3 = 157.
        final int optionTextWidth = Math.max(0, this.getWidth() - (MODE_AREA_MARGIN * 2) - checkboxWidth - 3);

        _modeTitle.setBounds(MODE_AREA_MARGIN, 2, this.getWidth() - (MODE_AREA_MARGIN * 2), modeTitleHeight);

        // Centres the checkbox image vertically inside the first 22 px row below the title.
        final int checkboxTop = _modeTitle.toBottom(1) + ((checkboxHeight - Images.CHECKBOX.getHeight()) / 2);
        _stereoModeText.setBounds(MODE_AREA_MARGIN, _modeTitle.toBottom(1), optionTextWidth, checkboxHeight);
        _stereoMode.setBounds(_stereoModeText.toRight(3), checkboxTop, checkboxWidth, Images.CHECKBOX.getHeight());
        _stereoMode.setImagePoint(0, 0);

        _multiChannelModeText.setBounds(MODE_AREA_MARGIN, _stereoModeText.toBottom(0), optionTextWidth, checkboxHeight);
        // The second checkbox sits exactly one row height below the first.
        _multiChannelMode.setBounds(_multiChannelModeText.toRight(3), checkboxTop + checkboxHeight, checkboxWidth, Images.CHECKBOX.getHeight());
        _multiChannelMode.setImagePoint(0, 0);

        _groupTitle.setBounds(MODE_AREA_MARGIN, this.getHeight() - groupTitleHeight - 2, this.getWidth() - (MODE_AREA_MARGIN * 2), groupTitleHeight);
      }
    };

    _modeArea.setBackground(config.getColors().APP_BACKGROUND_DARK2);
    _modeArea.addChild(_stereoMode = new TXRButtonCheckbox(-1, -1, -1, -1, "", config.getFonts().WHITE_PLAIN12_CENTERED, Images.CHECKBOX, TXEButtonType.BOOLEAN) {

      @Override
      protected void actionPerformed() {
        // Only changes the displayed mode; nothing is sent until confirm.
        InputSelectorPanel.this.setCurrentMode(Mode.STEREO_REDUNDANT);
      }
    });

    _modeArea.addChild(_multiChannelMode = new TXRButtonCheckbox(-1, -1, -1, -1, "", config.getFonts().WHITE_PLAIN12_CENTERED, Images.CHECKBOX, TXEButtonType.BOOLEAN) {

      @Override
      protected void actionPerformed() {
        InputSelectorPanel.this.setCurrentMode(Mode.MULTICHANNEL);
      }
    });

    // Without multichannel the mode selector is never shown, so the stereo list is the only one
    // the user sees.
    if (_enableMultiChannel) {
      this.internalAddChild(_modeArea);
    }

    // Shows the stereo list and ticks its checkbox before the first display.
    this.updateModeComponents();

    _reset.setEnabled(ADSP.getInstance().getLoggedPanel().isResetEnabled());

    _constructed = true;
  }

  @Override
  protected boolean isConstructed() {
    return _constructed;
  }

  /**
   * Every resize of the dialog also repositions the lists, mode area and buttons.
   */
  @Override
  protected void resizeNeed() {
    super.resizeNeed();
    this.checkGUI();
  }

  @Override
  protected void onGuiEvent(final TXGuiEvent event_) {
    super.onGuiEvent(event_);

    switch (event_.getType()) {
      case GUI_VISIBILITY_CHANGED:
        if (_constructed) {

          // On each show, any unconfirmed mode choice is dropped, items reload their values
          // through sync, and layout is refreshed.
          if (this.isVisible()) {
            _reset.setEnabled(ADSP.getInstance().getLoggedPanel().isResetEnabled());
            _showingMode = _currentMode;
            this.syncItems();
            this.updateModeComponents();
            this.checkGUI();
          }

        }
        break;
    }

  }

  /**
   * Switches which list is shown without committing; MULTICHANNEL is ignored when multichannel is
   * disabled.
   */
  public void setCurrentMode(final Mode mode_) {
    if ((mode_ == Mode.MULTICHANNEL) && !_enableMultiChannel) {
      return;
    }

    _showingMode = mode_;
    this.updateModeComponents();
    this.checkGUI();
  }

  /**
   * Returns the committed mode, which can differ from the list currently shown.
   */
  public Mode getCurrentMode() {
    return _currentMode;
  }

  public void show() {
    super.show();
  }

  /**
   * Checkboxes and list visibility follow _showingMode; exactly one list is visible since the two
   * conditions are exclusive.
   */
  private void updateModeComponents() {
    _stereoMode.setActive(_showingMode == Mode.STEREO_REDUNDANT, false);
    _multiChannelMode.setActive(_showingMode == Mode.MULTICHANNEL, false);

    _stereoPanelArray.setVisible(_showingMode == Mode.STEREO_REDUNDANT);
    _multiChannelPanelArray.setVisible(_showingMode == Mode.MULTICHANNEL);

    // Title reads as the input selector label, a colon, then the subclass group title.
    this.setTitleStr(NewLang.INPUTSELECTOR.getValue() + ": " + this.getGroupTitle());
  }

  /**
   * Each item in both lists pulls its values again through sync.
   */
  private void syncItems() {
    _stereoPanelArray.forEach(new Consumer<TRInputSelectorProcessorListItem>() {
      @Override
      public void accept(final TRInputSelectorProcessorListItem item_) {
        item_.sync();
      }
    });

    _multiChannelPanelArray.forEach(new Consumer<InputSelectorDualProcessorListItem>() {
      @Override
      public void accept(final InputSelectorDualProcessorListItem item_) {
        item_.sync();
      }
    });
  }

  /**
   * Order matters: values are committed and sent before configurationChanged, so the hook sees the
   * new state.
   */
  public void confirm(final boolean close_) {
    this.confirmCurrentMode();
    this.configurationChanged();

    if (close_) {
      this.close();
    }
  }

  public void confirmCurrentMode() {
    // The hook is told the new mode before _currentMode changes, so getCurrentMode still returns
    // the old mode during the call.
    this.operationModeChanged(_showingMode == Mode.MULTICHANNEL);

    _currentMode = _showingMode;

    // Only the list of the committed mode is sent; the other list's pending edits stay unsent.
    if (_currentMode == Mode.MULTICHANNEL) {
      this.confirmMultiChannel();
    } else {
      this.confirmStereo();
    }
  }

  public void confirmStereo() {
    _stereoPanelArray.forEach(new Consumer<TRInputSelectorProcessorListItem>() {
      @Override
      public void accept(final TRInputSelectorProcessorListItem item_) {
        // Each item commits its value; it is sent only if the item has a device, while items
        // without one still commit locally.
        item_.confirmCurrentValue();

        final TPDevice panel = item_.getItem();
        if (panel != null) {
          panel.sendInputSelector(item_.getCurrentValue());
        }
      }
    });
  }

  private void confirmMultiChannel() {
    _multiChannelPanelArray.forEach(new Consumer<InputSelectorDualProcessorListItem>() {
      @Override
      public void accept(final InputSelectorDualProcessorListItem item_) {
        item_.confirmCurrentValue();

        final TPDevice panel = item_.getItem();

        if (panel != null) {
          // Sends the six channel selections of the multichannel item in one call.
          panel.sendInputSelectorDual(item_.getCurrentD1L(), item_.getCurrentD1R(), item_.getCurrentD2L(), item_.getCurrentD2R(),
                  item_.getCurrentANL(), item_.getCurrentANR());
        }
      }
    });
  }

  /**
   * Resets both lists even when multichannel is disabled, forces the stereo mode, then commits
   * through confirm(false) so the dialog stays open. Because _showingMode is now stereo,
   * operationModeChanged receives false.
   */
  private void resetCurrentMode() {
    this.resetMultiChannel();
    this.resetStereo();

    this.setCurrentMode(Mode.STEREO_REDUNDANT);

    // The commit runs in a Runnable handed to lib.awtRun rather than inline.
    lib.awtRun(new Runnable() {

      @Override
      public void run() {
        InputSelectorPanel.this.confirm(false);
      }
    });
  }

  /**
   * Resets and resends values without touching either mode or calling operationModeChanged; the
   * multichannel list is included only when enabled.
   */
  public void reset() {
    this.resetStereo();

    if (_enableMultiChannel) {
      this.resetMultiChannel();
    }

    lib.awtRun(new Runnable() {
      @Override
      public void run() {
        // Sends stereo values first, multichannel second, then notifies the subclass once.
        InputSelectorPanel.this.confirmStereo();

        if (_enableMultiChannel) {
          InputSelectorPanel.this.confirmMultiChannel();
        }

        InputSelectorPanel.this.configurationChanged();
      }
    });
  }

  private void resetStereo() {
    _stereoPanelArray.forEach(new Consumer<TRInputSelectorProcessorListItem>() {
      @Override
      public void accept(final TRInputSelectorProcessorListItem item_) {
        item_.reset();
      }
    });
  }

  private void resetMultiChannel() {
    _multiChannelPanelArray.forEach(new Consumer<InputSelectorDualProcessorListItem>() {
      @Override
      public void accept(final InputSelectorDualProcessorListItem item_) {
        item_.reset();
      }
    });
  }

  /**
   * The whole list is re-sorted by device row after every insertion, so items always appear in row
   * order whatever the add order.
   */
  public void addStereoItem(final TRInputSelectorProcessorListItem item_) {
    _stereoPanelArray.addListItem(item_);
    _stereoPanelArray.sort(new Comparator<TRInputSelectorProcessorListItem>() {
      @Override
      public int compare(final TRInputSelectorProcessorListItem item1_, final TRInputSelectorProcessorListItem item2_) {
        return InputSelectorPanel.this.comparePanels(item1_.getItem(), item2_.getItem());
      }
    });
  }

  public void addMultiChannelItem(final InputSelectorDualProcessorListItem item_) {
    _multiChannelPanelArray.addListItem(item_);
    _multiChannelPanelArray.sort(new Comparator<InputSelectorDualProcessorListItem>() {
      @Override
      public int compare(final InputSelectorDualProcessorListItem item1_, final InputSelectorDualProcessorListItem item2_) {
        return InputSelectorPanel.this.comparePanels(item1_.getItem(), item2_.getItem());
      }
    });
  }

  /**
   * Orders by the row of each device's cell; an item with no device or no cell goes after one that
   * has both. Rows 3 and 1 give a positive result, so the row 1 item is placed first.
   */
  private int comparePanels(final TPDevice panel1_, final TPDevice panel2_) {
    if (panel1_ == null) {
      return 1;
    }
    if (panel2_ == null) {
      return -1;
    }

    final M2DeviceCell cell1 = panel1_.getCell2();
    final M2DeviceCell cell2 = panel2_.getCell2();

    if (cell1 == null) {
      return 1;
    }
    if (cell2 == null) {
      return -1;
    }

    return Integer.compare(cell1.getRow(), cell2.getRow());
  }

  /**
   * Empties both lists.
   */
  public void clear() {
    _stereoPanelArray.clear();
    _multiChannelPanelArray.clear();
  }

  public void setResetEnabled(final boolean isResetEnabled_) {
    _reset.setEnabled(isResetEnabled_);
  }

  /**
   * The dialog has no message body, so setting one is rejected.
   */
  @Override
  protected void setMessage(final String message_) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Called after values are sent by confirm or reset.
   */
  protected abstract void configurationChanged();

  /**
   * Receives true when the mode being committed is multichannel.
   */
  protected abstract void operationModeChanged(boolean multiChannel_);

  /**
   * Used in the dialog title and, when multichannel is disabled, in the list headers.
   */
  protected abstract String getGroupTitle();

  /**
   * Both lists take the same bounds, starting 2 px below the title and ending above the buttons
   * area, and updateModeComponents keeps only one of them visible. The mode area covers the top
   * left of the header band.
   */
  private void checkGUI() {
    if (this.isConstructed()) {
      final TXRTitleMain title = this.getTitleMain();

      final int top = title.toBottom(2);

      final int panelWidth = this.getWidth() - 4;
      final int panelHeight = this.getHeight() - BUTTONS_AREA_HEIGHT - top;

      _stereoPanelArray.setBounds(2, top, panelWidth, panelHeight);
      _stereoPanelArray.fitWidth();
      _stereoPanelArray.setSelectOnClick(false);

      _multiChannelPanelArray.setBounds(2, top, panelWidth, panelHeight);
      _multiChannelPanelArray.fitWidth();
      _multiChannelPanelArray.setSelectOnClick(false);

      if (_enableMultiChannel) {
        _modeArea.setBounds(3, top, MODE_AREA_WIDTH, HEADER_HEIGHT);
      }

      final int divisor = 5;
      // The three buttons are centred as a row with 5 px gaps; if each were 100 px wide in the
      // 1098 px dialog, the row would be 310 px wide and cancel would start at x = 394.
      final int buttonsWidth = _cancel.getWidth() + divisor + _confirm.getWidth() + divisor + _reset.getWidth();

      _cancel.setPosition(((this.getWidth() - buttonsWidth) / 2), this.getHeight() - 5 - _cancel.getHeight());
      _confirm.setPosition(_cancel.toRight(divisor), _cancel.getTop());
      // Reset is vertically centred on the cancel button in case its height differs.
      _reset.setPosition(_confirm.toRight(divisor), _cancel.getTop() + ((_cancel.getHeight() - _reset.getHeight()) / 2));
    }
  }
}
