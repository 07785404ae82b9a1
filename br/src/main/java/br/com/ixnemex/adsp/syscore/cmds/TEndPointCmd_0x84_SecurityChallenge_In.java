/*
 * Represents the incoming security challenge, which carries a request type and a 32-bit challenge
 * code. createIn passes a received reader straight to the protected constructor. That constructor
 * calls the base constructor and then reads the type and four code bytes from _sr. createOut
 * builds the same bytes locally and feeds them back through that constructor, so both paths decode
 * with one piece of code.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Security;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TEndPointCmd_0x84_SecurityChallenge_In 
extends TEndPointCmd_0x00_In {
    private TOperationOut_Security.RequestType _requestType;
    public static TEndPointCmd_0x84_SecurityChallenge_In createIn(
            final TXStreamReader reader_
    ) throws IOException {
        return new TEndPointCmd_0x84_SecurityChallenge_In(reader_);
    }
    public static TEndPointCmd_0x84_SecurityChallenge_In createOut(
            TOperationOut_Security.RequestType requestType_,
            int requestCode_
    ) throws IOException {
        final TXStreamWriter sw = TXStreamWriter.create();
        sw.writeByte((byte) ECmdType.SECURITY_CHALLENGE_0x84.getCmdId());
        sw.writeByte((byte) 1); //NRO TRIES
        sw.writeByte(requestType_.getValue());
        final byte[] buffer = new byte[4];
        // Passes the same final flag as arrayToInt in the constructor, so the four code bytes are
        // laid out and decoded the same way.
        lib.intToArray(requestCode_, buffer, 0, true);
        sw.writeByteArrayOnly(buffer);
        TXStreamReader r = TXStreamReader.create(false, sw.getByteArray());
        // Only the command id byte is skipped here; the tries byte is left in the stream for the
        // constructor chain.
        r.readByte();
        return new TEndPointCmd_0x84_SecurityChallenge_In(r);
    }
    private final int _challengeCode; //i32
    protected TEndPointCmd_0x84_SecurityChallenge_In(
            final TXStreamReader reader_
    ) throws IOException {
        super(ECmdType.SECURITY_CHALLENGE_0x84, reader_);
        // The readUByte result is narrowed back to byte because evaluate takes a byte.
        _requestType = TOperationOut_Security.RequestType.evaluate((byte) _sr.readUByte());
        final byte[] buffer = _sr.readByteArray(4);
        _challengeCode = lib.arrayToInt(buffer, 0, true);
    }
    public
    String toString() {
        return "SecurityChallengeIn: RequestType: " + _requestType;
    }
    public TOperationOut_Security.RequestType getRequestType() {
        return _requestType;
    }
    public int getChallengeCode() {
        return _challengeCode;
    }
}
