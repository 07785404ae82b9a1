/*
 * Parses a speaker answer: a version byte, an unsigned answer byte and, only when the version is
 * above 1, a source id read as a long.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.lib;

public class TEndPointCmd_1x00_SpeakerAnswer_In extends TEndPointCmd_0x00_In {

    public static TEndPointCmd_1x00_SpeakerAnswer_In create(TXStreamReader cmdSR_) throws IOException{return new TEndPointCmd_1x00_SpeakerAnswer_In(cmdSR_);}

    private int _answer;

    /**
     * Stays -1 when the version is 1 or lower, because no source id is read then.
     */
    private int _sourceId = -1;
    private String   _sourceIp;

    protected TEndPointCmd_1x00_SpeakerAnswer_In(TXStreamReader cmdSR_) throws IOException{
        super(ECmdType.SPEAKERANSWER_0x0D, cmdSR_);
        int version = _sr.readUByte();
        _answer = _sr.readUByte();
        if (version > 1) {
            // Narrowing the long to int keeps only its low 32 bits.
            _sourceId = (int) _sr.readLong();
            _sourceIp = lib.intToIp(_sourceId);
        }
    }

    public int getAnswer(){   return _answer; }

    public int getSourceId() {
        return _sourceId;
    }
}
