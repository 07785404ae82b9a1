/*
 * Runtime processing state for one device, built from a ProcessorSchema as two arrays of
 * TProcessor_Channel: user channels and definition channels. Nearly every operation fans out to
 * the channels, user channels first and then definition channels. Some operations reach every
 * channel; others stop at the first channel that answers (operation to send, acknowledgement,
 * incoming command, temperature, button). Instances come from create, which runs init after the
 * constructor has sized the arrays. resync and reset reach only the user channels, while
 * setReseting reaches only the definition channels.
 */
package br.com.ixnemex.adsp.syscore.processor;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.operations.TOperationIn_Temperature;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;

import x.etc.io.streams.TXStreamWriter;
import x.etc.observing.IXObservable;
import x.etc.observing.IXObserver;

@SuppressWarnings("ALL")
public class TProcessor implements IXObservable
{
    private final TDevice _device;
    protected final ProcessorSchema _processorSchema;
    protected final TProcessor_Channel _defsChannel[];
    protected TProcessor_Channel _userChannels[];

    @Override
    public String toString()
    {
        return "TProcessor for device "+_device;
    }

    /**
     * Não usar direto, usar create
     */
    protected TProcessor(ProcessorSchema processorSchema_, TDevice device_)
    {
        _processorSchema=processorSchema_;
        _device=device_;
        // The constructor only sizes both arrays from the schema counts, and every slot stays null
        // until init runs; a processor built without create would throw NullPointerException in
        // any method that loops over channels.
        _defsChannel=new TProcessor_Channel[_processorSchema.getDefsChannelCount()];
        _userChannels=new TProcessor_Channel[_processorSchema.getUserChannelCount()];

    }

    protected final void init()
    {
        // User channels are built before definition channels, and each channel gets its index
        // within its own array, so both numberings start at 0.
        for (int i=0;i<_userChannels.length;i++)
            _userChannels[i]=TProcessor_Channel.create(this,_processorSchema.getUserChannel(i),i);

        for (int i=0;i<_defsChannel.length;i++)
            _defsChannel[i]=TProcessor_Channel.create(this,_processorSchema.getDefsChannel(i),i);
    }

    public static TProcessor create(ProcessorSchema processorSchema_, TDevice device_)
    {
        final TProcessor p=new TProcessor(processorSchema_,device_);
        p.init();
        return p;
    }

    public final TDevice getDevice() { return _device;}

    public final ProcessorSchema getProcessing() { return _processorSchema;}

    public final int getChannelUserCount() { return _userChannels.length;}

    /**
     * Both bounds are checked, so -1 or an index past the end returns null.
     */
    public final TProcessor_Channel getUserChannel(int index_)
    {
        if ((index_ > -1) && (index_ < _userChannels.length))
            return _userChannels[index_];

        return null;
    }

    public final int getChannelDefsCount()
    { return _defsChannel.length;}

    /**
     * Here and in getChannelUser only the upper bound is checked, so a negative index raises
     * ArrayIndexOutOfBoundsException instead of returning null.
     */
    public final TProcessor_Channel getChannelDefs(int index_) { return index_<_defsChannel.length?_defsChannel[index_]:null;}

    public final TProcessor_Channel getChannelUser(int index_) { return index_<_userChannels.length?_userChannels[index_]:null;}

    /**
     * With a valid channel index the search stays in that user channel and returns its result even
     * when it is null. Any out-of-range index, for example -1, falls through to a search of all
     * user channels and then all definition channels, matching blocks through
     * ProcessorSchema2_Blocks.equals.
     */
    public final TProcessor_Block getProcessor_Block(int channel_, ProcessorSchema2_Blocks block_)
    {
        if ( ( channel_ >-1 ) && ( channel_ < _userChannels.length ) )
            return _userChannels [ channel_ ].getProcessor_Block ( block_ );

        // procura em todos os userchanels
        for ( TProcessor_Channel e : _userChannels)
        {
            TProcessor_Block ch = e.getProcessor_Block ( block_ );
            if ( ch != null ) return ch;
        }

        // procura em todos os usersdefs
        for ( TProcessor_Channel e : _defsChannel )
        {
            TProcessor_Block ch = e.getProcessor_Block ( block_ );
            if ( ch != null ) return ch;
        }

        return null;
    }


    public final TProcessor_Block getUserProcessor_BlockByTitle(String title_, int index_)
    {
        // No range check here, so index_ must be a valid user channel index.
        return _userChannels [ index_ ].getProcessor_BlockByTitle ( title_ );
    }

