package br.com.ixnemex.adsp;

import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.lannozo.zlib.logger.TXLog;

import java.time.Instant;

public class ADSPLogger {
    
    public static void logInfo(TXLogFactory logKey_, String logText_, boolean consoleLog_){
        
        Instant time = Instant.now();
        
        // The console text is built with a timestamp prefix, but only the key and text are passed
        // to TXLog.
        String log = time + "[" + logKey_ + "]\t" + logText_;

        TXLog.forceInfo(logKey_, logText_);
    }
}
