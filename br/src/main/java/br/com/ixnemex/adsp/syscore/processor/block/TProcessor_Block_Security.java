/*
 * Builds a processor block that registers four outgoing security operations (owner, lock,
 * challenge, limit) and routes parameter lists to one of them. All four share one ACK handler
 * field. Whichever operation gets an ACK first takes the handler and clears the field, then passes
 * the result to it through lib.awtRun. A caller should set the handler with setAckResultHandler
 * before the reply can arrive. updateOperation picks the target operation from the integer in the
 * SECURITY_OPERATION entry of the list.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Security;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.lib;

public class TProcessor_Block_Security extends TProcessor_Block {

    /**
     * Factory used to create this block from a channel and its schema block.
     */
    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_Security(channel_, block_);

    private final TOperationOut_Security _securityOwner;
    private final TOperationOut_Security _securityLock;

    private final TOperationOut_Security _securityChallenge;
    private final TOperationOut_Security _securityLimit;
    /**
     * One-shot callback shared by all four operations; it is not final because each ACK consumes
     * it by setting it back to null.
     */
    private ACKResultHandler _ackHandler;

    @Override
    public String toString() {
        return "FirmwareUpdate";
    }

    public TProcessor_Block_Security(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks processingBlock_) {
        super(processorChannel_, processingBlock_);
        // Each security operation is built with the device of the owning channel's processor and
        // ResetType.ALL_1. Its anonymous subclass overrides onAckReceived to hand the ACK byte to
        // the shared handler.
        addOperation(_securityOwner = new TOperationOut_Security(ECmdType.SECURITY_OWNER_0x82, "SEC_OWNER", EBlockType.security, getProcessor_Channel().getProcessor().getDevice(), 0, 0, false, false, TOperation.ResetType.ALL_1) {
            @Override
            protected void onAckReceived(byte ackResult_) {
                // The handler is copied to a local so the Runnable keeps it after the field is
                // cleared, and so the inner class can capture it as a final value.
                final ACKResultHandler handler = _ackHandler;
                // Cleared before the call, so a later ACK from any security command
                // does not reach the same handler again.
                _ackHandler = null;
                if (handler != null) {
                    // The handler runs through lib.awtRun rather than inline in onAckReceived.
                    lib.awtRun(new Runnable() {
                        @Override
                        public void run() {
                            handler.onAckReceived(ackResult_);
                        }
                    });
                }
            }
        });
        addOperation(_securityLock = new TOperationOut_Security(ECmdType.SECURITY_LOCK_0x83, "SEC_LOCK", EBlockType.security, getProcessor_Channel().getProcessor().getDevice(), 0, 0, false, false, TOperation.ResetType.ALL_1) {
            @Override
            protected void onAckReceived(byte ackResult_) {
                final ACKResultHandler handler = _ackHandler;
                _ackHandler = null;
                if (handler != null) {
                    lib.awtRun(new Runnable() {
                        @Override
                        public void run() {
                            handler.onAckReceived(ackResult_);
                        }
                    });
                }
            }
        });
        addOperation(_securityChallenge = new TOperationOut_Security(ECmdType.SECURITY_CHALLENGE_0x84, "SEC_CHALLENGE", EBlockType.security, getProcessor_Channel().getProcessor().getDevice(), 0, 0, false, false, TOperation.ResetType.ALL_1) {
            @Override
            protected void onAckReceived(byte ackResult_) {
                final ACKResultHandler handler = _ackHandler;
                _ackHandler = null;
                if (handler != null) {
                    lib.awtRun(new Runnable() {
                        @Override
                        public void run() {
                            handler.onAckReceived(ackResult_);
                        }
                    });
                }
            }
        });
        addOperation(_securityLimit = new TOperationOut_Security(ECmdType.SECURITY_LIMIT_0x85, "SEC_LIMIT", EBlockType.security, getProcessor_Channel().getProcessor().getDevice(), 0, 0, false, false, TOperation.ResetType.ALL_1) {
            @Override
            protected void onAckReceived(byte ackResult_) {
                final ACKResultHandler handler = _ackHandler;
                _ackHandler = null;
                if (handler != null) {
                    lib.awtRun(new Runnable() {
                        @Override
                        public void run() {
                            handler.onAckReceived(ackResult_);
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces any handler not yet consumed. After one ACK from any of the four operations the
     * field is null again, so each request needs a new call.
     */
    public void setAckResultHandler(ACKResultHandler consumer_) {
        _ackHandler = consumer_;
    }

    @Override
    public void updateOperation(TXVarList par_) {
        // The chosen operation comes from the SECURITY_OPERATION entry. Any exception from reading
        // or evaluating it, or from applying the list, is logged at SEVERE and leaves every
        // operation unchanged.
        final TXVar parOperation = par_.get("SECURITY_OPERATION");
        try {
            // If evaluate returns null, the switch on it throws NullPointerException, which the
            // catch below logs. A value that maps to SECURITY_LOCK_0x83 selects _securityLock.
            ECmdType operation = ECmdType.evaluate(parOperation.getInteger());
                switch (operation) {
                case SECURITY_OWNER_0x82:
                    // The whole parameter list is applied inside a
                    // setChanging(true)/setChanging(false) pair, the same pair used in every case.
                    _securityOwner.setChanging(true);
                    _securityOwner.getParameters().set(par_);
                    _securityOwner.setChanging(false);
                    break;
                case SECURITY_LOCK_0x83:
                    _securityLock.setChanging(true);
                    _securityLock.getParameters().set(par_);
                    _securityLock.setChanging(false);
                    break;
                case SECURITY_CHALLENGE_0x84:
                    _securityChallenge.setChanging(true);
                    _securityChallenge.getParameters().set(par_);
                    _securityChallenge.setChanging(false);
                    break;
                case SECURITY_LIMIT_0x85:
                    _securityLimit.setChanging(true);
                    _securityLimit.getParameters().set(par_);
                    _securityLimit.setChanging(false);
                    break;
                // Any other command type matches no case and changes nothing.
                default:
            }
        } catch (Exception ex) {
            Logger.getLogger(TProcessor_Block_Security.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

}
