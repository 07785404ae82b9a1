/*
 * Tracks non-physical endpoints whose device model has been found. create registers the list as an
 * observer of the server, and stop unregisters it. When told an endpoint was added, the list
 * subscribes to that endpoint's device; once the device reports its model, the list unsubscribes
 * from it and adds the endpoint, notifying its own observers if the observation asks for it. A
 * non-physical endpoint reported as removed is taken out, which does nothing if it was never
 * added.
 */
package br.com.ixnemex.adsp.syscore.endpoint;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.server.TADSPServer;
import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;
import br.com.ixnemex.adsp.syscore.observations.ODeviceGeneric_ModelDiscovered;
import br.com.ixnemex.adsp.syscore.observations.Obs_OnEndPointAdded;
import br.com.ixnemex.adsp.syscore.observations.Obs_OnEndPointRemoved;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;

/** List of non-physical endpoints whose device model has been discovered. */
public class TCPConnectionEndPointList_VirtualModel extends TCPConnectionEndPointList<TCPConnectionEndPoint> implements IXObserver  {

	private final TADSPServer _tcpServer;

	/**
	 * The list name is fixed here, unlike the model-known list, whose factory takes a name.
	 */
	private TCPConnectionEndPointList_VirtualModel(TADSPServer zbc_) {
		super("VirtualModelEndPointList");
		_tcpServer = zbc_;
	}
	/**
	 * Registering after construction means the server cannot call back into a partly built object.
	 */
	private void start() {
		if(_tcpServer!=null) {
			_tcpServer.addObserver(this);
		}
	}
	/**
	 * Devices this list subscribed to and that have not yet reported a model stay subscribed after
	 * stop.
	 */
	public void stop() {
		if( _tcpServer!=null ){
			_tcpServer.removeObserver(this);
		}
	}
	public static TCPConnectionEndPointList_VirtualModel create(TADSPServer tcpServer_) {
		TCPConnectionEndPointList_VirtualModel o =new TCPConnectionEndPointList_VirtualModel(tcpServer_);
		o.start();
		return o;
	}
	@Override
	public void observationNotification(TXObservation e_) {
		if (e_ instanceof Obs_OnEndPointAdded) {
			// ignored
		} else if (e_ instanceof Obs_OnEndPointRemoved) {
			Obs_OnEndPointRemoved obs =(Obs_OnEndPointRemoved)e_;
			TCPConnectionEndPoint e =obs.getEP();
			// Only non-physical endpoints are removed here; physical ones are handled by the
			// model-known list.
			if (!e.isPhysical()) {
				remove(indexOf(e), obs.isNotifyObservers());
			}
		} else if (e_ instanceof OXZBEndPointList_OnEndPointAdded) {
			OXZBEndPointList_OnEndPointAdded<?> obs =(OXZBEndPointList_OnEndPointAdded<?>)e_;
			TCPConnectionEndPoint e =obs.getEP();
			if (!e.isPhysical()) {
				TDevice device = e.getDevice();
				if (device != null){
					// The endpoint is added later, when this device sends its model-discovered
					// notification.
					device.addObserver(this);
				}else{
					TXLogFAKE.println("Device is null");
				}
			}
		} else if (e_ instanceof ODeviceGeneric_ModelDiscovered) {
			ODeviceGeneric_ModelDiscovered obs = (ODeviceGeneric_ModelDiscovered)e_;
			TDevice newDevice = obs.getNewDevice();
			TCPConnectionEndPoint newEndPoint =newDevice.getEndPoint();
			if (newEndPoint != null && !newEndPoint.isPhysical()) {
				// Unsubscribing before adding stops a later discovery from the same device from
				// reaching this list; add would also skip a repeated source id.
				newDevice.removeObserver(this);
				add(newEndPoint, obs.isNotifyObservers());
			}
		}
	}
}
