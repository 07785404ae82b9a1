package br.com.ixnemex.adsp.config;

import br.com.lannozo.zlib.logger.TXLog;

/**
 * Enumeração para definir os nomes de arquivos de log utilizados pela aplicação.
 * <p>
 * Cada valor desta enumeração representa um arquivo de log específico.
 * </p>
 */
public enum TXLogFactory implements TXLog.IXLogFile {

    FIRMWARE_UPDATE,
    NEWLOG_EASEFOCUS,
    NEWLOG_DEVICES,
    NEWLOG_TODO,
    DEVICE,
    LOGV2_PROTOCOL,
    LOGV2_CHECK_UPDATE;

    /**
     * Retorna o nome do arquivo de log.
     *
     * @return O nome do arquivo de log.
     */
    @Override
    public String getName() {
        // Renaming a constant changes the log file name, because getName returns the constant name
        // unchanged.
        return name();
    }
}
