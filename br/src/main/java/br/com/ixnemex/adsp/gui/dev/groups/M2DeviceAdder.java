/*
 * Carries a drop of devices onto a device group. It holds the device array, the drop point, row
 * and column placement values set within the package, a LAN-origin flag and the status the group
 * last returned. Subclasses define how devices leave their source group or the LAN.
 */
package br.com.ixnemex.adsp.gui.dev.groups;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;

public abstract class M2DeviceAdder {

    private TDevice[] _array;
    private TXRPoint _point;
    private int _moreRows;
    private int _firstRow;
    private int _firstColumn;
    private boolean _isFromLan = false;
    private M2DeviceGroup.CheckStatus _status;

    public M2DeviceAdder() {
    }

    public final TDevice[] getArray() {
        return _array;
    }

    public final void setArray(TDevice[] array) {
        _array = array;
    }

    public final TXRPoint getPoint() {
        return _point;
    }

    public final void setPoint(TXRPoint point) {
        _point = point;
    }

    protected abstract void removeFromGROUP(M2DeviceGroup from_);

    protected abstract void removeFromLAN();

    void setMoreRows(int moreRows_) {
        _moreRows = moreRows_;
    }

    int getMoreRows() {
        return _moreRows;
    }

    void setFirst(int firstRow, int firstColumn) {
        _firstRow = firstRow;
        _firstColumn = firstColumn;
    }

    int getFirstRow() {
        return _firstRow;
    }

    int getFirstColumn() {
        return _firstColumn;
    }

    /**
     * The array and point are stored before the destination is asked, because canAcceptDevices
     * receives this object with them already set. The resulting status is kept so it can be read
     * later.
     */
    public final void addIfAccept(TDevice[] devices, TXRPoint point, M2DeviceGroup destination_) {

        setArray(devices);
        setPoint(point);

        M2DeviceGroup.CheckStatus status = destination_.canAcceptDevices(this);
        setStatus(status);

        // A replacement runs without any further check when the working panel is operational or
        // the target device is offline. Otherwise the replacement only triggers the check's error
        // message.
        boolean execute = ADSP.getInstance().getLoggedPanel().getWorkingPanel().isOperational() || status == M2DeviceGroup.CheckStatus.REPLACE_OFFLINE;

        switch (status) {
            case REPLACE_VIRTUAL:
            case REPLACE_OFFLINE:
                if (execute) {
                    destination_.replaceDevice(this);
                } else {
                    ADSP.getInstance().getLoggedPanel().getWorkingPanel().checkOperationalStateAndShowMessageIfError();
                }
                break;
            // Adding and merging run only when the operational check returns true. Statuses not
            // listed in this switch do nothing.
            case FREE_TO_ADDSPLITT:
            case FREE_TO_ADD:
                if (ADSP.getInstance().getLoggedPanel().getWorkingPanel().checkOperationalStateAndShowMessageIfError()) {
                    destination_.replaceDevice(this);
                }
                break;
            case IS_ARRAY:
                if (ADSP.getInstance().getLoggedPanel().getWorkingPanel().checkOperationalStateAndShowMessageIfError()) {
                    destination_.mergeArrays(this);
                }
                break;
        }
    }

    public void setFromLan(boolean isFromLan_) {
        _isFromLan = isFromLan_;
    }

    boolean isFromLan() {
        return _isFromLan;
    }

    public void setStatus(M2DeviceGroup.CheckStatus status_) {
        _status = status_;
    }

    public M2DeviceGroup.CheckStatus getStatus() {
        return _status;
    }
}
