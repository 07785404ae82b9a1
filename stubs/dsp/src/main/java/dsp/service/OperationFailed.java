// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.service;

import org.apache.thrift.TException;

/**
 * Failure of a service call; DSP_Core returns it to the caller as an error.
 */
public class OperationFailed extends TException {

    public OperationFailed(String message_) {
        super(message_);
    }
}
