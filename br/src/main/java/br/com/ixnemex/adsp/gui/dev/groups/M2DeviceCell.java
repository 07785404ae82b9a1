/*
 * Represents one grid cell of a device group, showing either a real device panel or the cell's
 * fallback virtual panel. The cell adds the shown panel as a child, links the panel back to itself
 * and observes the panel's device, so click and reset observations drive selection and subclass
 * callbacks. Removing a panel swaps the virtual panel back in. Deleting the cell also detaches
 * panels from volume and processing controls and asks the model to drop its virtual device.
 * Subclasses decide which models a cell accepts and what follows virtualization, clicks and
 * resets.
 */
package br.com.ixnemex.adsp.gui.dev.groups;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.syscore.observations.ODevice_Reset;
import br.com.ixnemex.adsp.syscore.observations.OPDevice_Click;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.function.Consumer;

import x.etc.lib;
import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.gui.components.core.guiarea.TXRArea;

public abstract class M2DeviceCell extends TXRArea implements IXObserver {

    private final String _ip;
    private TPDevice _virtualPanel;
    private TPDevice _devicePanel;
    private boolean _isSelected;
    private boolean _virtualized;
    private boolean _virtualStart;
    private boolean _virtualEnd;
    private final int _group;
    private final int _cellRow;
    private final int _cellCol;
    private int _index;

    public M2DeviceCell(TModel model_, int group_, int cellRow_, int cellCol_, TPDevice virtualPanel_) {
        super(-1, -1, -1, -1);
        // Packs group, row times 0x100 and column into one int, which is then turned into an
        // address string. For example, group 0, row 2 and column 3 give 0x203 = 515. Row and
        // column stay separable only while the column is below 0x100.
        final int cellId = group_ + (cellRow_ * 0x100) + cellCol_;
        _ip = lib.intToIp(cellId);
        _virtualPanel = virtualPanel_;
        // The _remover and _adder field initializers have already run when this constructor body
        // executes, so setPDevice can use them. The cell starts out showing the virtual panel.
        setPDevice(_virtualPanel);
        this._group = group_;
        this._cellRow = cellRow_;
        this._cellCol = cellCol_;
    }

    public final int getRow() {
        return _cellRow;
    }

    public final int getCol() {
        return _cellCol;
    }

    @Override
    public String toString() {
        if (isPhysical()) {
            return "CELL OF " + _devicePanel.getDevice() + ", ROW=" + getRow() + ", COL=" + getCol();
        }
        return "CELL EMPTY GROUP=" + getGroup() + ",CELL ROW=" + getRow() + ", COL=" + getCol();
    }

    @Override
    protected void paint(Graphics2D g2d_) {
    }

    @Override
    protected void paintOver(Graphics2D g2d_) {
        // A pink border marks a cell that is being virtualized or whose panel is replacing
        // another.
        if ((_devicePanel != null && _devicePanel.isReplacing()) || _virtualized) {
            paintBorder(g2d_, Color.pink);
        }
    }

    /**
     * For each panel of a device that sits inside a volume control, detaches the panel from that
     * control's volume parent and from its processing control panel. A panel with no inside volume
     * is left untouched, including its processing control.
     */
    Consumer<TDevice> _controlsRemover = new Consumer<TDevice>() {
        @Override
        public void accept(TDevice device) {
            for (TPDevice panel : device.getPDevicePanels()) {
                TPVolumeControlPanel insideVolume = panel.getInsideVolume();

                if (insideVolume != null) {
                    TPVolumeControlPanel volumeParent = insideVolume.getVolumeParent();
                    TRProcessingControlPanel processingControlPanel = panel.getProcessingControlPanel();

                    //  Removendo caso haja volume
                    if (volumeParent != null) {
                        volumeParent.removePDevice(panel);
                    }

                    //  Removendo caso haja processamento
                    if (processingControlPanel != null) {
                        processingControlPanel.removePDevice(panel);
                    }
                }
            }
        }
    };

    /**
     * removePDevice swaps in the virtual panel first, so _devicePanel below is the virtual panel
     * and is non-null only if one was supplied. The block then detaches it, strips its controls
     * and asks the model to remove the virtual device at its endpoint. The method returns the
     * panel that was shown before the call.
     */
    TPDevice deleteCell() {
        TPDevice removedDevicePanel = removePDevice(); // removing _pdevice

        if (_devicePanel != null) {
            _remover.accept(_devicePanel);
            _remover.accept(_virtualPanel);

            _controlsRemover.accept(_devicePanel.getDevice());
            _controlsRemover.accept(_virtualPanel.getDevice());

            TModel model = _virtualPanel.getDevice().getModel();
            model.removeVirtualDevice(_virtualPanel.getDevice().getEndPoint());
        }

        return removedDevicePanel;
    }

    /**
     * The identity check makes setting the same panel again a no-op. Otherwise the old panel is
     * fully detached before the new one is attached, and null is accepted on either side because
     * both consumers skip it.
     */
    public final void setPDevice(TPDevice newDevicePanel_) {
        if (newDevicePanel_ != _devicePanel) {
            TPDevice previousDevice = _devicePanel;

            _remover.accept(_devicePanel);
            _devicePanel = newDevicePanel_;
            _adder.accept(_devicePanel);
        }
    }

