/*
 * One entry of the LAN scroll list holding one or more devices, with a child row for each device
 * whose width follows this item and whose height is fixed. With more than one device the item acts
 * as a group: it draws a header with the model name and the device count, lays its rows out
 * indented below the header, and toggles between collapsed and expanded height on a double click,
 * telling the enclosing scroll list to lay itself out again. Items sort by device count and then
 * by the first device's source id in descending order. Two items are equal when their first
 * devices share a source id.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_lan;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;

import x.etc.lib;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;

/**
 * Classe que encapsula uma lista de dispositivos em um item do LAN do ADSP
 */
public final class LanScrollListItem extends TXScrollListItem<TDevice[]> {
    private final TXRStringRenderer _arrayName;
    private boolean _isOpen;
    private int _hOriginal;
    private boolean _isArray;
    private boolean _showingButton;
    public LanScrollListItem(TDevice[] devices_) {
        super(0, 0, 100, ADSPConfig.LAN_ITEM_HEIGHT, devices_);
        // A single device leaves _isArray false, so no header is drawn and its row starts at the
        // top.
        if(devices_.length > 1) this._isArray = true;

        for(int i = 0; i < devices_.length; i++){
            LanItemEncapsulator lie = new LanItemEncapsulator(devices_[ i]) {
                @Override
                protected void updateDescription() {
                    TXLogFAKE.println("need Update description ");
                }
                @Override protected int getLanWidth() { return LanScrollListItem.this.getWidth();}
                @Override protected int getLanHeight() { return ADSPConfig.LAN_ITEM_HEIGHT;}
            };
            this.addChild(lie);

        }
        // For a group the header is filled from a language template with the first device's model
        // name and the device count; otherwise it is just the first device's text.
        final String deviceName = (_isArray)? NewLang.LAN_ARRAY.replace(new String[]{getItem()[0].getModel().getName(), getItem().length+""}) : devices_[0].toString();
        _arrayName = new TXRStringRenderer( 5, 0,getWidth(), ADSPConfig.LAN_ITEM_HEIGHT, deviceName, devices_[0].getStatusColor());
    }
    // <editor-fold defaultstate="collapsed" desc="<removeDevice /> remove um dispositivo LanItemEncapsulator dependendo do parâmetro">
    int removeDevice(final TDevice device_) {
        // If several rows hold the same device, the last match wins. The remaining row count is
        // returned so the caller can tell when the item has become empty.
        LanItemEncapsulator _lie = null;
        int count = getChildCount();
        for(int i = 0; i < count; i ++){
            LanItemEncapsulator lie = (LanItemEncapsulator)getChild(i);
            if(lie.getDevice() == device_) _lie = lie;
        }
        if(_lie != null) {
            // Unregisters the row as an observer before dropping it, so the device no longer
            // notifies it.
            _lie.removeDevice();
            removeChild(_lie);
        }
        return getChildCount();
    }
    
    // </editor-fold>
    protected final void doOnClicked() {
        if(isSelected() && lib.logAll)TXLogFAKE.println("LanScrollListItem is selected");
    }

    @Override
    public boolean has(TDevice[] item_) {
        // True as soon as any given device is the same instance as any device held here.
        for(TDevice dev: item_){
            TDevice[] array = getItem();
            for(TDevice d: array){
                if(d == dev) return true;
            }
        }
        return false;
    }
    //<editor-fold defaultstate="collapsed" desc="<contains /> verifica se o TDevice informado está no LanScrollListItem">
    public boolean contains(TDevice device_) {
        // Uses equals, unlike has, which compares by identity.
        for(TDevice d: super.getItem()) if(d.equals(device_)) return true;
        return false;
    }
    
    // </editor-fold>
    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        this._arrayName.setDimensions(getWidth(), ADSPConfig.LAN_ITEM_HEIGHT);

        // Example with three grouped devices and LAN_ITEM_HEIGHT H: rows go to y = H, 2H and 3H at
        // x = 10 with width getWidth() - 10. A single device gets one full-width row at y = 0.
        int pos = (_isArray)? ADSPConfig.LAN_ITEM_HEIGHT: 0;
        int count = this.getChildCount();
        for (int i = 0; i < count; i++){
            LanItemEncapsulator e = (LanItemEncapsulator)getChild(i);
            int off = (_isArray)? 10: 0;
            e.setBounds(off , pos, getWidth() - off, ADSPConfig.LAN_ITEM_HEIGHT);
            pos+= ADSPConfig.LAN_ITEM_HEIGHT;
        }
    }

    protected void paint(Graphics2D g2d_) {
        if(isSelected()){
            paintBackground(g2d_, Color.darkGray);
            paintBorder(g2d_, Color.darkGray);
        }
        if(_isArray) {
            // Yellow only while some row is highlighted and the group is collapsed, because the
            // rows show their own highlight once the group is open.
            if(_showingButton && !_isOpen) this.paintBackground(g2d_, Color.yellow);
            _arrayName.paint(g2d_);
            paintBorder(g2d_, 1, Color.red);
        }
    }
    @Override
    protected void onMouseEvent(TXMouseEvent event_) {
        super.onMouseEvent(event_);
        if(isEnabled()){
            switch(event_.getType()){
                case MOUSE_DOWN:
                    requestFocus();
                    break;
                case MOUSE_CLICK:
                    if(event_.getClickCount() == 2 && !event_.isUsed()){
                        // Marking the event as used stops other handlers from acting on the same
                        // double click.
                        event_.setUsed(true);
                        if(getItem().length > 1){
                            if(_isOpen){ // fecha ?
                                _isOpen = false;
                                setDimensions(getWidth(), _hOriginal);
                            } else { // Abre ?
                                _isOpen = true;
                                // Keeps the collapsed height so that closing can restore it.
                                _hOriginal = getHeight();
                                // Example: with three rows the new height is (1 + 3) * H, which
                                // leaves room for the header plus one line per device.
                                int nH =(1 + getChildCount()) *ADSPConfig.LAN_ITEM_HEIGHT;
                                setDimensions(getWidth(), nH);
                            }
                            TXScrollList scrollList = getParentTypeOf(TXScrollList.class);
                            // The list must recompute its layout and scrolling because this item's
                            // height has changed.
                            scrollList.onItemHeightChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public int compareTo(TXScrollListItem<TDevice[]> other_) {
        TDevice[] item = super.getItem();

        if(item.length == other_.getItem().length){

            // Example with equal lengths: source ids 5 and 9 compare as negative and the negation
            // makes that positive, so the id 9 item sorts first. With different lengths, the item
            // with fewer devices comes first.
            return -Long.compare(item[ 0].getSourceId(), other_.getItem()[ 0].getSourceId()); // negativo para trocar a ordem - do highest para o lowest
        } else return Integer.compare(item.length, other_.getItem().length);
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof LanScrollListItem)) return false;
        LanScrollListItem ob = (LanScrollListItem)obj;
        // Only the first device of each item is compared.
        return ob.getItem()[0].getSourceId() == getItem()[0].getSourceId();
    }

    void showButton(TDevice device_) {
        int count = getChildCount();
        boolean hasShow = false;
        for(int i = 0; i < count; i++){
            LanItemEncapsulator lie = (LanItemEncapsulator) getChild(i);
            // |= is used instead of || so that every row is called and updates its own flag, even
            // after a match.
            hasShow |= lie.showButton(device_);
        }
        this._showingButton = hasShow;
    }
}
