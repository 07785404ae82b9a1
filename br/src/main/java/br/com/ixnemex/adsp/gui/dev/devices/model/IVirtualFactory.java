/*
 * Declares the two factory operations a model uses: creating a virtual device for a model at an
 * index, and removing one by its connection endpoint.
 */
package br.com.ixnemex.adsp.gui.dev.devices.model;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;

public interface IVirtualFactory {
    public TDevice createVirtualDevice(TModel model_, int index_, boolean isPrimary_);

    public void removeVirtualDevice(TCPConnectionEndPoint endPoint_);
}
