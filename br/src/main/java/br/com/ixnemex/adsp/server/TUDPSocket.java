package br.com.ixnemex.adsp.server;

import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import x.etc.lib;

public class TUDPSocket {
	final String IP_OUT = "192.168.1.3";
	private final ReentrantLock stackLock = new ReentrantLock();
	
	private Stack<DatagramPacket> _producePool;
	private Stack<DatagramPacket> _produce;
	private Stack<DatagramPacket> _consume;
	private Stack<DatagramPacket> _consumePool;
	
	private volatile int _port;
	private volatile String _bindAddress;
	private final IDatagramAvailable _dga;
	private volatile Thread _run;
	private final AtomicBoolean _finished = new AtomicBoolean(false);	
	private final AtomicBoolean _waiting = new AtomicBoolean(false);	
	
	// Track current DatagramSocket so close() can break the blocking receive() synchronously
	private volatile DatagramSocket _currentSocket;

	/***************************************************
	 * Construtor
	 */
	public  TUDPSocket(int port_, IDatagramAvailable dga_) {
		this(port_, null, dga_);
	}
	
	public  TUDPSocket(int port_, String bindAddress_, IDatagramAvailable dga_) {
		_port = port_;
		_bindAddress = bindAddress_;
		_dga = dga_;		
		_producePool = new Stack<DatagramPacket>();
		_produce = new Stack<DatagramPacket>();
		_consumePool = new Stack<DatagramPacket>();
		_consume = new Stack<DatagramPacket>();			
		createThread();				
	}	
	
	/**************************************************************************************************
	 * Define a porta para o socket udp. O socket é fechado se uma nova porta é definida. Somente define
	 * a porta, não inicia
	 */
	public void setPort(int port_) {
		if (port_ != _port) {
			_port = port_;
			close();
		}
	}
	
	/**************************************************************************************************    
	 * Escuta o socket
	 */
	public void listen() {
		synchronized (this) {				
			// Start only if there is no running thread
			if (_run == null || !_run.isAlive()) {
				// Reset finished flag to allow restart after close() was called
				_finished.set(false);
				// Recreate thread if it was destroyed or socket closed
				createThread();
				_run.start();
			}
		}
	}

	/**********************************************************************************************************
	 * Fecha o socket
	 */
	public void close() {				
		_finished.set(true);

		// Close the current socket to unblock receive()
		DatagramSocket socket = _currentSocket;
		if (socket != null && !socket.isClosed()) {
			socket.close();
		}

		// Interrupt and join the thread to wait for it to finish
		Thread thread = _run;
		if (thread != null && thread.isAlive()) {
			try {
				thread.interrupt();
				// Wait up to 5 seconds for thread to finish
				thread.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		synchronized (this) {
			_run = null;
		}
	}
	
	/****************************************************************************************
	 * Envia dados no udp
	 * 
	 * @param data_, dados a serem enviados
	 */
	public void send(byte[] data_) {
		DatagramSocket socket = null;
		try {
			InetAddress address = InetAddress.getByName(IP_OUT);
			socket = new DatagramSocket();
			DatagramPacket packet = new DatagramPacket(data_, data_.length, address, _port);
			socket.send(packet);
		} catch (Exception ex_) {
			TXLogFAKE.errPrintln("udp send erro: " + ex_);
		}
		finally {
			if (socket != null && !socket.isClosed()) {
				socket.close();
			}
		}
	}
	
	/****************************************************************************
	 * Cria a thread e o socket udp	 
	 */
	private void createThread() {
		_run = new Thread("ADSPServer_UDPSocket") {
			@Override
			public void run() {
				DatagramChannel channel = null;
				DatagramSocket socket = null;
				try {
					channel = DatagramChannel.open();
					socket = channel.socket();
					_currentSocket = socket;
					SocketAddress endPoint;

					// Bind to specific interface if configured, otherwise all interfaces
					if (_bindAddress != null && !_bindAddress.isEmpty() && !"0.0.0.0".equals(_bindAddress)) {
						endPoint = new InetSocketAddress(InetAddress.getByName(_bindAddress), _port);
						TXLogFAKE.println("UDP Socket binding to " + _bindAddress + ":" + _port);
					} else {
						endPoint = new InetSocketAddress(_port);
						TXLogFAKE.println("UDP Socket binding to all interfaces on port " + _port);
					}

					// Enable address reuse
					socket.setReuseAddress(true);
					socket.bind(endPoint);

					while ( !_finished.get() && !Thread.currentThread().isInterrupted()) {									
						DatagramPacket packet;
						stackLock.lock();
						try {
							packet = _producePool.isEmpty() ? new DatagramPacket(new byte[2048], 2048) : _producePool.pop();
						} finally {
							stackLock.unlock();
						}

						try {
							socket.receive(packet);
						} catch (Exception e) {
							// A failure caused by close() or an interrupt ends the loop silently
							if (!_finished.get() && !Thread.currentThread().isInterrupted()) {
								throw e;
							}
							break;
						}
						stackLock.lock();
						try {							
							_produce.push(packet);
						} finally {
							stackLock.unlock();
						}								
						if (_waiting.compareAndSet(false, true)) {
							lib.awtRun(() -> {
								while (true) {
								try {
									stackLock.lock();
									try {
										Stack<DatagramPacket> t1 = _produce;
										Stack<DatagramPacket> t2 = _producePool;
										_produce = _consume;
										_producePool = _consumePool;
										_consume = t1;
										_consumePool = t2;
									} finally {
										stackLock.unlock();
									}
									
									while (!_consume.isEmpty()) {
										DatagramPacket p = _consume.remove(0);
										try {
											_dga.datagramAvailable(p);
										} catch (Exception e) {
											TXLogFAKE.errPrintln("Error processing datagram: " + e);
										}
										_consumePool.push(p);
									}
								}
								finally {									
									_waiting.set(false);
								}
								stackLock.lock();
								try {
									if (_produce.isEmpty() || !_waiting.compareAndSet(false, true)) {
										break;
									}
								} finally {
									stackLock.unlock();
								}
								}	
							});							
						}																			
					}
				} catch (Exception ex_) {
					if (!_finished.get()) {
						TXLogFAKE.errPrintln("udp create erro: " + ex_);
					}
				}
				finally {
					_currentSocket = null;
					if (socket != null && !socket.isClosed()) {
						socket.close();
					}
					if (channel != null) {
						try {
							channel.close();
						} catch (Exception e) {
							TXLogFAKE.errPrintln("Error closing channel: " + e);
						}
					}
				}
			}
		};
		_run.setDaemon(true);
	}
}
