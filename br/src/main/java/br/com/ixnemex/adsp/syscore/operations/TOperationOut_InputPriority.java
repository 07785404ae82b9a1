/*
 * Holds one input selector value for a channel and address and sends it to the device as an input
 * priority command. The constructor binds the selector parameter, attaches a change listener and
 * then applies the reset. reset writes the default only when the configured reset case accepts the
 * reset type. The command built by createCmd serves both for sending in addCmdList and for writing
 * the saved configuration in saveConfig.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x45_InputPriority_OutWithAck;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.io.IOException;

import x.etc.data.TXChangeListener;
import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;

public class TOperationOut_InputPriority extends TOperation {
	/*
	 * Constantes de parâmetros.
	 */
	public static final String PAR_PROTOCOL = "protocol";
	public static final String PAR_INPUTSELECTOR = "inputselector";
	private final TXVar _inputSelector;
	private final ResetType _resetCase;

	// ----------------------------------------------------------------------------
	public TOperationOut_InputPriority(ECmdType cmdType_, String operationName_, TDevice device_, int channel_,
			int addr_, boolean processSave_, boolean resyncEnabled_, ResetType resetCase_) {
		super(cmdType_, operationName_, device_, channel_, addr_, processSave_, resyncEnabled_);
		_resetCase = resetCase_;
		/*
		 * Valide e pré processe sua operação aqui.
		 */
		// Salva referência aos parâmetros.
		TXVarList par = getParameters();
		_inputSelector = par.get(PAR_INPUTSELECTOR);
		// The listener calls inputSelectorValueChanged only when the new value is 7; other values,
		// including the reset default 0xB7 (183), pass without a call.
		_inputSelector.setChangeListener(new TXChangeListener() {
			protected void onValueChanged(Object oldValue_, Object newValue_) {
				int oldV = ((Integer) oldValue_).intValue();
				int newV = ((Integer) newValue_).intValue();
				if (newV == 7) {
					inputSelectorValueChanged();
				}
			}
		});
		// Runs the INIT_0 reset, so the selector starts at its default only when the reset case
		// accepts INIT_0; otherwise the parameter keeps its current value.
		reset(ResetType.INIT_0);
	}

	private void inputSelectorValueChanged() {
	}

	@Override
	public String toString() {
		// Includes the hash code so that separate instances with the same selector can be told
		// apart in logs.
		return super.toString() + " VALUE " + getInputSelector() + ", OperationHash is " + hashCode();
	}

	// ----------------------------------------------------------------------------
	@Override
	protected void reset(ResetType resetType_) {
		if (_resetCase.accept(resetType_)) {
			// Sincroniza dados referentes a variáveis e parâmetros internos.
			// Atenção, quaisquer valores "locais" devem ser sincronizados (físicos,
			// eletrônicos, etc)
			setChanging(true);
			/*
			 * Preencha o reset de seus parâmetros aqui.
			 */
			_inputSelector.setInteger(0xB7);
			resyncAfterReset(false, resetType_);
		}
	}

	// ----------------------------------------------------------------------------
	public int getInputSelector() {
		try {
			return _inputSelector.getInteger();
		} catch (Exception ex_) {
			// Falls back to the same default that reset writes.
			return 0xB7;
		}
	}

	// ----------------------------------------------------------------------------
	@Override
	public void saveConfig(TXStreamWriter sw_) throws IOException {
		// Builds the command with a fresh sequence number, as addCmdList does, so the saved entry
		// has the same layout as the one that is sent.
		internalSaveConfig(createCmd(nextN()), sw_);
	}

	// ----------------------------------------------------------------------------
	@Override
	public boolean addCmdList() {
		super.addCmdList();
		/*
		 * Construa sua operação abaixo.
		 */
		TEndPointCmd_0x45_InputPriority_OutWithAck inputPriority = createCmd(nextN());
		// TODO Tira
		TXLogFAKE.println("InputPriority adding command: " + inputPriority);
		addCmd(inputPriority);

		return true;
	}

	@Override
	public void setChanging(boolean changing_) {
		super.setChanging(changing_);
	}

	// ----------------------------------------------------------------------------
	/**
	 * Cria o comando de prioridade de entrada desta operação.
	 * 
	 * @param nextN número sequencial do comando
	 * @return TEndPointCmd_0x45_InputPriority_OutWithAck
	 */
	private TEndPointCmd_0x45_InputPriority_OutWithAck createCmd(int nextN) {
		// The selector is narrowed to a byte, so only its low 8 bits are sent; for example, 0x1B7
		// would go out as 0xB7.
		return new TEndPointCmd_0x45_InputPriority_OutWithAck(nextN, getAddress(), getChannel(),
				(byte) getInputSelector());
	}
}
