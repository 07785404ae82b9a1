package br.com.ixnemex.adsp.server;

import br.com.lannozo.zlib.logger.TXLogFAKE;

import s.lib.logger.TLogger;

/**
 * Sistema de logging específico para eventos de rede do ADSP.
 *
 * Registra eventos relacionados a interfaces de rede, roteamento
 * e monitoramento de mudanças de rede no servidor.
 */
public final class NetworkLogger {

	private static final String LOGGER_KEY = "network";
	private static final String LOGGER_DESCRIPTION = "Network Events Logger";

	private static TLogger _logger;
	private static boolean _initialized = false;

	/**
	 * Inicializa o sistema de logging de rede.
	 */
	public static synchronized void initialize() {
		// Once initialization has succeeded, later calls do nothing. After a failure, the next
		// call tries again.
		if ( _initialized ) {
			return;
		}
		// The flag is set before the first info call so that message also reaches the file. On any
		// exception the flag stays false, and all logging stays console-only until a later
		// initialize succeeds.
		try {
			_logger = new TLogger(LOGGER_DESCRIPTION, LOGGER_KEY, false, true, true);
			//Initialize the logger files
			_logger.createNew(false);
			_initialized = true;
			info("NetworkLogger inicializado");
		}
		catch ( Exception e ) {
			//Fallback to console if file logging fails
			TXLogFAKE.errPrintln("[NetworkLogger] Erro ao inicializar: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Verifica se o logger foi inicializado.
	 *
	 * @return true se inicializado
	 */
	public static boolean isInitialized() {
		return _initialized;
	}

	/**
	 * Registra mensagem de informação.
	 *
	 * @param message mensagem a registrar
	 */
	public static void info(String message) {
		log("INFO", message);
	}

	/**
	 * Registra mensagem de aviso.
	 *
	 * @param message mensagem a registrar
	 */
	public static void warn(String message) {
		log("WARN", message);
	}

	/**
	 * Registra mensagem de erro.
	 *
	 * @param message mensagem a registrar
	 */
	public static void error(String message) {
		log("ERROR", message);
	}

	/**
	 * Registra mensagem de erro com exception.
	 *
	 * @param message mensagem a registrar
	 * @param throwable exception ocorrida
	 */
	public static void error(String message, Throwable throwable) {
		// The throwable must not be null. The summary line looks like "msg - Exception:
		// SocketException: reason".
		log("ERROR", message + " - Exception: " + throwable.getClass().getSimpleName() + ": " + throwable.getMessage());
		// The stack trace goes only to the file, one "    at ..." line per frame, and never to the
		// console.
		if ( _initialized && _logger != null ) {
			//Get stack trace as string
			StringBuilder sb = new StringBuilder();
			for ( StackTraceElement element : throwable.getStackTrace() ) {
				sb.append("    at ").append(element.toString()).append("\n");
			}
			_logger.log(sb.toString());
		}
	}

	public static void debug(String message) {
		log("DEBUG", message);
	}

	/**
	 * Registra mudança de interface de rede.
	 *
	 * @param oldInterface nome da interface anterior
	 * @param newInterface nome da nova interface
	 */
	public static void logInterfaceChange(String oldInterface, String newInterface) {
		// Null names are logged as "nenhuma".
		String old = oldInterface != null ? oldInterface : "nenhuma";
		String newIf = newInterface != null ? newInterface : "nenhuma";

		info("Interface alterada: " + old + " -> " + newIf);
	}

	/**
	 * Registra perda de interface de rede.
	 *
	 * @param interfaceName nome da interface perdida
	 */
	public static void logInterfaceLost(String interfaceName) {
		warn("Interface perdida: " + (interfaceName != null ? interfaceName : "desconhecida"));
	}

	/**
	 * Registra descoberta de interface.
	 *
	 * @param interfaceName nome da interface encontrada
	 * @param ipAddress endereço IP
	 */
	public static void logInterfaceFound(String interfaceName, String ipAddress) {
		info("Interface encontrada: " + interfaceName + " (IP: " + (ipAddress != null ? ipAddress : "N/A") + ")");
	}

	/**
	 * Registra resultado de configuração de rota.
	 *
	 * @param success se a configuração foi bem-sucedida
	 * @param message mensagem adicional
	 */
	public static void logRouteConfiguration(boolean success, String message) {
		if ( success ) {
			info("Rota configurada: " + message);
		}
		else {
			warn("Falha ao configurar rota: " + message);
		}
	}

	/**
	 * Registra mudança de IP em uma interface.
	 *
	 * @param interfaceName nome da interface
	 * @param oldIP IP anterior
	 * @param newIP novo IP
	 */
	public static void logIPChange(String interfaceName, String oldIP, String newIP) {
		info("IP alterado em " + interfaceName + ": " + (oldIP != null ? oldIP : "N/A") + " -> " + (newIP != null ? newIP : "N/A"));
	}

	/**
	 * Registra início do monitoramento de rede.
	 *
	 * @param checkIntervalMs intervalo de verificação em ms
	 */
	public static void logMonitoringStarted(long checkIntervalMs) {
		info("Monitoramento de rede iniciado (intervalo: " + checkIntervalMs + "ms)");
	}

	/**
	 * Registra parada do monitoramento de rede.
	 */
	public static void logMonitoringStopped() {
		info("Monitoramento de rede parado");
	}

	/**
	 * Registra lista de interfaces disponíveis.
	 *
	 * @param interfaces lista de interfaces
	 */
	public static void logAvailableInterfaces(String[] interfaces) {
		StringBuilder sb = new StringBuilder("Interfaces disponíveis: ");
		// Null and empty arrays both log "nenhuma". Otherwise the output looks like "[eth0,
		// wlan0]". This is logged at DEBUG level.
		if ( interfaces == null || interfaces.length == 0 ) {
			sb.append("nenhuma");
		}
		else {
			sb.append("[");
			for ( int i = 0; i < interfaces.length; i++ ) {
				if ( i > 0 )
					sb.append(", ");
				sb.append(interfaces[i]);
			}
			sb.append("]");
		}
		debug(sb.toString());
	}

	/**
	 * ERROR goes to the error stream and every other level to standard output. The console line
	 * gets a "[Network]" prefix the file line lacks: the console shows "[Network] [WARN] x" and
	 * the file shows "[WARN] x".
	 */
	private static void log(String level, String message) {
		//Format message for console output
		String formattedMessage = "[" + level + "] " + message;
		//Print to console with appropriate stream
		if ( "ERROR".equals(level) ) {
			TXLogFAKE.errPrintln("[Network] " + formattedMessage);
		}
		else {
			TXLogFAKE.println("[Network] " + formattedMessage);
		}
		//Log to file if logger is initialized
		if ( _initialized && _logger != null ) {
			//The level is included in the message
			_logger.log(formattedMessage);
		}
	}

}
