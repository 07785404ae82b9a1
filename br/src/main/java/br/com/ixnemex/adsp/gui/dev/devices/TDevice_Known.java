package br.com.ixnemex.adsp.gui.dev.devices;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x01_Login_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x84_SecurityChallenge_In;
import br.com.ixnemex.adsp.syscore.operations.TOperation;

public final class TDevice_Known extends TDevice
{

	/**
	 * Cria um painel por canal do modelo e o painel de mensagens.
	 */
	protected TDevice_Known( TModel model_, boolean isPhysical_ )
	{
		// The AFMG holder comes from the model.
		super( model_, isPhysical_, model_.createAFMGHolder() );

		// Panel index m uses channel m + 1; a panel count of 2 gives channels 1 and 2 at indexes 0
		// and 1.
		for ( int m = 0; m < model_.getPanelCount(); m++ )
		{
			TPDeviceKnown pdevice = new TPDeviceKnown( this, isPhysical_, m + 1 );
			setPDevice( pdevice, m ); // coloca ele no painel do device
		}

		{// deviceMiniPanelMsg
			final TLoggedPanel loggedPanel = ADSP.getInstance().getLoggedPanel();
			final TPDeviceMiniMsg pDeviceMiniMsg = new TPDeviceMiniMsg( this, loggedPanel, loggedPanel.getConfigNoShadow() )
			{

			};
			setDeviceMiniPanelMsg( pDeviceMiniMsg );
		}
	}

	/**
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#init()
	 */
	@Override
	protected void init()
	{
		super.init();

		// Panels start after super.init(), on the logged panel's working panel, which must already
		// exist.
		for ( TPDevice panel : getPDevicePanels() )
			panel.doOnInit( ADSP.getInstance().getLoggedPanel().getWorkingPanel() );
	}

	public static TDevice_Known create( TModel model_, boolean isPhysical_ )
	{
		TDevice_Known c = new TDevice_Known( model_, isPhysical_ );
		c.init();
		return c;
	}

	/**
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#processCmdIn(br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In)
	 */
	@Override
	public void processCmdIn( TEndPointCmd_0x00_In cmdin_ )
	{
		// The processor sees every command first, and login and challenge are stored afterwards.
		getProcessor().processCmdIn( cmdin_ );

		if ( cmdin_ instanceof TEndPointCmd_0x01_Login_In )
		{
			setLogin( (TEndPointCmd_0x01_Login_In) cmdin_ );
		} else
			if ( cmdin_ instanceof TEndPointCmd_0x84_SecurityChallenge_In )
		{
			setChallengeIn( (TEndPointCmd_0x84_SecurityChallenge_In) cmdin_ );
		}
	}

	/**
	 * Faz o reset completo e ressincroniza antes de aceitar ligar.
	 *
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#wantsPowerOn()
	 */
	@Override
	public boolean wantsPowerOn()
	{
		// The reset comes before the resync, and power-on is always accepted.
		reset( TOperation.ResetType.ALL_1 );
		resync();

		return true;
	}

	/**
	 * Override para quando o dispositivo perde a conexao e depois reconecta.
	 * Se ja alocado e fisico, ressincroniza.
	 * 
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#onReconnect()
	 */
	@Override
	protected void onReconnect()
	{
		super.onReconnect();

		if ( isAllocated() && isPhysical() )
		{
			resync();
		}

		// Refreshed on every reconnect, allocated or not.
		ADSP.getInstance().getLoggedPanel().getWorkingPanel().updateSecurityMsg_onReconnect();

	}

	/**
	 * @see br.com.ixnemex.adsp.gui.dev.devices.TDevice#onDisconnect()
	 */
	@Override
	protected void onDisconnect()
	{
		// Uses the same refresh as reconnect.
		ADSP.getInstance().getLoggedPanel().getWorkingPanel().updateSecurityMsg_onReconnect();

	}

}
