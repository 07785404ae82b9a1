/*
 * Menu entry bound to a TDevice that, when activated, opens the security message box of that
 * device's entry at index 0.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_security;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;

import java.awt.Color;

import x.gui.components.scroll.menu.TXRMenuItem;
import x.gui.components.string.TXRFontPack;

public final class DeviceGroupMenuItem extends TXRMenuItem<TDevice> {

    public DeviceGroupMenuItem(int height_, String text_, Color mouseInsideColor_, TXRFontPack fontPack_, TDevice device_) {
        super(height_, text_, mouseInsideColor_, fontPack_, device_);
    }

    @Override
    protected void onAction() {
        final TDevice device = getItem();
        // Only index 0 is read, so a device with several entries always opens the first one's
        // security box.
        device.getPDevice(0).getSecurityMsg().show();
    }

}
