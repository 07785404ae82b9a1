/*
 * Runtime state for one channel of a TProcessor: an array of TProcessor_Block, one per
 * ProcessorSchema2_Blocks entry in the channel schema, created in init and then re-ordered.
 * Queries look blocks up by schema entry, type, title or index. Operations coming from TProcessor
 * (operations to send, acks, incoming commands, observers, saving, resync, reset) go either to
 * every block or to blocks in array order until one answers. The volumeUserNew block, if there is
 * one, is also kept apart so that mute and solo can be read from it directly. create is the entry
 * point, since the constructor leaves the array empty.
 */
package br.com.ixnemex.adsp.syscore.processor;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_AppInfo;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Reset;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Volume;

import java.util.Arrays;
import java.util.Comparator;

import x.etc.io.streams.TXStreamWriter;
import x.etc.observing.IXObservable;
import x.etc.observing.IXObserver;

@SuppressWarnings("ALL")
public class TProcessor_Channel implements IXObservable
{
    private final TProcessor _processor;
    private final ProcessorSchema1_Channel _processing_Channel;
    /**
     * Sized from the schema block count in the constructor and filled in init. After init the
     * array is in sorted order, not schema order, and that order decides which block answers first
     * in every search loop.
     */
    protected final TProcessor_Block _block[];
    
    /**
     * Set by afterBlockCreated and left null when the channel has no volumeUserNew block; if there
     * are several, the last one created is kept.
     */
    private TProcessor_Block_Volume _volume;
    /**
     * Index of this channel within its own array in TProcessor (user or definitions); the sort in
     * init treats channel 0 specially.
     */
    private int _channelNumber;


    @Override
    public String toString()
    {
        return "TProcessor_Channel "+_processor.getDevice()+NewLang.DEFAULTSTRING_SPACE+_processing_Channel.getName();
    }


    protected TProcessor_Channel(TProcessor processor_, ProcessorSchema1_Channel processing_Channel_, int channelNumber_)
    {
        _processor=processor_;
        _processing_Channel=processing_Channel_;
        _block=new TProcessor_Block[_processing_Channel.getBlockCount()];
        _channelNumber = channelNumber_;
    }



    /**
     * Cria os blocos do canal e os ordena
     */
    protected final void init()
    {
        // afterBlockCreated runs for each block here, before sorting, while the block can still be
        // paired with its schema entry pb.
        for (int i=0;i<_block.length;i++)
        {
            final ProcessorSchema2_Blocks pb=_processing_Channel.getBlock(i);
            _block[i]=pb.createBlock(this);
            afterBlockCreated(pb,_block[i]);
        }

        // The comparator looks only at block classes. On channel 0 it returns 1 whenever the
        // second block is a volume block; otherwise a Reset or AppInfo first block gets -1, and
        // every other pair gets 1.
        Arrays.sort ( _block, new Comparator< TProcessor_Block > ()
        {
            @Override
            public int compare ( TProcessor_Block o1_, TProcessor_Block o2_ )
            {
                if (_channelNumber == 0 && o2_ instanceof  TProcessor_Block_Volume)
                {
                    return 1;
                }
                if (o1_ instanceof  TProcessor_Block_Reset )
                    return -1;
                
                if (o1_ instanceof  TProcessor_Block_AppInfo )
                    return -1;
                
                return 1;
            }
        } );
    }


    /**
     * Hook called once per created block. Here it only records the block of type volumeUserNew,
     * which must be a TProcessor_Block_Volume for the cast to succeed.
     */
    protected void afterBlockCreated(ProcessorSchema2_Blocks pb_, TProcessor_Block block_)
    {

        if (pb_.getBlockType()==EBlockType.volumeUserNew)
        {
            _volume=(TProcessor_Block_Volume)block_;
        }

    }


    public final TProcessor getProcessor() { return _processor;}
    

    public final ProcessorSchema1_Channel getProcessing_Channel() { return _processing_Channel;}
    
    /**
     * Procura o primeiro bloco cujo esquema é igual a schemaBlock_ (mesmo tipo e endereços inicial e final)
     * @param schemaBlock_
     */
    public final TProcessor_Block getProcessor_Block(ProcessorSchema2_Blocks schemaBlock_)
    {
        for (TProcessor_Block e:_block)
        {
                  // Matching uses ProcessorSchema2_Blocks.equals, so any block with the same type
                  // and the same first and last address is returned, taking the first in sorted
                  // order.
                  if(e.getSchema_Block().equals(schemaBlock_)) return e;
        }
            
        return null;
    }


    public final TProcessor_Block getProcessor_Block(EBlockType blockType_)
    {
        for ( TProcessor_Block e : _block)
        {
            if ( e.getSchema_Block().getBlockType() == blockType_ ) return e;
        }

        return null;
    }