    /**
     * Undoes the three links that _adder creates: the device observer, the panel's cell link and
     * child membership.
     */
    private final Consumer<TPDevice> _remover = new Consumer<TPDevice>() {
        @Override
        public void accept(TPDevice panel) {
            if (panel != null) {
                panel.getDevice().removeObserver(M2DeviceCell.this);
                panel.setCell2(null);
                M2DeviceCell.this.removeChild(panel);
            }
        }
    };

    private final Consumer<TPDevice> _adder = new Consumer<TPDevice>() {
        @Override
        public void accept(TPDevice panel) {
            if (panel != null) {
                panel.getDevice().addObserver(M2DeviceCell.this);
                panel.setCell2(M2DeviceCell.this);
                M2DeviceCell.this.addChild(panel);
            }
        }
    };

    /**
     * Returns the previously shown panel, which may be the virtual panel itself. A removed panel
     * whose device is physical has its cell link cleared.
     */
    final TPDevice removePDevice() {
        TPDevice removingPanel = _devicePanel;
        setPDevice(_virtualPanel);

        if (removingPanel != null && removingPanel.getDevice() != null) {
            if (removingPanel.getDevice().isPhysical()) {
                removingPanel.setCell2(null);
            }
        }
        return removingPanel;
    }

    @Override
    public void observationNotification(TXObservation e) {
        // A click on this cell's own panel selects the cell and is passed on to the subclass. A
        // click naming any other panel, or no panel, deselects it. Resets are passed on without
        // changing the selection.
        if (e instanceof OPDevice_Click) {
            TPDevice pDevice = ((OPDevice_Click) e).getPDevice();

            if (pDevice != null && pDevice == getPDevice()) {
                setSelected(true);
                onDeviceClick((OPDevice_Click) e);
            } else {
                setSelected(false);
            }
        } else if (e instanceof ODevice_Reset) {
            onDeviceReset((ODevice_Reset) e);
        }
    }

    protected abstract void onCellSelectionChanged();

    public void setSelected(boolean isSelected_) {
        // The flag changes even when no panel is shown, but the panel and onCellSelectionChanged
        // are told only when a panel is present.
        if (isSelected_ != _isSelected) {
            _isSelected = isSelected_;

            if (_devicePanel != null) {
                _devicePanel.setSelected(isSelected_);
                onCellSelectionChanged();
            }
        }
    }

    boolean isSelected() {
        return _isSelected;
    }

    void setCellDimensions(int cellLeft, int cellTop, int _cellWidth, int _cellHeight, int index_) {
        this.setBounds(cellLeft, cellTop, _cellWidth, _cellHeight);
        _index = index_;
    }

    public TPDevice getPDevice() {
        return _devicePanel;
    }

    /**
     * A cell is free when its device is not physical and its source address does not start with
     * "252". This check requires a panel that has a device.
     */
    public final boolean isFree() {
        return !_devicePanel.getDevice().isPhysical() && !_devicePanel.getDevice().getSourceIpStr().startsWith("252");
    }

    /**
     * Returns true whenever the shown panel has any device; the device's isPhysical flag is not
     * consulted.
     */
    boolean isPhysical() {
        if (_devicePanel != null) {
            return _devicePanel.getDevice() != null;
        } else {
            return false;
        }
    }

    /**
     * Marks this cell as the start of a virtualized run. With order 3 the cell is not the end and
     * doOnVirtualized gets 2; with order 1 it is both start and end and 0 is passed.
     */
    public void virtualize(int order_) {
        _virtualStart = true;
        internalVirtualize(true, order_);
        doOnVirtualized(order_ - 1);
    }

    protected void internalVirtualize(boolean virtualized_, int order_) {
        internalSetVirtualized(virtualized_);
        _virtualEnd = order_ == 1 ? true : false;
    }

    protected abstract void doOnVirtualized(int order);

    /**
     * The shown panel's replacing flag follows the cell's flag, and paintOver reads both to draw
     * the pink border.
     */
    void internalSetVirtualized(boolean virtualized_) {
        this._virtualized = virtualized_;

        if (_devicePanel != null) {
            _devicePanel.setReplacing(virtualized_);
        }

        if (_virtualized) {
            TXLogFAKE.println("");
        }
    }

    protected abstract void onDeviceClick(OPDevice_Click click_);

    protected abstract void onDeviceReset(ODevice_Reset reset_);

    public int getGroup() {
        return _group;
    }

    int getIndex() {
        return _index;
    }

    /**
     * Replace mode requires exactly one incoming device and a physical target device that is
     * either offline or, for a LAN drop, has a source address starting with "252". For example, a
     * length of 2 always fails, while length 1 from the LAN onto an online "252..." device
     * succeeds.
     */
    boolean isReplaceMode(int length, boolean isFromLan) {

        String ip = getPDevice().getDevice().getSourceIpStr();
        boolean isDualMode = isFromLan && ip.startsWith("252");

        return (length == 1) && getPDevice().getDevice().isPhysical() && (!getPDevice().getDevice().isOnline() || isDualMode);
    }

    /**
     * A cell holds an array when its device is physical and either its first top device has a
     * bottom device or its model is a processor.
     */
    boolean isArray() {
        return this._devicePanel.getDevice().isPhysical() && (this._devicePanel.getDevice().getTopDevice_First().getBottomDevice() != null || this._devicePanel.getDevice().getModel().isProcessor());
    }

    /**
     * A missing device counts the same as a device that is not physical.
     */
    public final boolean isNullDevice() {
        return this._devicePanel.getDevice() == null || this._devicePanel.getDevice().isPhysical() == false;
    }

    public abstract boolean canAddDeviceModel(TDevice adder_);
}
