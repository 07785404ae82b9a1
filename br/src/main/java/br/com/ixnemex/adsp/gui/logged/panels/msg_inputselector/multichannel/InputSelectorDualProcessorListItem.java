/*
 * Shows one device per list row: a channel-name area, a column holding the two backup labels, and
 * six input cells laid out in the same columns as the header. When a cell enables a source, that
 * type is blocked or released in all six cells. When any of the four digital cells changes its
 * backup, the backup blocks of every cell are worked out again. setCurrentValues, sync and reset
 * push data into the cells, and the getters read each cell's current data back. compareTo orders
 * rows by the device's cell row.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.cell.EInputSelectorValue;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.cell.InputChannelCell;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.cell.InputChannelCellData;

import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;

public class InputSelectorDualProcessorListItem extends TXScrollListItem<TPDevice> {

    /**
     * These indices select entries of _channelCells, are passed to each cell's constructor, and
     * match the header's column order.
     */
    private static final int D1L = 0;
    private static final int D1R = 1;
    private static final int D2L = 2;
    private static final int D2R = 3;
    private static final int ANL = 4;
    private static final int ANR = 5;

    private final ADSPConfig _config;
    
    private final TXRArea _channelNameArea;
    private final TXRArea _backupLabelsArea;
    
    private final TXRStringRenderer _channelName;
    private final TXRStringRenderer _backup1;
    private final TXRStringRenderer _backup2;
    
    private final InputChannelCell _channelCells[] = new InputChannelCell[6];

    /**
     * The re-entrancy flag and the pending-pass flag used by updateBackupBlocks.
     */
    private boolean _updatingBackupBlocks;
    private boolean _backupBlocksPending;
    
    public InputSelectorDualProcessorListItem(final TPDevice panel_) {
        super(0, 0, 0, 70, panel_);
        
        _config = ADSPConfig.getInstance();
        
        // A null device gets an empty channel name instead of the localised label.
        final String channelName = (panel_ == null ? "" : NewLang.INPUTSELECTORV2_CHANNEL.replace(new String[] {"" + panel_.getChannel()}));
        _channelName = new TXRStringRenderer(-1, -1, -1, -1, channelName, _config.getFonts().WHITE_PLAIN12_CENTERED);
        _backup1 = new TXRStringRenderer(-1, -1, -1, -1, NewLang.INPUTSELECTORV2_BACKUP1.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED);
        _backup2 = new TXRStringRenderer(-1, -1, -1, -1, NewLang.INPUTSELECTORV2_BACKUP2.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED);
        
        internalAddChild(_channelNameArea = new TXRArea(-1, -1, -1, -1) {
            
            @Override
            protected void paint(final Graphics2D g2d_) {
                g2d_.setColor(_config.getColors().APP_BORDER_DARK);
                g2d_.drawLine(0, 0, 0, getHeight());
                g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
                
                _channelName.paint(g2d_);
            }
            
            @Override
            protected void resizeNeed() {
                _channelName.setBounds(5, (getHeight() - 15) / 2, getWidth() - 10, 15);
            }
        });
        
        internalAddChild(_backupLabelsArea = new TXRArea(-1, -1, -1, -1) {
            
            @Override
            protected void paint(final Graphics2D g2d_) {
                g2d_.setColor(_config.getColors().APP_BORDER_DARK);
                g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
                
                _backup1.paint(g2d_);
                _backup2.paint(g2d_);
            }
            
            @Override
            protected void resizeNeed() {
                // Stacks the two backup labels in the 70 px row at y 24 and y 47, each 22 px tall.
                _backup1.setBounds(0, 24, getWidth(), 22);
                _backup2.setBounds(0, 47, getWidth(), 22);
            }
        });
        
        // The four digital cells pass false and also override doOnBackupChanged. The two analog
        // cells below pass true and forward only doOnCellEnabled.
        internalAddChild(_channelCells[D1L] = new InputChannelCell(-1, 0, 143, 70, false, EInputSelectorValue.D1L, D1L) {
            @Override
            protected void doOnCellEnabled(final EInputSelectorValue cellType_, final boolean isSelected_) {
                onMainCellSelected(cellType_, isSelected_);
            }
            @Override
            protected void doOnBackupChanged() {
                updateBackupBlocks();
            }
        });
        
        internalAddChild(_channelCells[D1R] = new InputChannelCell(-1, 0, 143, 70, false, EInputSelectorValue.D1R, D1R) {
            @Override
            protected void doOnCellEnabled(final EInputSelectorValue cellType_, final boolean isSelected_) {
                onMainCellSelected(cellType_, isSelected_);
            }
            @Override
            protected void doOnBackupChanged() {
                updateBackupBlocks();
            }
        });
        
        internalAddChild(_channelCells[D2L] = new InputChannelCell(-1, 0, 143, 70, false, EInputSelectorValue.D2L, D2L) {
            @Override
            protected void doOnCellEnabled(final EInputSelectorValue cellType_, final boolean isSelected_) {
                onMainCellSelected(cellType_, isSelected_);
            }
            @Override
            protected void doOnBackupChanged() {
                updateBackupBlocks();
            }
        });
        
        internalAddChild(_channelCells[D2R] = new InputChannelCell(-1, 0, 143, 70, false, EInputSelectorValue.D2R, D2R) {
            @Override
            protected void doOnCellEnabled(final EInputSelectorValue cellType_, final boolean isSelected_) {
                onMainCellSelected(cellType_, isSelected_);
            }
            @Override
            protected void doOnBackupChanged() {
                updateBackupBlocks();
            }
        });
        
        internalAddChild(_channelCells[ANL] = new InputChannelCell(-1, 0, 143, 70, true, EInputSelectorValue.ANL, ANL) {
            @Override
            protected void doOnCellEnabled(final EInputSelectorValue cellType_, final boolean isSelected_) {
                onMainCellSelected(cellType_, isSelected_);
            }
        });
        
        internalAddChild(_channelCells[ANR] = new InputChannelCell(-1, 0, 143, 70, true, EInputSelectorValue.ANR, ANR) {
            @Override
            protected void doOnCellEnabled(final EInputSelectorValue cellType_, final boolean isSelected_) {
                onMainCellSelected(cellType_, isSelected_);
            }
        });

        // Clears every cell, which is only possible once all six are assigned.
        reset();
    }
    
    /**
     * Every cell is told, including the one that raised the event, so each one blocks or releases
     * the same type.
     */
    private void onMainCellSelected(final EInputSelectorValue cellType_, final boolean isSelected_) {
        for(int i = 0; i < _channelCells.length; i++) {
            _channelCells[i].setBlockedTypeGlobal(cellType_, isSelected_);
        }
    }

    // Re-entrant calls (from cells changing during the update) only mark a pending pass
    private void updateBackupBlocks() {
        // Cells are built in index order, so a backup callback fired while the first four are
        // being constructed finds entries 4 and 5 still null and returns.
        if(_channelCells[4] == null || _channelCells[5] == null) {
            return;
        }

        if(_updatingBackupBlocks) {
            _backupBlocksPending = true;
            return;
        }

        _updatingBackupBlocks = true;
        try {
            // Passes repeat until one finishes without a nested call setting _backupBlocksPending,
            // so blocks set from changes made during a pass still end up consistent.
            do {
                _backupBlocksPending = false;
                for(final EInputSelectorValue type : EInputSelectorValue.values()) {
                    if(type == EInputSelectorValue.NONE) {
                        continue;
                    }
                    // A type is blocked if any cell holds it as a backup. For example, if only D1R
                    // has D2L as a backup, D2L is blocked in all six cells, D1R included.
                    boolean blocked = false;
                    for(final InputChannelCell cell : _channelCells) {
                        blocked |= cell.hasBackupType(type);
                    }
                    for(final InputChannelCell cell : _channelCells) {
                        cell.setBlockedAsBackup(type, blocked);
                    }
                }
            } while(_backupBlocksPending);
        } finally {
            // Clearing the flag in finally means an exception cannot leave every later call stuck
            // marking a pending pass.
            _updatingBackupBlocks = false;
        }
    }
    
    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        
        // Alternates the background colour by row index parity.
        setBackground(getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
        
        final int cellColumnsWidth = _channelCells.length * 143 + (_channelCells.length - 1) * 1;
        
        // Uses the same 863 px column arithmetic as the header, right-aligned to this row's own
        // width without a scroll offset.
        final int firstCellLeft = getWidth() - cellColumnsWidth;
        final int backupLeft = firstCellLeft - 1 - 80;
        
        _channelNameArea.setBounds(0, 0, Math.max(0, backupLeft), getHeight());
        _backupLabelsArea.setBounds(Math.max(0, backupLeft), 0, 80, getHeight());

        for(int i = 0; i < _channelCells.length; i++) {
            _channelCells[i].setBounds(firstCellLeft + i * (143 + 1), 0, 143, getHeight());
        }
    }

    @Override
    protected void paint(final Graphics2D g2d_) {
        paintBackground(g2d_);
    }

    /**
     * Rows with a null device sort last, then rows whose device has no getCell2 value; the rest
     * are ordered by ascending row. Returning 1 when only this side is null places this row after
     * the other.
     */
    @Override
    public int compareTo(final TXScrollListItem<TPDevice> o) {
        final TPDevice panel = getItem();
        final TPDevice otherPanel = o.getItem();
        
        if(panel == null) {
            return (otherPanel == null ? 0 : 1);
        }
        
        if(otherPanel == null) {
            return -1;
        }
        
        if(panel.getCell2() == null) {
            return (otherPanel.getCell2() == null ? 0 : 1);
        }
        
        if(otherPanel.getCell2() == null) {
            return -1;
        }

        return Integer.compare(panel.getCell2().getRow(), otherPanel.getCell2().getRow());
    }

    /**
     * Resets the cells and then calls confirmCurrentValue.
     */
    public void reset() {
        for(final InputChannelCell cell : _channelCells) {
            cell.reset();
        }

        confirmCurrentValue();
    }

    public void sync() {
        for(final InputChannelCell cell : _channelCells) {
            cell.sync();
        }

        updateBackupBlocks();
    }

    /**
     * Calls getData on every cell and ignores the result, so any effect comes from getData itself.
     */
    public void confirmCurrentValue() {
        for(final InputChannelCell cell : _channelCells) {
            cell.getData();
        }
    }
    
    /**
     * Data is assigned in the fixed column order, D1L first and ANR last. Backup blocks are worked
     * out once after all six are set rather than on each cell's callback.
     */
    public void setCurrentValues(final InputChannelCellData d1L_, final InputChannelCellData d1R_, final InputChannelCellData d2L_, final InputChannelCellData d2R_, final InputChannelCellData anL_, final InputChannelCellData anR_) {
        _channelCells[0].setData(d1L_);
        _channelCells[1].setData(d1R_);
        _channelCells[2].setData(d2L_);
        _channelCells[3].setData(d2R_);
        _channelCells[4].setData(anL_);
        _channelCells[5].setData(anR_);

        updateBackupBlocks();
    }

    /**
     * Each getter reads getCurrentData from the cell at the matching index.
     */
    public InputChannelCellData getCurrentD1L() {
        return _channelCells[0].getCurrentData();
    }

    public InputChannelCellData getCurrentD1R() {
        return _channelCells[1].getCurrentData();
    }

    public InputChannelCellData getCurrentD2L() {
        return _channelCells[2].getCurrentData();
    }

    public InputChannelCellData getCurrentD2R() {
        return _channelCells[3].getCurrentData();
    }

    public InputChannelCellData getCurrentANL() {
        return _channelCells[4].getCurrentData();
    }

    public InputChannelCellData getCurrentANR() {
        return _channelCells[5].getCurrentData();
    }

}