    /**
     * Procura em todos os blocos o primeiro bloco que possui o title_
     * @param title_
     */
    public final TProcessor_Block getProcessor_BlockByTitle(String title_)
    {
        for (TProcessor_Block e:_block)
        {
            // Titles are read with an empty default, so a block whose name is null matches only an
            // empty title_.
            if(e.getSchema_Block().getTitle("").equals(title_)) return e;
        }
        return null;
    }

    public final int getProcessor_BlockCount()
    { return
            _block.length
    ; }

    /**
     * No range check: index_ runs from 0 to getProcessor_BlockCount()-1, in sorted order.
     */
    public final TProcessor_Block getProcessor_Block(int index_) { return _block[index_];}
    


    public final void setOperationsToChanged() {
        // Forces a resync on every block; this is how TProcessor.setOperationsToChanged marks all
        // operations as pending.
        for (TProcessor_Block e:_block) e.resyncForced();
    }

    /**
     * When the device is not operational, only operations flagged sendWhenNotOperational are
     * offered. When it is operational, a first pass returns any force-send operation ahead of
     * everything else, and a second pass returns any operation that needs sending, so
     * getOperationChanged may be called twice on the same block.
     */
    public final TOperation getOperationChanged(boolean deviceIsOperational_)
    {
        TOperation o;

        if ( !deviceIsOperational_ )
            for ( TProcessor_Block e : _block )
            {
                o = e.getOperationChanged ();
                if ( o != null )
                    if ( o.sendWhenNotOperational () ) if ( o.needSend () ) return o;
            }
        else
        {
            // try to send urgent
            for ( TProcessor_Block e : _block )
            {
                o = e.getOperationChanged ();
                if ( o != null )
                    if ( o.isForceSend () ) if ( o.needSend () ) return o;
            }

            for ( TProcessor_Block e : _block )
            {
                o = e.getOperationChanged ();
                if ( o != null ) if ( o.needSend () ) return o;
            }
        }
        return null;
    }


    public final void onDeviceSetIEEEAddr() {
        for (TProcessor_Block e:_block) e.onDeviceSetIEEEAddr();
    }


    public final void addObserver(IXObserver o) {
        for (TProcessor_Block e:_block) e.addObserver(o);
    }


    public final void removeObserver(IXObserver o) {
        for (TProcessor_Block e:_block) e.removeObserver(o);
    }


    public final boolean checkAck(int cmd_, int packNumber_, TEndPointCmd_0x00_In cmdin_, TOperation opSending_)
    {
        for (TProcessor_Block e:_block)
            if (e.checkAck(cmd_, packNumber_, cmdin_,opSending_))
            {
                return true;
            }
        return false;
    }


    public final boolean processCmdIn(TEndPointCmd_0x00_In cmdin_)
    {
        for (TProcessor_Block e:_block) if (e.processCmdIn(cmdin_)) return true;
        return false;
    }


    public final void saveConfig(TXStreamWriter sw_) throws Exception
    {
        for (TProcessor_Block e:_block) e.saveConfig(sw_);
    }

    public TProcessor_Block_Volume getVolume()
    {
        return _volume;
    }

    public static TProcessor_Channel create(TProcessor processor_, ProcessorSchema1_Channel processing_Channel_, int channelNumber_)
    {
        final TProcessor_Channel pc=new TProcessor_Channel(processor_,processing_Channel_, channelNumber_);
        pc.init();
        return pc;
    }

    public float getTemperature() {

        for (TProcessor_Block e : _block)
        {
            float t = e.getTemperature();
            if (t >= -20)
            {
                return t;
            }
        }
        // -21 is the no-reading value, one below the >= -20 threshold used here and in
        // TProcessor.getTemperature.
        return -21;
    }

    public int getButton() {

        for (TProcessor_Block e : _block)
        {
            int b = e.getButton();
            if (b >-1)
            {
                return b;
            }
        }
        return -1;
    }

    public boolean isMute()
    {
        // A volume block, when present, decides mute on its own; otherwise the channel counts as
        // muted if any block reports mute.
        if (_volume!=null) return _volume.isMute();
        for (TProcessor_Block e : _block)
        {
            boolean m = e.isMute();
            if (m)
            {
                return true;
            }
        }
        return false;
    }

    public boolean isSolo()
    {
        // Same rule as isMute, applied to the solo state.
        if (_volume!=null) return _volume.isSolo();
        for (TProcessor_Block e : _block)
        {
            boolean s = e.isSolo();
            if (s)
            {
                return true;
            }
        }
        return false;
    }


    void resync()
    {
        for ( TProcessor_Block block : _block ) block.resync ( );
    }


    public void reset(TOperation.ResetType resetType_)
    {
        for ( TProcessor_Block block : _block )
        {
            block.reset(resetType_);
        }
    }


    void DEV_PRINT()
    {
        for ( TProcessor_Block block : _block )
            block.DEV_PRINT();
    }


    void setReseting(boolean isReseting_)
    {
        for ( TProcessor_Block block : _block )
        {
            block.setReseting(isReseting_);
        }
    }

    public int getChannelNumber() {
        return _channelNumber;
    }
}
