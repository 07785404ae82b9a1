/*
 * Acts as a placeholder device for an endpoint whose model is not yet known, holding one discovery
 * panel in slot 0. It must be built through create, whose init call attaches the endpoint the
 * constructor stored. On a login command it resolves the real device for its source id, creating a
 * known or unhandled one as needed. It then hands over login, endpoint and online state, and for
 * physical real logins notifies its own observers of the discovery; other commands are ignored.
 */
package br.com.ixnemex.adsp.gui.dev.devices;

import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x01_Login_In;
import br.com.ixnemex.adsp.syscore.observations.ODeviceGeneric_ModelDiscovered;
import br.com.ixnemex.adsp.syscore.observations.Obs_EndPointOnLineChanged;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import x.etc.observing.IXObserver;

/**
 * Ao criar esse o modelo é: {@link TModel#_modelDiscovering}
 * 
 */
public final class TDevice_Discovering extends TDevice
{

	private final TCPConnectionEndPoint _counstructEndPoint;

	protected TDevice_Discovering( TCPConnectionEndPoint ep_ )
	{
		// Passes null where a known device passes its model's AFMG holder.
		super( TModel._modelDiscovering, ep_.isPhysical(), null );

		TPDeviceDiscovery pdevice = new TPDeviceDiscovery( this, ep_.isPhysical() );
		setPDevice( pdevice, 0 );

		_counstructEndPoint = ep_;
	}

	@Override
	protected void init()
	{
		super.init();

		// The endpoint is only attached here, after construction.
		setEndPoint( _counstructEndPoint );
	}

	public static TDevice_Discovering create( TCPConnectionEndPoint ep_ )
	{
		TDevice_Discovering c = new TDevice_Discovering( ep_ );
		c.init();
		return c;
	}

	/**
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#addObserver(x.etc.observing.IXObserver)
	 */
	@Override
	public void addObserver( IXObserver o )
	{
		super.addObserver( o );
	}

	/**
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#removeObserver(x.etc.observing.IXObserver)
	 */
	@Override
	public void removeObserver( IXObserver o )
	{
		super.removeObserver( o );
	}

	/**
	 * No login, cria (ou reaproveita) o device do modelo informado e repassa
	 * login e endpoint para ele.
	 * 
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#processCmdIn(br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In)
	 */
	@Override
	public void processCmdIn( TEndPointCmd_0x00_In cmdin_ )
	{
		if ( cmdin_ instanceof TEndPointCmd_0x01_Login_In )
		{
			TXLogFAKE.println( "DISCOVERING----->ApplicationInfoLogin> " + cmdin_ );

			TEndPointCmd_0x01_Login_In appInfo = (TEndPointCmd_0x01_Login_In) cmdin_;

			// Keyed by this placeholder's source id, so a repeated login from the same source
			// reuses the registered device instead of adding another.
			TDevice dev = GetDeviceBySourceId( getSourceId() );

			if ( dev == null )
			{
				TModel model = TModel.getById( appInfo.getModelId() );

				if ( model == null )
				{
					// The raw model id is kept so the unhandled device can show it in its
					// toString.
					dev = TDevice_Unhandled.create( TModel._modelUnhandled, appInfo.getModelId(), getEndPoint().isPhysical() );
				} else
				{
					dev = TDevice_Known.create( model, getEndPoint().isPhysical() );
				}

				AddDevice( dev );
			}

			dev.setLogin( appInfo );
			dev.setEndPoint( getEndPoint() );

			{// obs

				// Copies this placeholder's online state to the resolved device.
				Obs_EndPointOnLineChanged onlineObs = new Obs_EndPointOnLineChanged( isOnline() );
				dev.observationNotification( onlineObs );
			}

			// Non-physical or non-real logins still resolve the device but notify no observers.
			if ( appInfo.isPhysical() && cmdin_.isRealCommand() )
			{
				TXLogFAKE.println( "Vamos dar o trigger do generic model discovered para " + _observerList.size() + " observers do discovering" );

				triggerObservation( new ODeviceGeneric_ModelDiscovered( this, dev, true ) );

			}
		}
	}

	/**
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#onReconnect()
	 */
	@Override
	protected void onReconnect()
	{
		super.onReconnect();
	}

	/**
	 * O device em descoberta nunca pede para ligar.
	 * 
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#wantsPowerOn()
	 */
	@Override
	public boolean wantsPowerOn()
	{
		return false;
	}
}
