// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.service;

import dsp.configuration.SystemConfiguration;
import dsp.schema.BlockType;
import dsp.schema.DSPSchema;

import java.util.List;

import org.apache.thrift.TException;

/**
 * The service the program serves and the FIR tool calls (through DSP_Core).
 */
public class DSPConfigurationTransferService {

    public interface Iface {

        ServerInfo GetApplicationInfo() throws TException;

        void SetConfiguration(SystemConfiguration configuration_) throws OperationFailed, TException;

        SystemConfiguration GetConfiguration() throws OperationFailed, TException;

        List<DSPSchema> GetSchemas() throws OperationFailed, TException;

        int GetUniqueId() throws TException;

        void FlushToDevice(int dspId_) throws OperationFailed, TException;

        void EnableBypassForInputChannelBlock(int dspId_, int channelId_, BlockType blockType_)
                throws OperationFailed, TException;

        void DisableBypassForInputChannelBlock(int dspId_, int channelId_, BlockType blockType_)
                throws OperationFailed, TException;

        void EnableBypassForOutputChannelBlock(int dspId_, int inputChannelId_, int outputChannelId_,
                BlockType blockType_) throws OperationFailed, TException;

        void DisableBypassForOutputChannelBlock(int dspId_, int inputChannelId_, int outputChannelId_,
                BlockType blockType_) throws OperationFailed, TException;
    }
}
