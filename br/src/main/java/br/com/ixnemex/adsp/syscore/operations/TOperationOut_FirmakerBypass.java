package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x44_FirmakerByPass_OutWithAck;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.lib;

/**
 * Output operation that sends the firmaker bypass flag to the device as one command with ack.
 * Channel and address are fixed, and config saving is off.
 */
public class TOperationOut_FirmakerBypass extends TOperation {
	/*
	 * Constantes de parâmetros.
	 */
	public static final String PAR_FIRMAKERBYPASS = "firmakerbypass";
	private final TXVar _firmakerByPass;
	private final ResetType _resetCase;

	// ----------------------------------------------------------------------------
	public TOperationOut_FirmakerBypass(ECmdType cmdType_, String operationName_, TDevice device_, boolean resyncEnabled_,
			ResetType resetCase_) {
		super(cmdType_, operationName_, device_, 0, -1, false, resyncEnabled_);
		_resetCase = resetCase_;
		/*
		 * Valide e pré processe sua operação aqui.
		 */
		// Salva referência aos parâmetros.
		TXVarList par = getParameters();
		_firmakerByPass = par.get(PAR_FIRMAKERBYPASS);
		TXLogFAKE.println("PRECISEI DESATIVAR O FIRMAKER BYPASS, TENHO QUE REATIVAR DEPOIS");
	}

	// ----------------------------------------------------------------------------
	@Override
	protected void reset(ResetType resetType_) {
		// Only reset types accepted by the configured reset case change the flag. Any other reset
		// leaves the current value as it is.
		if (_resetCase.accept(resetType_)) {
			// Sincroniza dados referentes a variáveis e parâmetros internos.
			// Atenção, quaisquer valores "locais" devem ser sincronizados (físicos,
			// eletrônicos, etc)
			setChanging(true);
			/*
			 * Preencha o reset de seus parâmetros aqui.
			 */
			_firmakerByPass.setBoolean(true);
			// The resync always uses ALL_1, whatever reset type arrived here.
			resyncAfterReset(true, ResetType.ALL_1);
		}
	}

	// ----------------------------------------------------------------------------
	public boolean getFirmakerByPass() {
		// If the parameter cannot be read, the bypass is reported as off (false).
		try {
			return (boolean) _firmakerByPass.getBoolean();
		} catch (Exception ex_) {
			lib.unhandledException(ex_);
			return false;
		}
	}

	// ----------------------------------------------------------------------------
	public void setFirmakerByPass(boolean isByPass_) {
		// Valida modificação (apenas altera se modificado).
		if (isByPass_ == getFirmakerByPass()) {
			// An equal value returns here, so setBoolean and any change handling it triggers are
			// skipped.
			return;
		}
		// Altera parâmetro.
		_firmakerByPass.setBoolean(isByPass_);
	}

	// ----------------------------------------------------------------------------
	@Override
	public boolean addCmdList() {
		super.addCmdList();
		/*
		 * Construa sua operação abaixo.
		 */
		TEndPointCmd_0x44_FirmakerByPass_OutWithAck byPass = new TEndPointCmd_0x44_FirmakerByPass_OutWithAck(nextN(),
				getFirmakerByPass());
		// The command carries the flag value read when the list is built. Later changes need a new
		// list.
		addCmd(byPass);
		return true;
	}

}
