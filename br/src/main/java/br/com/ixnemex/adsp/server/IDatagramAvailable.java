/*
 * Callback contract through which an implementer is handed a DatagramPacket.
 */
package br.com.ixnemex.adsp.server;

import java.net.DatagramPacket;

public interface IDatagramAvailable {
	void datagramAvailable(DatagramPacket packet_);
}
