/*
 * Builds one input-channel cell as a column of three rows: an enable line with a volume field,
 * then two backup selectors. The type chosen in the first backup decides whether the second backup
 * appears, and that type is kept out of the second backup's menu. Every backup change is reported
 * through doOnBackupChanged. The widgets hold the live state, and _data is a snapshot of it:
 * getData and reset refresh _data from the widgets, and setData pushes it back to them through
 * sync.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.cell;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;

public abstract class InputChannelCell extends TXRArea  {
	
    public static final    int CELL_WIDTH  = 134+9    ;
    public static final    int CELL_HEIGHT = 70 ;
    public static final    int LINE_HEIGHT = 22 ;

    private final InputChannelCell_EnableLine _enabler;
    private final InputChannelCell_Selector  _backup1;
    private final InputChannelCell_Selector  _backup2;
    private final boolean                   _isAnalogic;
    private final InputChannelCellData     _data = new InputChannelCellData();
    private final EInputSelectorValue      _mainCellType;
    private final int                        _cellIndex;
    private       boolean            _blockedAsBackup;

    public InputChannelCell(
        int left_, int top_, int width_, int height_,
        boolean isAnalogic_, EInputSelectorValue cellType_, int cellIndex_
	) {
		super(left_,top_,width_,height_);
        _mainCellType 	= cellType_;
        _cellIndex      = cellIndex_;
        _isAnalogic		= isAnalogic_;

        addChild(_enabler = new InputChannelCell_EnableLine(1,1,width_-2,LINE_HEIGHT) {
            @Override protected void onEnableChanged(boolean isCellEnabled_) {
                onCellEnabled(isCellEnabled_);
            }
		});

        addChild(_backup1 = new InputChannelCell_Selector (1,_enabler.toBottom(1),width_-2,LINE_HEIGHT) {
            @Override protected void onTypeChanged(EInputSelectorValue item_) {
                // The selector's own constructor already calls onTypeChanged before _backup2 is
                // assigned, so this null check skips that construction-time call.
                if (_backup2 != null) {
                    switch (item_) {
                        case NONE:
                            _backup2.setType    (EInputSelectorValue.NONE);
                            _backup2.setVisible (false);
                            _backup2.setEnabled (false);
                            _backup2.setBlockedTypeLocal(null);
                            break;

                        case ANL: case ANR:
                            _backup2.setType    (EInputSelectorValue.NONE);
                            _backup2.setVisible (false);
                            _backup2.setEnabled (false);
                            _backup2.setBlockedTypeLocal(null);
                            break;

                        // A digital choice offers the second backup without the type picked here;
                        // e.g. picking D1L removes D1L from the second menu, and a second backup
                        // holding D1L drops to NONE.
                        default:
                            _backup2.setVisible(true);
                            _backup2.setEnabled(true);
                            _backup2.setBlockedTypeLocal(item_);
                            break;
                    }

                    doOnBackupChanged();
                }
            }
        });
        
        // Only onCellEnabled shows this row again, and only for non-analogic cells, so an analogic
        // cell never displays its backups.
        _backup1.setVisible(false);

        addChild(_backup2 = new InputChannelCell_Selector(1,_backup1.toBottom(1),width_-2,LINE_HEIGHT) {
            @Override protected void onTypeChanged(EInputSelectorValue type_) {
                if (_backup2 != null) {
                    doOnBackupChanged();
                }
            }
        });

        _backup2.setEnabled(false);

        _backup2.setVisible(false);
	}
	
	@Override protected void paint(Graphics2D g2d_){
		paintBackground(g2d_,ADSPConfig.getInstance().getColors().APP_BACKGROUND_DARK2); 
		paintBorder    (g2d_,ADSPConfig.getInstance().getColors().APP_BORDER_DARK);

	}

	@Override protected void resizeNeed(){
		super.resizeNeed();
        _enabler.setBounds(1,1,getWidth()-2,LINE_HEIGHT);
        _backup1.setBounds(1,_enabler.toBottom(1) , getWidth() - 2, LINE_HEIGHT);
        _backup2.setBounds(1,_backup1.toBottom(1) , getWidth() - 2, LINE_HEIGHT);

	}

    /**
     * For a non-analogic cell, any backup choice is dropped on each toggle; enabling then shows an
     * empty first backup, and disabling hides it.
     */
    private void onCellEnabled(boolean cellEnabled_) {
        if (!_isAnalogic) {
            _backup1.setType(EInputSelectorValue.NONE);
            _backup1.setVisible(cellEnabled_);
            _backup2.setType(EInputSelectorValue.NONE);
            _backup2.setVisible(false);
        }

        doOnCellEnabled(_mainCellType, cellEnabled_);
    }

    public void setBlockedTypeGlobal(EInputSelectorValue cellType_, boolean isSelected_) {
        _backup1.setBlockedTypeGlobal(cellType_, isSelected_);
        _backup2.setBlockedTypeGlobal(cellType_, isSelected_);
    }

	/**
	 * Acts only when the type is this cell's own type. It applies a change of blocked state, and
	 * it also reapplies blocking while the checkbox is still checked; e.g. a checked D1L cell that
	 * receives (D1L, true) again is unchecked and hidden again. Unblocking shows the checkbox
	 * again, unchecked.
	 */
	public void setBlockedAsBackup(EInputSelectorValue cellType_, boolean blocked_) {

        if (cellType_ == _mainCellType
            && (_blockedAsBackup != blocked_ || (blocked_ && _enabler.isSelected()))) {

            _blockedAsBackup = blocked_;

            _enabler.setCellEnabled(!blocked_);
        }
    }

    /**
     * Analogic cells report no backup types; otherwise this is true when either backup currently
     * holds type_, NONE included.
     */
    public boolean hasBackupType(EInputSelectorValue type_) {

	    return  !_isAnalogic
            &&
              (   (_backup1 != null && _backup1.getType() == type_)
			  ||  (_backup2 != null && _backup2.getType() == type_)
		);
    }

    public void reset() {
        _enabler    .reset();
        _backup1    .reset();
        _backup2    .reset();
        updateData();
    }

    /**
     * Refreshes the snapshot from the widgets and returns the shared internal instance, not a
     * copy, so later refreshes overwrite what the caller holds.
     */
    public InputChannelCellData getData() {
        updateData();
        return _data;
    }

    /**
     * Copies the fields but keeps this cell's own analogic flag, then pushes them to the widgets;
     * a null argument restores the defaults instead.
     */
    public void setData(InputChannelCellData data_) {
        if (data_ != null) {
            _data.set(
                _isAnalogic,
                data_.isSelected()       , data_.getVolume     (),
                data_.getBackup1Type  (), data_.getBackup1Volume (), data_.isBackup1PhaseInverted(),
                data_.getBackup2Type  (), data_.getBackup2Volume (), data_.isBackup2PhaseInverted()
	        );

            sync();

        } else {
            reset();
        }
    }

    /**
     * Returns the snapshot without refreshing it, so it can lag behind edits made in the widgets
     * since the last getData, setData or reset.
     */
    public InputChannelCellData getCurrentData() {
        return _data;
    }

    /**
     * The first backup is set before the second because its onTypeChanged can reset the second to
     * NONE and rebuild its menu; the second backup's setData then applies the stored values.
     */
    public void sync() {
        _enabler.setData    (_data.isSelected()       , _data.getVolume     ());
        _backup1.setData    (_data.getBackup1Type  (), _data.getBackup1Volume (), _data.isBackup1PhaseInverted());
        _backup2.setData    (_data.getBackup2Type  (), _data.getBackup2Volume (), _data.isBackup2PhaseInverted());
    }

    private void updateData() {
        _data.set(
            _isAnalogic,
            _enabler.isSelected      (), _enabler.getVolume (),
            _backup1.getType      (), _backup1.getVolume (), _backup1.isPhaseInverted(),
            _backup2.getType      (), _backup2.getVolume (), _backup2.isPhaseInverted()
        );
    }

    protected abstract void doOnCellEnabled(EInputSelectorValue cellType_, boolean cellEnabled_);

    protected void doOnBackupChanged() {}
}
