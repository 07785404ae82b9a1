/*
 * Tracks physical endpoints whose device model has been found. create registers the list as an
 * observer of the server, and stop unregisters it. When told an endpoint was added, the list
 * subscribes to that endpoint's device; when the device reports its model, the list unsubscribes
 * from the device and adds the endpoint to itself, notifying its own observers if the observation
 * asks for it. A physical endpoint reported as removed is taken out, which does nothing if it was
 * never added.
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

/** List of physical endpoints whose device model has been discovered. */
public class TCPConnectionEndPointList_KnowModel extends TCPConnectionEndPointList<TCPConnectionEndPoint> implements IXObserver {

	private final TADSPServer _tcpServer;

	private TCPConnectionEndPointList_KnowModel(TADSPServer tcpServer_, String listName_) {
		super(listName_);
		_tcpServer = tcpServer_;
	}
	/**
	 * Registering after construction means the server cannot call back into a partly built object.
	 */
	private void start() {
		if (_tcpServer != null) {
			_tcpServer.addObserver(this);
		}
	}
	/**
	 * Only the server subscription is dropped; devices still waiting for model discovery keep this
	 * list as an observer.
	 */
	public void stop() {
		if (_tcpServer != null) {
			_tcpServer.removeObserver(this);
		}
	}
	public static TCPConnectionEndPointList_KnowModel create(TADSPServer zbc_, String listName_) {
		TCPConnectionEndPointList_KnowModel o = new TCPConnectionEndPointList_KnowModel(zbc_, listName_);
		o.start();
		return o;
	}
	@Override
	public void observationNotification(TXObservation e_) {
		// Plain additions are ignored; the list only fills once a model is known.
		if (e_ instanceof Obs_OnEndPointAdded) {
			// ignored
		} else if (e_ instanceof Obs_OnEndPointRemoved) {
			Obs_OnEndPointRemoved obs = (Obs_OnEndPointRemoved) e_;
			TCPConnectionEndPoint e = obs.getEP();
			if (e.isPhysical()) {
				remove(indexOf(e), obs.isNotifyObservers());
			}
		} else if (e_ instanceof OXZBEndPointList_OnEndPointAdded) {
			OXZBEndPointList_OnEndPointAdded<?> obs = (OXZBEndPointList_OnEndPointAdded<?>) e_;
			TCPConnectionEndPoint e = obs.getEP();
			if(e.isPhysical()) {
				TDevice device = e.getDevice();
				if (device != null) {
					// The endpoint is not added yet; that happens when this device reports its
					// model.
					device.addObserver(this);
				} else {
					TXLogFAKE.println("Device is null");
				}
	        }
		} else if (e_ instanceof ODeviceGeneric_ModelDiscovered) {
			ODeviceGeneric_ModelDiscovered obs = (ODeviceGeneric_ModelDiscovered) e_;
			TDevice newDevice = obs.getNewDevice();
			TCPConnectionEndPoint e = newDevice.getEndPoint();
			if( e!=null && e.isPhysical() ){
				// Dropping the device subscription before adding means the device's discovery adds
				// the endpoint once; add would also ignore a repeated source id.
				newDevice.removeObserver(this);
				add(e, obs.isNotifyObservers());
	        }
		}
	}
}
