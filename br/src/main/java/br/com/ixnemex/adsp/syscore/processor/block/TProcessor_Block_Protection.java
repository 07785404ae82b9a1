/*
 * Reads device status passively through two incoming operations, protection and temperature, both
 * registered with the base block. Parameter updates are ignored, and the block only answers status
 * queries. The four fault and shutdown getters read the protection operation, the temperature
 * getter reads the temperature operation, and clear resets both.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationIn_Protection;
import br.com.ixnemex.adsp.syscore.operations.TOperationIn_Temperature;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

//Derivado de IN - Para dispositivos encapsulados que possuem somente leituras passivas
public class TProcessor_Block_Protection extends TProcessor_Block {

    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_Protection(channel_, block_);

    @Override
    public String toString() {
        return "Protection";
    }
    private final TOperationIn_Protection _protection;
    private final TOperationIn_Temperature _temperature;

    public TProcessor_Block_Protection(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks processingBlock_) {
        super(processorChannel_, processingBlock_);
    
        // Both incoming operations take only the command type, label, device and resync flag, with
        // no channel, address or reset case.
        _protection = new TOperationIn_Protection(ECmdType.PROTECTION_0x04,
                "PROTECTION",
                getProcessor_Channel().getProcessor().getDevice(),
                processingBlock_.resyncEnabled()); 

        _temperature = new TOperationIn_Temperature(ECmdType.TEMPERATURE_0x02,
                "TEMPERATURE",
                getProcessor_Channel().getProcessor().getDevice(),
                processingBlock_.resyncEnabled());                 
        //Manter somente nas derivadas que possuem operacao
        addOperation(_protection);
        addOperation(_temperature);
    }

    @Override
    public void updateOperation(TXVarList par_) {
        //Esse bloco sempre segue esperando dados
    }

    /**
     * Each status getter overrides the base block and delegates directly, so every call reads the
     * protection operation at that moment.
     */
    @Override
    public boolean isCSD() {
        return _protection.isCSD();
    }    
    
    @Override
    public boolean isPS_fault() {
        return _protection.isPS_fault();
    }

    @Override
    public boolean isDC_fault() {
        return _protection.isDC_fault();
    }

    @Override
    public boolean isTemp_fault() {
        return _protection.isTemp_fault();
    }

    @Override
    public float getTemperature() {
        // Returns the temperature as a float from the temperature operation.
        return _temperature.getTemperature();
    }

    @Override
    public void clear() {
        // Clears temperature first, then protection; both are cleared on every call.
        _temperature.clearValue();
        _protection.clearValue();
    }

}
