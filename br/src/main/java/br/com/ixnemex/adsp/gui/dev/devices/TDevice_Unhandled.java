package br.com.ixnemex.adsp.gui.dev.devices;

import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.lannozo.zlib.logger.TXLog;

/**
 * <li>Ao criar esse o modelo é: {@link TModel#_modelUnhandled}
 * <li>Device com aplicação desconhecida (não tratada)
 * 
 *
 */
public final class TDevice_Unhandled extends TDevice
{

	/**
	 * The raw model id from the login, which matched no TModel.
	 */
	private final int _modelNumber;

	/**
	 * <li>O formato será:<br>
	 * <code>Unknow Model &lt;numero&gt; (&lt;TDevice.toString()&gt;)</code>
	 *
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#toString()
	 */
	@Override
	public String toString()
	{
		return "Unknow Model " + _modelNumber + " (" + super.toString() + ")";
	}

	/**
	 * @param model_
	 * @param modelNumber_
	 * @param isPhysical_
	 */
	protected TDevice_Unhandled( TModel model_, int modelNumber_, boolean isPhysical_ )
	{
		// Has no AFMG holder and a single panel at index 0.
		super( model_, isPhysical_, null );

		_modelNumber = modelNumber_;

		TPDeviceUnhandled pdevice = new TPDeviceUnhandled( this, isPhysical_ );
		setPDevice( pdevice, 0 );
	}

	public static TDevice_Unhandled create( TModel model_, int modelNumber_, boolean isPhysical_ )
	{
		TDevice_Unhandled c = new TDevice_Unhandled( model_, modelNumber_, isPhysical_ );
		c.init();
		return c;
	}

	/**
	 * <li>Apenas registra o comando recebido
	 *
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#processCmdIn(br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In)
	 */
	@Override
	public void processCmdIn( TEndPointCmd_0x00_In cmdin_ )
	{
		// Commands are only logged, so incoming commands never change this device's state.
		TXLog.forceInfo( TXLogFactory.NEWLOG_DEVICES, "UNHUNDLED - Command received " + cmdin_ );
	}

	@Override
	protected void afterSourceIdSet()
	{
		// Logged when the source id is set, so the line can include the source IP.
		TXLog.forceInfo( TXLogFactory.NEWLOG_DEVICES, "Unknow Device: " + getSourceIpStr() + ", model " + getModel() + " {" + getLogin() + "}" );
	}

	/**
	 * Sempre ligar um unhandled, mesmo que não faça nada.
	 * 
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#wantsPowerOn()
	 */
	@Override
	public boolean wantsPowerOn()
	{
		return true;
	}

}
