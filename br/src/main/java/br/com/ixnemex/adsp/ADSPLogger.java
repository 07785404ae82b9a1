package br.com.ixnemex.adsp;

import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.lannozo.zlib.logger.TXLog;

import java.time.Instant;

public class ADSPLogger {
    
    public static void logInfo(TXLogFactory logKey_, String logText_, boolean consoleLog_){
        
        Instant time = Instant.now();
        
        // The console text, printed when consoleLog_ is set, has a timestamp prefix; TXLog gets
        // only the key and text.
        String log = time + "[" + logKey_ + "]\t" + logText_;

        TXLog.forceInfo(logKey_, logText_);
        if (consoleLog_) {
            System.out.println(log);
        }
    }
}
