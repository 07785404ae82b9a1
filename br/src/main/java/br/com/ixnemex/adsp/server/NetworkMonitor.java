package br.com.ixnemex.adsp.server;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Monitor de mudanças em interfaces de rede.
 *
 * Verifica periodicamente novas interfaces conectadas e
 * notifica listeners quando mudanças ocorrem.
 */
public class NetworkMonitor {

	/**
	 * The first check runs 5 s after start, then 5 s after each check ends, so checks never
	 * overlap. The start message reports this as 5000 ms.
	 */
	private static final long CHECK_INTERVAL_SECONDS = 5;

	/**
	 * After construction, these are written only by checkForChanges on the scheduler thread.
	 */
	private NetworkInterface currentDevicesInterface;
	private String currentInterfaceIP;
	private ScheduledExecutorService scheduler;
	private final List<NetworkChangeListener> listeners = new ArrayList<>();
	private volatile boolean running = false;

	/**
	 * Interface de callback para mudanças de rede.
	 */
	public interface NetworkChangeListener {
		/**
		 * Chamado quando uma nova interface de dispositivos é encontrada.
		 *
		 * @param devicesInterface interface encontrada
		 */
		void onDevicesInterfaceFound(NetworkInterface devicesInterface);

		/**
		 * Chamado quando a interface de dispositivos anterior não está mais disponível.
		 */
		void onDevicesInterfaceLost();

		/**
		 * Chamado quando a interface muda ou passa a ter um IP diferente.
		 *
		 * @param oldInterface interface anterior
		 * @param newInterface nova interface
		 */
		void onNetworkChanged(NetworkInterface oldInterface, NetworkInterface newInterface);
	}

	/**
	 * Construtor do monitor.
	 * Captura a interface atual ao iniciar.
	 */
	public NetworkMonitor() {
		// The starting state is captured so the first check reports only changes against it. A
		// SocketException leaves both fields null, so a later interface is reported as found.
		try {
			currentDevicesInterface = NetworkRouteManager.findDevicesInterface();
			if ( currentDevicesInterface != null ) {
				currentInterfaceIP = NetworkRouteManager.getInterfaceIPv4(currentDevicesInterface);
			}
		}
		catch ( SocketException e ) {
			NetworkLogger.error("Erro ao obter interface inicial", e);
		}
	}

	/**
	 * Adiciona um listener para notificações de mudança.
	 *
	 * @param listener listener a adicionar
	 */
	public synchronized void addListener(NetworkChangeListener listener) {
		// Null and duplicate listeners are ignored.
		if ( listener != null && !listeners.contains(listener) ) {
			listeners.add(listener);
		}
	}

