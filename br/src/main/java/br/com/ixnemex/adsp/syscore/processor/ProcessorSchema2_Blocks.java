/*
 * Holds one block entry of a channel schema, read once from an EBlockType.Config in the
 * constructor: name, address list, position, sequence, resync flag, reset type, level and a multi
 * string, each with a default when the parameter is absent. The channel runtime calls createBlock
 * to build the TProcessor_Block for this entry. The GUI panels call createUserGroup or
 * createDefsGroup, which build the entry's module through the block type, passing the sequence and
 * the stored config. equals matches entries by type and by the first and last full-address values,
 * and a channel uses it to find the runtime block for a schema entry.
 */
package br.com.ixnemex.adsp.syscore.processor;

import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPControlPanel_ProcessingDefs_CHPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processinguser.TPControlPanel_ProcessingUser_CHPanel;
import br.com.ixnemex.adsp.syscore.cmds.TFullAddress;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.lannozo.zlib.logger.TXLogFAKE;

@SuppressWarnings("ALL")
public class ProcessorSchema2_Blocks
{

    private final ProcessorSchema1_Channel _processorSchemaChannel;
    protected final EBlockType _blockType;
    private final String _blockName;
    /**
     * Full addresses as read from the config; equals reads elements 0 and length-1, so both arrays
     * it compares need at least one element.
     */
    private final int _fullAddressArray[];
    private final int _x,_y;
    protected final int _sequence;
    private final boolean _resyncEnabled;
    private final TOperation.ResetType _resetType;
    private final int _level;

    @Override
    public String toString()
    {
        return "ProcessorSchema2_Block CH"+
                _processorSchemaChannel.getName()+
                " "+
                _blockType+
                 (_resyncEnabled?" RESYNC ENABLED":"");
    }

    /**
     * Every field except the channel comes from config_, and each getter is given a fallback: a
     * config with no "level" yields 1, and one with no "reset" yields ResetType.ALL_1. A "reset"
     * string that matches no ResetType constant makes valueOf throw IllegalArgumentException.
     */
    public ProcessorSchema2_Blocks(ProcessorSchema1_Channel processorSchemaChannel_, EBlockType.Config config_)
    {
        _processorSchemaChannel=processorSchemaChannel_;
        _blockType=config_.getBlockType();
        _blockName=config_.getParamAsString("name",_blockType.name());
        _fullAddressArray=config_.getFullAddressArray();
        _x=config_.getParamAsInt("posX",0);
        _y=config_.getParamAsInt("posY",0);
        _sequence=config_.getParamAsInt("sequence",0);
        _resyncEnabled=config_.getParamAsBoolean("resync",false);
        _resetType=TOperation.ResetType.valueOf(config_.getParamAsString("reset","ALL_1"));
        _level=config_.getParamAsInt("level",1);
        _config=config_;
        _multiInfo = config_.getParamAsString("multi","()");

        // Dumps the parsed values only for blocks of the channel named "user"; the addresses are
        // joined with a trailing comma, so {3,7} prints "3,7,".
        if (_processorSchemaChannel.getName().equals("user"))
        {
            String temp="";
            for (int i:_fullAddressArray)
                temp+=i+",";
            TXLogFAKE.println("----->Block: Channel "+_processorSchemaChannel.getName()+", block "+_blockType+", name "+_blockName+", address "+temp+", X "+_x+", Y "+_y+", sequence "+_sequence+", resyncEnabled "+_resyncEnabled+", resetType "+_resetType+",level "+_level+", config "+_config);
        }
    }
    private final EBlockType.Config _config;
    private final String _multiInfo;

    public final String getMulti() { return _multiInfo; }

    @Override
    public boolean equals(Object obj_)
    {
        // Two entries are equal when their block types are the same and TFullAddress.getAddress()
        // agrees for the first and for the last array element. Elements in between, position, name
        // and sequence play no part.
        return obj_ instanceof ProcessorSchema2_Blocks &&
            ((ProcessorSchema2_Blocks)obj_).getBlockType()==getBlockType() &&
            new TFullAddress(_fullAddressArray[0]).getAddress()==new TFullAddress(((ProcessorSchema2_Blocks)obj_)._fullAddressArray[0]).getAddress() &&
            new TFullAddress(_fullAddressArray[_fullAddressArray.length-1]).getAddress()==new TFullAddress(((ProcessorSchema2_Blocks)obj_)._fullAddressArray[((ProcessorSchema2_Blocks)obj_)._fullAddressArray.length-1]).getAddress();
    }


    public final EBlockType getBlockType() { return _blockType; }


    public final int getLevel() { return _level; }


    public final String getTitle(String defaultTitle_) { return _blockName==null?defaultTitle_:_blockName;}


    public final int[] getFullAddressArray()
    {
        return _blockType==EBlockType.inputpriority_FACP?
                    _fullAddressArray:
                    _fullAddressArray;
    }
    

    public final int getX() { return _x;}
    

    public final int getY() { return _y;}
    

    public final ProcessorSchema1_Channel getChannel() { return _processorSchemaChannel;}
    

    public final TProcessor_Block createBlock(TProcessor_Channel channel_) { return _blockType.createProcessor_Block(channel_,this);}
    

    public final void createUserGroup(TRProcessingControlPanel group_)
    {
        // The module is added only when the panel's control-panel type accepts this block's level,
        // which defaults to 1.
        if (group_.getControlPanelType().accepts(getLevel()))
        {
            TPModule module=_blockType.createPModule(this,_sequence,_config);
            group_.addModule(module);
        }
    }

    public void createDefsGroup(TPControlPanel_ProcessingDefs_CHPanel group_)
    {
        // Only block types whose upper-cased name contains "_FACP", such as inputpriority_FACP,
        // get a module in the definitions panel; any other type is logged and skipped.
        if (_blockType.name().toUpperCase().contains("_FACP"))
            group_.addProcessingModule(_blockType.createPModule(this,_sequence,_config));
        else
            TXLogFAKE.println("Ignorando module ");

    }

    public void createUserGroup(TPControlPanel_ProcessingUser_CHPanel group_)
    {
        // Unlike the other createUserGroup overload, this one adds the module with no level check.
        group_.addProcessingModule(_blockType.createPModule(this,_sequence,_config));
    }


    public boolean resyncEnabled() {
        return _resyncEnabled;
    }

    public TOperation.ResetType getResetCase() {
        return _resetType;
    }
}
