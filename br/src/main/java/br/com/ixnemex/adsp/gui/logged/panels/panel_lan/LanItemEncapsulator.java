/*
 * Wraps one device as a drawable row of the LAN list: the constructor registers the item as an
 * observer of its device and builds a left-aligned monospaced text renderer showing the device
 * text in its status color. Firmware-update and endpoint observations refresh that text and color.
 * Subclasses supply the row size, which resizeNeed passes on to the renderer. showButton picks out
 * the row whose device matches and paints it with a yellow background, and removeDevice must be
 * called to unregister the observer when the row is dropped.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_lan;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStatus;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStep;
import br.com.ixnemex.adsp.syscore.observations.Obs_EndPointOnChanged;
import br.com.ixnemex.adsp.syscore.observations.Obs_EndPointOnLineChanged;

import java.awt.Color;
import java.awt.Graphics2D;

import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.EXRVerticalAlignment;
import x.gui.components.string.TXRStringRenderer;

/**
 * Classe abstrata genérica que encapsula um dispositivo no LAN do LoggedPanel do ADSP
 *
 */
public abstract class LanItemEncapsulator extends TXRArea implements IXObserver {
    private final TDevice _device;
    private final TXRStringRenderer _description;
    private boolean _showButton;
    public LanItemEncapsulator(TDevice d_) {
        super(0, 0, 0, 0);
        this._device = d_;
        // From here on the device keeps a reference to this item until removeDevice is called.
        this._device.addObserver(this);
        this._description = new TXRStringRenderer(5,0,0,0,_device.toString(),_device.getStatusColor(), ADSPConfig.getInstance().getFonts().MONOSPACED_12, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
    }
    @Override
    public String toString(){return "LanItemEncapsulator";}
    // <editor-fold defaultstate="collapsed" desc="<removeDevice /> remove o observador (Observable II)">
    public final void removeDevice() {this._device.removeObserver(this);}
    
    // </editor-fold>
    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        // The abstract size getters are called during resize, so subclasses must be able to answer
        // them at that point.
        this._description.setDimensions(getLanWidth(), getLanHeight());
    }
    //<editor-fold defaultstate="collapsed" desc="<getLanWidth /> retorna a largura do item (abstract)">
    protected abstract int getLanWidth();
    
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="<getLanHeight /> retorna a altura do item (abstract)">
    protected abstract int getLanHeight();
    
    //</editor-fold>
    protected void paint(Graphics2D g2d_) {
        if(_showButton) this.paintBackground(g2d_, Color.yellow);
        // The text is refreshed on every paint, so text changes show even without an observation,
        // while the color only changes in observationNotification.
        _description.setText(_device.toString());
        _description.paint(g2d_);
    }
    @Override
    public void observationNotification(TXObservation e_) {
        // Both branches refresh the text and the color the same way, and any other observation
        // type is ignored.
        if(e_ instanceof OFirmwareUpdateStep || e_ instanceof  OFirmwareUpdateStatus){
            _description.setText(_device.toString());
            _description.setColor(_device.getStatusColor());
        } else if(e_ instanceof Obs_EndPointOnChanged|| e_ instanceof Obs_EndPointOnLineChanged){
            _description.setText(_device.toString());
            _description.setColor(_device.getStatusColor());
        }
    }

    protected abstract void updateDescription();
// <editor-fold defaultstate="collapsed" desc="<getDevice /> para obter o dispositivo interno do item">
TDevice getDevice(){return _device;}
// </editor-fold>

    boolean showButton(TDevice device_) {
        // The device is matched by identity, not equals, and passing null clears the highlight.
        // The result is returned so that the list item can combine the flags of all its rows.
        this._showButton = (device_ != null && device_ == _device);
        return this._showButton;
    }
}
