/*
 * Draws the column header above an input-selector list. It has three side-by-side areas: a
 * group-name column, an input column with D, A, L and R headings, and a backup column with A, L
 * and R headings. Each heading is a TRInputSelectorHeaderText whose "all" button calls the
 * abstract select with its own SELECTION constant. The subclass acts on that selection. resizeNeed
 * fits the header to its parent and gives the right part fixed widths, leaving the rest to the
 * group name. The title texts are refreshed each time the header becomes visible.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Graphics2D;

import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRStringRenderer;

public abstract class TRInputSelectorHEADER extends TXRArea {
  
  /**
   * Each constant identifies the heading whose "all" button was pressed, in either the input or
   * the backup column.
   */
  public static enum SELECTION{
    MAIN_D, MAIN_A, MAIN_AL, MAIN_AR,
    BKP_A, BKP_AL, BKP_AR
  }

  static final int titleL = 10;
  
  /**
   * Half the header height, truncated by integer division, for example 81 becomes 40. The column
   * titles use the top half, and the heading cells are placed directly below them.
   */
  private final int _mainHEIGHT2;

  /**
   * Package-visible, unlike the input title, and painted by the channel-name area.
   */
  final TXRStringRenderer _groupName = new TXRStringRenderer(-1, -1, -1, -1, "");
  
  private final TXRArea __channelNameArea;
  
  private final TXRArea __mainArea;
  private final TXRStringRenderer _mainStr = new TXRStringRenderer(-1, -1, -1, -1,"");
  
  private final TRInputSelectorHeaderText _mainD;
  private final TRInputSelectorHeaderText _mainA;
  private final TRInputSelectorHeaderText _mainL;
  private final TRInputSelectorHeaderText _mainR;

  private final TXRArea __backupArea;
  final TXRStringRenderer _backupStr = new TXRStringRenderer(-1, -1, -1, -1,"");
  private final TRInputSelectorHeaderText _bkpA;
  private final TRInputSelectorHeaderText _bkpAL;
  private final TRInputSelectorHeaderText _bkpAR;
  
  
  //================================================================================================================
  // CONSTRUCTOR
  public TRInputSelectorHEADER(final int height_) {
    super(-1, -1, -1, height_);
    _mainHEIGHT2 = height_/2;
    _groupName.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
    _mainStr.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
    
    _mainD = new TRInputSelectorHeaderText(-1, -1, 50, 40, "D") {
      @Override
      protected void selectAll() {
        select(SELECTION.MAIN_D);
      }
    };
    _mainA = new TRInputSelectorHeaderText(-1, -1, 50, 40, "A") {
      @Override
      protected void selectAll() {
        select(SELECTION.MAIN_A);
      }
    };
    _mainL = new TRInputSelectorHeaderText(-1, -1, 50, 40, "L") {
      @Override
      protected void selectAll() {
        select(SELECTION.MAIN_AL);
      }
    };
    _mainR = new TRInputSelectorHeaderText(-1, -1, 50, 40, "R") {
      @Override
      protected void selectAll() {
        select(SELECTION.MAIN_AR);
      }
    };
    
    
    _backupStr.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
    
    _bkpA = new TRInputSelectorHeaderText(-1, -1, 50, 40, "A") {
      @Override
      protected void selectAll() {
        select(SELECTION.BKP_A);
      }
    };
    _bkpAL = new TRInputSelectorHeaderText(-1, -1, 50, 40, "L") {
      @Override
      protected void selectAll() {
        select(SELECTION.BKP_AL);
      }
    };
    _bkpAR = new TRInputSelectorHeaderText(-1, -1, 50, 40, "R") {
      @Override
      protected void selectAll() {
        select(SELECTION.BKP_AR);
      }
    };
    
    
    // Creating Areas
    internalAddChild(__channelNameArea = new TXRArea(-1, -1, -1, -1) {
      protected void paint(final Graphics2D g2d_) {
        _groupName.paint(g2d_);
      }
      
      @Override
      protected void resizeNeed() {
        super.resizeNeed();
        _groupName.setBounds(0, 0, getWidth(), getHeight());
      }
    });
    
    
    internalAddChild(__mainArea = new TXRArea(-1, -1, -1, -1) {
      protected void paint(final Graphics2D g2d_) {
        _mainStr.paint(g2d_);
      }
      
      protected void resizeNeed() {
        super.resizeNeed();
        _mainStr.setBounds(0, 0, getWidth(), _mainHEIGHT2);
        // Lays the four headings in a row under the title, each starting at the right edge of the
        // previous one.
        _mainD.setPosition(0,                     _mainStr.toBottom(0));
        _mainA.setPosition(_mainD.toRight(0),     _mainStr.toBottom(0));
        _mainL.setPosition(_mainA.toRight(0),     _mainStr.toBottom(0));
        _mainR.setPosition(_mainL.toRight(0),     _mainStr.toBottom(0));
      }
    });
    __mainArea.addChild(_mainD);
    __mainArea.addChild(_mainA);
    __mainArea.addChild(_mainL);
    __mainArea.addChild(_mainR);
    
    internalAddChild(__backupArea = new TXRArea(-1, -1, -1, -1) {
      protected void paint(final Graphics2D g2d_) {
        _backupStr.paint(g2d_);
      };
      
      protected void resizeNeed() {
        super.resizeNeed();
        _backupStr.setBounds(0, 0, getWidth(), _mainHEIGHT2);
        // Lays the three backup headings out the same way as the input headings, below the backup
        // title.
        _bkpA.setPosition (0,                  _backupStr.toBottom(0));
        _bkpAL.setPosition(_bkpA.toRight(0),   _backupStr.toBottom(0));
        _bkpAR.setPosition(_bkpAL.toRight(0),  _backupStr.toBottom(0));
      }
    });
    __backupArea.addChild(_bkpA);
    __backupArea.addChild(_bkpAL);
    __backupArea.addChild(_bkpAR);
    
  }

  //================================================================================================================
  // OVERLOADING
  @Override
  protected void resizeNeed() {
    super.resizeNeed();

    final TXRArea parent = this.getParent();
    // Without a parent there is no width to fit, so the child areas keep their earlier bounds.
    if (parent != null) {
      // Insets the header by 1 px on each side of the parent's width while keeping its own height.
      this.setBounds(1, 0, parent.getWidth()-2, this.getHeight());
      
      final int  rightScroll = getScrollSize();
      
      final int CB = 50;
      // 373 is the input area (4 x 50 = 200), plus the 23 px gap, plus the backup area (3 x 50 =
      // 150), so the backup area ends exactly rightScroll pixels before the right edge. For
      // example, a parent width of 602 and a scroll size of 16 give a width of 600, leftCB 211,
      // input 211 to 411, and backup 434 to 584. leftCB is positive only while the width exceeds
      // 373 plus the scroll size.
      final int leftCB = (getWidth()-373-rightScroll); 
      __channelNameArea.setBounds(0, 0, leftCB, this.getHeight());
      
      __mainArea.setBounds(leftCB, 0, CB*4, this.getHeight());
      
      __backupArea.setBounds(__mainArea.toRight(23), 0, CB*3, this.getHeight());
      
    }
  }

  @Override
  protected void onGuiEvent(final TXGuiEvent event_) {
    super.onGuiEvent(event_);
    switch (event_.getType()) {
      case GUI_VISIBILITY_CHANGED:
        // The texts are set only when the header becomes visible, so a new group name or language
        // shows the next time it is shown, not while it is on screen.
        if (this.isVisible()) {
          _groupName.setText(getGroupName());
          _mainStr.setText(NewLang.INPUTSELECTOR_INPUT.getValue());
          _backupStr.setText(NewLang.INPUTSELECTOR_BACKUP.getValue());
        }
        break;
      
      default:
        break;
      
    }
    
  }
  
  /**
   * Called by the heading buttons with the constant for the clicked heading.
   */
  protected abstract void select(final SELECTION selectionType_);
  
  
  
  //================================================================================================================
  // OVERIDED METHODS
  protected void paint(final Graphics2D g2d_) {
    this.paintBackground(g2d_, ADSPConfig.getInstance().getColors().APP_BACKGROUND_DARK2);
    this.paintBorder(g2d_, ADSPConfig.getInstance().getColors().APP_BORDER_DARK);
  }


  /**
   * Width reserved at the right for the list's scrollbar; it is subtracted from the group-name
   * column.
   */
  protected abstract int getScrollSize();

  /**
   * Read each time the header becomes visible, to fill the group-name column.
   */
  protected abstract String getGroupName();

}