	/**
	 * Remove um listener.
	 *
	 * @param listener listener a remover
	 */
	public synchronized void removeListener(NetworkChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Inicia o monitoramento de mudanças de rede.
	 */
	public synchronized void startMonitoring() {
		// Starting twice does nothing. After a stop, start builds a new scheduler.
		if ( running ) {
			return;
		}
		running = true;
		// A single daemon thread does not keep the JVM alive and runs the checks one at a time.
		scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "NetworkMonitor");
			t.setDaemon(true);
			return t;
		});
		scheduler.scheduleWithFixedDelay(this::checkForChanges, //
				CHECK_INTERVAL_SECONDS, //
				CHECK_INTERVAL_SECONDS, //
				TimeUnit.SECONDS);
		NetworkLogger.logMonitoringStarted(CHECK_INTERVAL_SECONDS * 1000);
	}

	/**
	 * Para o monitoramento.
	 */
	public synchronized void stopMonitoring() {
		if ( !running ) {
			return;
		}
		running = false;
		if ( scheduler != null ) {
			scheduler.shutdown();
			try {
				// Waits up to 5 s for a running check, then interrupts it.
				if ( !scheduler.awaitTermination(5, TimeUnit.SECONDS) ) {
					scheduler.shutdownNow();
				}
			}
			catch ( InterruptedException e ) {
				scheduler.shutdownNow();
				// Restores the interrupt flag swallowed by the catch.
				Thread.currentThread().interrupt();
			}
			scheduler = null;
		}
		NetworkLogger.logMonitoringStopped();
	}

	/**
	 * Verifica se o monitoramento está ativo.
	 *
	 * @return true se monitorando
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Obtém a interface atual sendo monitorada.
	 *
	 * @return interface atual ou null
	 */
	public NetworkInterface getCurrentInterface() {
		return currentDevicesInterface;
	}

	/**
	 * Obtém o IP atual da interface.
	 *
	 * @return IP ou null
	 */
	public String getCurrentIP() {
		return currentInterfaceIP;
	}

	/**
	 * Every exception is caught here, because with scheduleWithFixedDelay an escaping exception
	 * would cancel all later checks.
	 */
	private void checkForChanges() {
		try {
			NetworkInterface newInterface = NetworkRouteManager.findDevicesInterface();
			String newIP = newInterface != null ? NetworkRouteManager.getInterfaceIPv4(newInterface) : null;
			boolean interfaceChanged = hasInterfaceChanged(newInterface, newIP);
			if ( interfaceChanged ) {
				handleInterfaceChange(newInterface, newIP);
			}
		}
		catch ( SocketException e ) {
			NetworkLogger.error("Erro ao verificar interfaces", e);
		}
		catch ( Exception e ) {
			NetworkLogger.error("Erro inesperado", e);
		}
	}

	/**
	 * Interfaces are compared by name and IPv4 string, not by NetworkInterface object.
	 */
	private boolean hasInterfaceChanged(NetworkInterface newInterface, String newIP) {
		//Nenhuma interface antes nem agora
		if ( currentDevicesInterface == null && newInterface == null ) {
			return false;
		}
		//Interface apareceu ou desapareceu
		if ( currentDevicesInterface == null || newInterface == null ) {
			return true;
		}
		//Interface mudou
		if ( !Objects.equals(currentDevicesInterface.getName(), newInterface.getName()) ) {
			return true;
		}
		//IP mudou na mesma interface
		if ( !Objects.equals(currentInterfaceIP, newIP) ) {
			return true;
		}
		return false;
	}

	private void handleInterfaceChange(NetworkInterface newInterface, String newIP) {
		// State is updated before listeners are called, so getters called from a listener on this
		// thread return the new values.
		NetworkInterface oldInterface = currentDevicesInterface;
		String oldIP = currentInterfaceIP;
		//Atualizar estado
		currentDevicesInterface = newInterface;
		currentInterfaceIP = newIP;
		//Logar mudanças com detalhes
		if ( oldInterface == null && newInterface != null ) {
			NetworkLogger.logInterfaceFound(
					newInterface.getDisplayName(),
					newIP);
			notifyInterfaceFound(newInterface);
		}
		else if ( oldInterface != null && newInterface == null ) {
			NetworkLogger.logInterfaceLost(oldInterface.getDisplayName());
			notifyInterfaceLost();
		}
		else {
			//Interface ou IP mudou
			String oldName = oldInterface != null ? oldInterface.getDisplayName() : "null";
			String newName = newInterface != null ? newInterface.getDisplayName() : "null";
			// This branch covers both a switch to another interface and a new IP on the same one.
			// In the log, a missing IP prints as "null".
			NetworkLogger.logInterfaceChange(
					oldName + " (" + oldIP + ")",
					newName + " (" + newIP + ")");
			notifyInterfaceChanged(oldInterface, newInterface);
		}
	}

	/**
	 * Listeners are copied under the lock, so a listener can add or remove listeners during
	 * notification. An exception from one listener is logged and does not stop the others.
	 */
	private void notifyInterfaceFound(NetworkInterface ni) {
		List<NetworkChangeListener> listenersCopy;
		synchronized ( this ) {
			listenersCopy = new ArrayList<>(listeners);
		}
		for ( NetworkChangeListener listener : listenersCopy ) {
			try {
				listener.onDevicesInterfaceFound(ni);
			}
			catch ( Exception e ) {
				NetworkLogger.error("Erro ao notificar listener (found)", e);
			}
		}
	}

	private void notifyInterfaceLost() {
		List<NetworkChangeListener> listenersCopy;
		synchronized ( this ) {
			listenersCopy = new ArrayList<>(listeners);
		}
		for ( NetworkChangeListener listener : listenersCopy ) {
			try {
				listener.onDevicesInterfaceLost();
			}
			catch ( Exception e ) {
				NetworkLogger.error("Erro ao notificar listener (lost)", e);
			}
		}
	}

	private void notifyInterfaceChanged(NetworkInterface oldInterface, NetworkInterface newInterface) {
		List<NetworkChangeListener> listenersCopy;
		synchronized ( this ) {
			listenersCopy = new ArrayList<>(listeners);
		}
		for ( NetworkChangeListener listener : listenersCopy ) {
			try {
				listener.onNetworkChanged(oldInterface, newInterface);
			}
			catch ( Exception e ) {
				NetworkLogger.error("Erro ao notificar listener (changed)", e);
			}
		}
	}


}
