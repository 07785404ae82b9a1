/*
 * Builds one biquad output operation for each address in the schema block. Each is named after its
 * address and gets the filter type from the matching entry of the schema's multi string. Updates
 * and coefficient reads pick one operation by the index n minus offset.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;
import x.etc.lib;

public class TProcessor_Block_Equ extends TProcessor_Block {

    


	public final static IProcessor_Block_Factory CREATOR = (dc,pb) -> new TProcessor_Block_Equ(dc, pb);
	
	    

	private final TOperationOut_BiquadFilters[]  _equalizer;
	/**
	 * Holds the offset from the last updateOperation call; only toString reads it.
	 */
	private int _offset = 0;
	
    @Override
	public String toString() {
		return "EQU offset " + _offset;
	}
	
	public TProcessor_Block_Equ(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks schemaBlock_) {
		super( processingDeviceChannel_, schemaBlock_);

		int[] address = schemaBlock_.getFullAddressArray();

		_equalizer = new TOperationOut_BiquadFilters[address.length];



		// Entry i pairs with address i. Each entry is split on colons, and its second field must
		// be the exact name of an EBiquadFilterType constant, because valueOf throws otherwise.
		String[] multiValues = schemaBlock_.getMulti().split(",");

		for (int i=0; i<_equalizer.length; i++) {
			String multiParamFULL = multiValues[i];
			String[] multiParameters = multiParamFULL.split(":");
			if (multiParameters.length == 1) {
				System.err.println("OPA");
			}
			
			TOperationOut_BiquadFilters.EBiquadFilterType filterType = TOperationOut_BiquadFilters.EBiquadFilterType.valueOf(multiParameters[1]);

			_equalizer[i]  = new TOperationOut_BiquadFilters(ECmdType._OK_BIQUAD_0x40, "EQU_address" + address[i], getProcessor_Channel().getProcessor().getDevice(),
					schemaBlock_.getChannel().getChannel(), address[i], true, filterType, schemaBlock_.resyncEnabled(), schemaBlock_.getResetCase());

			addOperation(_equalizer[i]);
		}
	}

	@Override
	public void updateOperation(TXVarList par_) {

		try {
			// Example: n 12 with offset 10 selects index 2, the third filter. The offset is stored
			// before indexing, so it changes even when the lookup then fails.
			int n = par_.get("n").getInteger();
			_offset = par_.get("offset").getInteger();

			TOperationOut_BiquadFilters bf = _equalizer[n - _offset];
			bf.setChanging(true);
			bf.getParameters().set(par_);
			bf.setChanging(false);
		} catch (Exception ex_) {
			lib.unhandledException(ex_);
		}
	}

	/**
	 * Uses the same n minus offset rule, but does not store the offset and lets exceptions reach
	 * the caller.
	 */
	public double[][] getCoefs(TXVarList par_) throws Exception {
		int n = par_.get("n").getInteger();
		int offset = par_.get("offset").getInteger();
		TOperationOut_BiquadFilters bf = _equalizer[n - offset];
		return bf.getCoefs();
	}

}
