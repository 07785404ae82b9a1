package br.com.ixnemex.adsp.gui.dev.devices;

/**
 * Painel do device em descoberta, sempre no canal 1.
 */
public class TPDeviceDiscovery extends TPDevice
{

	public TPDeviceDiscovery( TDevice device_, boolean isPysical_ )
	{
		// Channel is fixed at 1, for the single panel at index 0.
		super( device_, isPysical_, 1 );

	}
}
