package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationIn_Meter;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

//Derivado de IN - Para dispositivos encapsulados que possuem somente leituras passivas
public class TProcessor_Block_Meter extends TProcessor_Block {

    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_Meter(channel_, block_);

    @Override
    public String toString() {
        return "Meter";
    }
    //Campo especifico do Vumetro
    private final TOperationIn_Meter _vumeter;

    /**
     * Passive block. The meter operation gets no reset case, and updateOperation ignores
     * parameters, so readings come only from incoming data.
     */
    public TProcessor_Block_Meter(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks processingBlock_) {
        super(processorChannel_, processingBlock_);

        //Criar a Operação de Vumetro
        _vumeter = new TOperationIn_Meter(ECmdType.METER_0x05,
                "METER",
                getProcessor_Channel().getProcessor().getDevice(),
                processingBlock_.resyncEnabled());

        //Manter somente nas derivadas que possuem operacao
        addOperation(_vumeter);
    }

    @Override
    public void updateOperation(TXVarList par_) {
        //Vumeter sempre segue esperando dados
    }

    @Override
    public int[] getMeter() {
        return _vumeter.getMeter();
    }

    @Override
    public void clear() {
        _vumeter.clearValue();
    }

}
