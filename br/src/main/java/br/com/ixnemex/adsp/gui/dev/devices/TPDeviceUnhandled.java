/*
 * Plain TPDevice subclass that always passes 1 as the count.
 */
package br.com.ixnemex.adsp.gui.dev.devices;

public class TPDeviceUnhandled extends TPDevice {

  public TPDeviceUnhandled(TDevice model_, boolean isPhysical_) {
    super(model_, isPhysical_, 1);
  }
}
