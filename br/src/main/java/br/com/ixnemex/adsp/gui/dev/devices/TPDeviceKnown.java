/*
 * Panel for one channel, numbered from 1, of a known device.
 */
package br.com.ixnemex.adsp.gui.dev.devices;

public class TPDeviceKnown extends TPDevice
{

	public TPDeviceKnown( TDevice device_, boolean isPysical_, int channel_ )
	{
		super( device_, isPysical_, channel_ );

	}

}