    public final void setOperationsToChanged() {
        for (TProcessor_Channel e:_userChannels) e.setOperationsToChanged();
        for (TProcessor_Channel e:_defsChannel) e.setOperationsToChanged();
    }

    /**
     * Returns the first pending operation found, so user channels take priority over definition
     * channels; each channel applies its own filter for the operational state.
     */
    public final TOperation getOperationChanged(boolean deviceIsOperational_)
    {
        TOperation o;
        for (TProcessor_Channel e:_userChannels)
        {
            o= e.getOperationChanged(deviceIsOperational_);
            if (o!=null)
                return o;
        }

        for (TProcessor_Channel e:_defsChannel)
        {
            o= e.getOperationChanged(deviceIsOperational_);
            if (o!=null)
                return o;
        }
        return null;
    }

    public final void onDeviceSetIEEEAddr()
    {
        for (TProcessor_Channel e:_userChannels) e.onDeviceSetIEEEAddr();
        for (TProcessor_Channel e:_defsChannel) e.onDeviceSetIEEEAddr();
    }

    public final void addObserver(IXObserver o) {
        for (TProcessor_Channel e:_userChannels) e.addObserver(o);
        for (TProcessor_Channel e:_defsChannel) e.addObserver(o);
    }

    public final void removeObserver(IXObserver o)
    {
        for (TProcessor_Channel e:_userChannels) e.removeObserver(o);
        for (TProcessor_Channel e:_defsChannel) e.removeObserver(o);
    }

    /**
     * Stops at the first channel that claims the acknowledgement, so at most one channel handles a
     * given ack.
     */
    public final boolean checkAck(int cmd_, int packNumber_, TEndPointCmd_0x00_In cmdin_, TOperation opSending_)
    {
        for (TProcessor_Channel e:_userChannels) {
            if (e.checkAck(cmd_, packNumber_, cmdin_, opSending_)) {
                return true;
            }
        }
        for (TProcessor_Channel e:_defsChannel)
            if (e.checkAck(cmd_, packNumber_, cmdin_, opSending_)) {
                return true;
            }

        return false;
    }

    /**
     * The incoming command is offered to the channels in order until one reports it handled; if
     * none does, it is dropped without notice.
     */
    public final void processCmdIn(TEndPointCmd_0x00_In cmdin_)
    {
        for (TProcessor_Channel e:_userChannels) {
            if (e.processCmdIn(cmdin_)) {
                return;
            }
        }

        for (TProcessor_Channel e:_defsChannel)
            if (e.processCmdIn(cmdin_)) {
                return;
            }
    }

    public final void saveConfig(TXStreamWriter sw_) throws Exception
    {
        for (TProcessor_Channel e:_userChannels) e.saveConfig(sw_);
        for (TProcessor_Channel e:_defsChannel) e.saveConfig(sw_);
    }

    /**
     * A channel reports -21 when it has no temperature, and the >= -20 test skips it: user
     * channels giving -21 and 24.5 yield 24.5. With no reading in any channel the result is
     * TOperationIn_Temperature.NAN.
     */
    public float getTemperature() {
        for (TProcessor_Channel e:_userChannels) {
            float te = e.getTemperature();
            if (te >= -20) {
                return te;
            }
        }

        for (TProcessor_Channel e:_defsChannel)
        {
            float te = e.getTemperature();
            if (te >= -20) {
                return te;
            }
        }

        return TOperationIn_Temperature.NAN;
    }

    /**
     * -1 means no button; the first non-negative value wins, with user channels searched first.
     */
    public int getButton() {
        for (TProcessor_Channel e:_userChannels) {
            int button2 = e.getButton();
            if (button2 > -1) {
                return button2;
            }
        }

        for (TProcessor_Channel e:_defsChannel)
        {
            int button2 = e.getButton();
            if (button2 > -1) {
                return button2;
            }
        }
        return -1;
    }

    /**
     * Only user channels are resynced; definition channels are left as they are.
     */
    public void resync()
    {
        for (TProcessor_Channel e:_userChannels) e.resync();
    }

    /**
     * Like resync, the reset is applied to user channels only.
     */
    public void reset(TOperation.ResetType resetType) {
        for (TProcessor_Channel e:_userChannels) e.reset(resetType);
    }


    public void DEV_PRINT()
    {
        for (TProcessor_Channel channel:_userChannels)
            channel.DEV_PRINT();

        for (TProcessor_Channel channel:_defsChannel)
            channel.DEV_PRINT();
    }

    /**
     * Unlike resync and reset, the resetting flag goes only to the definition channels.
     */
    public void setReseting(boolean isReseting_)
    {
        for (TProcessor_Channel channel:_defsChannel)
            channel.setReseting(isReseting_);
    }
}
