package br.com.ixnemex.adsp.server;

import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Gerenciador de interfaces de rede.
 *
 * Lista as interfaces IPv4 encontradas no sistema com suas
 * informações detalhadas.
 */
public class NetworkInterfaceManager {

	/**
	 * Wildcard address. isInterfaceAvailable always accepts it.
	 */
	public static final String ALL_INTERFACES = "0.0.0.0";

	public static final String ALL_INTERFACES_DISPLAY = "Todas as Interfaces (0.0.0.0)";

	/**
	 * Snapshot of one interface paired with one IPv4 address. An interface with several IPv4
	 * addresses yields several entries.
	 */
	public static class NetworkInterfaceInfo {
		private final String name;
		private final String displayName;
		private final String ipAddress;
		private final boolean isUp;
		private final boolean isLoopback;
		private final boolean isVirtual;


		public NetworkInterfaceInfo(String name, String displayName, String ipAddress, boolean isUp, boolean isLoopback, boolean isVirtual) {
			this.name = name;
			this.displayName = displayName;
			this.ipAddress = ipAddress;
			this.isUp = isUp;
			this.isLoopback = isLoopback;
			this.isVirtual = isVirtual;
		}


		public String getName() {
			return name;
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getIpAddress() {
			return ipAddress;
		}

		public boolean isUp() {
			return isUp;
		}

		public boolean isLoopback() {
			return isLoopback;
		}

		public boolean isVirtual() {
			return isVirtual;
		}


		@Override
		public String toString() {
			return ipAddress + " - " + displayName;
		}


		public String toDetailedString() {
			return String.format("%s (%s) - %s [up=%s, loopback=%s, virtual=%s]",
					ipAddress, name, displayName, isUp, isLoopback, isVirtual);
		}
	}

	/**
	 * Lista todas as interfaces de rede disponíveis no sistema.
	 *
	 * @param includeLoopback Se true, inclui interfaces loopback (127.x.x.x)
	 * @param includeVirtual Se true, inclui interfaces virtuais
	 * @return Lista de interfaces disponíveis
	 */
	public static List<NetworkInterfaceInfo> getAvailableInterfaces(boolean includeLoopback, boolean includeVirtual) {
		// Never returns null. If listing fails or no interfaces exist, the result is an empty
		// list.
		List<NetworkInterfaceInfo> interfaces = new ArrayList<>();

		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces can return null when the machine has no interfaces.
			if ( networkInterfaces == null ) {
				return interfaces;
			}
			for ( NetworkInterface netInterface : Collections.list(networkInterfaces) ) {
				//Ignora interfaces que não estão ativas (operando)
				try {
					// Down interfaces are skipped whatever the flags say, so isUp in every
					// returned entry is true.
					if ( !netInterface.isUp() ) {
						continue;
					}

					//Ignora interfaces loopback
					if ( !includeLoopback && netInterface.isLoopback() ) {
						continue;
					}

					//Ignora interfaces virtuais (se não explicitamente solicitado)
					if ( !includeVirtual && netInterface.isVirtual() ) {
						continue;
					}

					Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
					for ( InetAddress addr : Collections.list(addresses) ) {
						// A 4-byte address is IPv4, so IPv6 addresses are dropped.
						if ( addr.getAddress().length == 4 ) { // IPv4
							// Link-local 169.254.x.x addresses are always skipped, even when
							// loopback and virtual interfaces are included.
							String ip = addr.getHostAddress();

							//Ignora endereços link-local
							if ( ip.startsWith("169.254.") )
								continue;

							// The flags are queried again here. A SocketException from this point
							// drops the rest of this interface, but entries already added for it
							// stay in the list.
							NetworkInterfaceInfo info = new NetworkInterfaceInfo(
									netInterface.getName(),
									netInterface.getDisplayName(),
									ip,
									netInterface.isUp(),
									netInterface.isLoopback(),
									netInterface.isVirtual()
									);

							interfaces.add(info);
						}
					}
				}
				catch ( SocketException e ) {
					TXLogFAKE.errPrintln("Erro ao verificar interface " + netInterface.getName() + ": " + e.getMessage());
					continue;
				}
			}
		}
		catch ( SocketException e ) {
			TXLogFAKE.errPrintln("Erro ao listar interfaces de rede: " + e.getMessage());
		}

		return interfaces;
	}

	/**
	 * Lista interfaces disponíveis com configurações padrão.
	 * Exclui loopback e virtuais por padrão.
	 *
	 * @return Lista de interfaces disponíveis
	 */
	public static List<NetworkInterfaceInfo> getAvailableInterfaces() {
		return getAvailableInterfaces(false, false);
	}

	/**
	 * Verifica se um IP específico está disponível em alguma interface.
	 *
	 * @param ipAddress IP a verificar
	 * @return true se o IP está disponível em alguma interface
	 */
	public static boolean isInterfaceAvailable(String ipAddress) {
		if ( ipAddress == null || ipAddress.isEmpty() || ALL_INTERFACES.equals(ipAddress) ) {
			return true; //0.0.0.0 sempre é válido
		}

		List<NetworkInterfaceInfo> interfaces = getAvailableInterfaces(true, true);
		for ( NetworkInterfaceInfo info : interfaces ) {
			if ( info.getIpAddress().equals(ipAddress) ) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Obtém a informação completa de uma interface pelo IP.
	 *
	 * @param ipAddress IP da interface desejada
	 * @return NetworkInterfaceInfo ou null se não encontrada
	 */
	public static NetworkInterfaceInfo getInterfaceByIP(String ipAddress) {
		if ( ipAddress == null || ipAddress.isEmpty() ) {
			return null;
		}

		// Returns the first entry with that IP.
		List<NetworkInterfaceInfo> interfaces = getAvailableInterfaces(true, true);
		for ( NetworkInterfaceInfo info : interfaces ) {
			if ( info.getIpAddress().equals(ipAddress) ) {
				return info;
			}
		}

		return null;
	}

	/**
	 * Imprime todas as interfaces disponíveis no console.
	 */
	public static void printAvailableInterfaces() {
		TXLogFAKE.println("=== Interfaces de Rede Disponíveis ===");
		List<NetworkInterfaceInfo> interfaces = getAvailableInterfaces(true, true);
		if ( interfaces.isEmpty() ) {
			TXLogFAKE.println("Nenhuma interface encontrada.");
		}
		else {
			for ( NetworkInterfaceInfo info : interfaces ) {
				TXLogFAKE.println("  " + info.toDetailedString());
			}
		}
		TXLogFAKE.println("======================================");
	}


}
