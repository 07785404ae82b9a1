/*
 * Abstract server that takes TCP peers and UDP datagrams on the same port number, wraps each peer
 * as a TCPConnectionEndPoint, and keeps physical and virtual endpoints in two separate lists. The
 * lists and each endpoint's device report to this object, which relays endpoint and
 * model-discovery observations to its own observers. Incoming connections become physical
 * endpoints through newPeer, while createDevice2 builds endpoints in code and feeds each one a
 * login command. Datagrams reach the TCP peer with the same source IP. start must be called to
 * listen and to subscribe to both lists; subclasses supply onAlreadyListening.
 */
package br.com.ixnemex.adsp.server;

import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x01_Login_In;
import br.com.ixnemex.adsp.syscore.endpoint.EEndPointType;
import br.com.ixnemex.adsp.syscore.endpoint.TCPConnectionEndPointList;
import br.com.ixnemex.adsp.syscore.endpoint.TCPConnectionEndPointList_KnowModel;
import br.com.ixnemex.adsp.syscore.endpoint.TCPConnectionEndPointList_VirtualModel;
import br.com.ixnemex.adsp.syscore.observations.ODeviceGeneric_ModelDiscovered;
import br.com.ixnemex.adsp.syscore.observations.Obs_OnEndPointAdded;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.io.IOException;
import java.net.DatagramPacket;

import s.lib.packs.Command;
import s.lib.packs.ECommandType;
import s.lib.packs.Pack;

import x.etc.io.socket.tcp.TXTCP;
import x.etc.io.socket.tcp.TXTCPPeerClientForServer;
import x.etc.io.socket.tcp.TXTCPServer;
import x.etc.lib;
import x.etc.observing.IXObservable;
import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.etc.observing.TXObserverList;

public abstract class TADSPServer implements IXObservable, IXObserver, IDatagramAvailable {

    /**
     * Holds endpoints whose type isPhysical; _virtualEndpointList holds all the others.
     * createEndPoint chooses between them.
     */
    private TCPConnectionEndPointList<TCPConnectionEndPoint> _globalEndpointList;     //TCP + UDP
    private TCPConnectionEndPointList<TCPConnectionEndPoint> _virtualEndpointList;     //TCP + UDP
    private final TXTCPServer<TXTCPPeerClientForServer> _server;
    private final TUDPSocket _udpsocket;
    private  final TXObserverList _observerList;

    public TADSPServer(TXTCP tcp_, int inputPort_) {    
        _globalEndpointList = new TCPConnectionEndPointList<>("GlobalEndpointList");
        _virtualEndpointList = new TCPConnectionEndPointList<>("GlobalEndpointList");
        _observerList = new TXObserverList(this, true) {
            @Override
            protected String getName() {
                return "TXObserverList on " + TADSPServer.this.toString();
            }
        };
        
        // newPeer makes every accepted connection a physical endpoint with capabilities 0, added
        // to the global list with notification on.
        _server = new TXTCPServer<TXTCPPeerClientForServer>(tcp_) {
            @Override
            protected TXTCPPeerClientForServer newPeer() {
                return createNewEndpoint(0, EEndPointType.Physical, true);
            }

            @Override
            protected void onPeerConnected(TXTCPPeerClientForServer peer_) {
                TXLogFAKE.println("Peer connected");
            }

            @Override
            protected void onPeerDisconnected(TXTCPPeerClientForServer peer_) {
                TXLogFAKE.println("peer disconnected");
            }

            @Override
            protected void onConnect() {
                TXLogFAKE.println("Listening at port " + getPort());
            }

            @Override
            protected void onCantConnect() {
                // A failed start of the TCP server is passed to the subclass as
                // onAlreadyListening.
                TADSPServer.this.onAlreadyListening();
            }

            @Override
            protected void onDisconnect() {
                TXLogFAKE.println("disconnected");
            }
        };
        
        _server.setPort(inputPort_);
        // The UDP socket uses the same port number and calls back datagramAvailable on this
        // object.
        _udpsocket = new TUDPSocket(inputPort_, this);
    }

    @Override
    public String toString() {
        return "Vertcontrol TCP Server";
    }

    protected abstract void onAlreadyListening();

    @Override
    public void datagramAvailable(DatagramPacket packet) {
        String ip = packet.getAddress().getHostAddress();
        TXTCPPeerClientForServer p = _server.getPeerByIP(ip);

        int len_ = packet.getLength();
        byte[] data_ = packet.getData();
        byte[] dataIn = new byte[len_];

        // Copia o conteúdo para um novo array com o tamanho exato
        System.arraycopy(data_, 0, dataIn, 0, len_);

        if (p != null) {
            TCPConnectionEndPoint conn = (TCPConnectionEndPoint) p;
            String sourceIpStr = conn.getSourceIpStr();
            logUDP(dataIn, sourceIpStr);
            conn.onDataAvailable(dataIn, len_);
        } else {
            logUDP(dataIn, "0.0.0.0");
        }
    }


    /**
     * Does nothing once the server is listening. The list observers are added only here, so list
     * events from before start are not relayed.
     */
    public void start() {
        if (!_server.isListening()) {
            lib.awtRun(new Runnable() {
                @Override
                public void run() {
                    _server.listen();
                    _udpsocket.listen();
                }
            }, "Server TCP");
            
            _globalEndpointList.addObserver(this);
            _virtualEndpointList.addObserver(this);
        }
    }
    
    public void addObserver(IXObserver o){
        _observerList.add(o);
    }
    
    public void removeObserver(IXObserver o){
        _observerList.remove(o);
    }

    /**
     * Returns the existing endpoint when the sourceId is already in the known-model list (physical
     * type) or in the virtual-model list (other types). Otherwise it creates an endpoint without
     * notification and announces it to the virtual-model list whatever its type. A physical
     * endpoint gets the fake source id and a login handed straight to its device; a virtual one
     * gets the login wrapped in a CMD_LOGIN Command and fed through onDataAvailable as if
     * received. Returns null on IOException.
     */
    public TCPConnectionEndPoint createDevice2(TModel model_, int sourceId_, EEndPointType endPointType_, TCPConnectionEndPointList_KnowModel knowModelEndPointList_, TCPConnectionEndPointList_VirtualModel virtualModelEndPointList_, boolean actAsPhysical_) {
        boolean alreadyKnow = endPointType_.isPhysical() && knowModelEndPointList_.getBySourceId(sourceId_) != null;
        boolean alreadyVirtual = !endPointType_.isPhysical() && virtualModelEndPointList_.getBySourceId(sourceId_) != null;
        if (!alreadyKnow && !alreadyVirtual) {
            try {
                TCPConnectionEndPoint endPoint = createNewEndpoint(0, endPointType_, false);
                virtualModelEndPointList_.observationNotification(new Obs_OnEndPointAdded<>(endPoint, false));

                TDevice previousDevice = endPoint.getPreviousDevice();
                TDevice currentDevice = endPoint.getDevice();

                // Fixed values passed to every login built in this method.
                byte protocol_ = 1;
                byte deviceType_ = 1;
                byte loginStep_ = 0;
                byte securityFlags_ = 0;

                if (endPointType_.isPhysical()) {
                    endPoint.setFakeSourceId(sourceId_);
                    knowModelEndPointList_.observationNotification(new ODeviceGeneric_ModelDiscovered(previousDevice, currentDevice, false));
                    // The boolean after the two zero shorts is false here and true in the virtual
                    // branch; that is the only difference between the two logins.
                    TEndPointCmd_0x01_Login_In login = TEndPointCmd_0x01_Login_In.createOut(protocol_, sourceId_, (short) model_.getId(), (short) 0, (short) 0, false, deviceType_, loginStep_, securityFlags_);
                    currentDevice.processCmdIn(login);
                } else {
                    virtualModelEndPointList_.observationNotification(new ODeviceGeneric_ModelDiscovered(previousDevice, currentDevice, false));
                    TEndPointCmd_0x01_Login_In login = TEndPointCmd_0x01_Login_In.createOut(protocol_, sourceId_, (short) model_.getId(), (short) 0, (short) 0, true, deviceType_, loginStep_, securityFlags_);
                    Command cmd = new Command(ECommandType.CMD_LOGIN, 0);
                    cmd.setPayload(new Pack(login.getData()));
                    endPoint.onDataAvailable(cmd.getBytesToSend(), 0);
                }

                return endPoint;
            } catch (IOException ex) {
                System.getLogger(TADSPServer.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
            }

            return null;
        }
        return endPointType_.isPhysical() ? knowModelEndPointList_.getBySourceId(sourceId_) : virtualModelEndPointList_.getBySourceId(sourceId_);
    }

    public void removeEndpoint(TCPConnectionEndPoint endpoint_, boolean b_) {
    }

    @Override
    public synchronized void observationNotification(TXObservation e) {
        if (e instanceof TCPConnectionEndPointList.OXZBEndPointList_OnEndPointAdded) {
            TCPConnectionEndPointList.OXZBEndPointList_OnEndPointAdded obs = (TCPConnectionEndPointList.OXZBEndPointList_OnEndPointAdded) e;
            TXLogFAKE.println("Servidor, main poiunt******************************************");
            _observerList.notifyObservers(new Obs_OnEndPointAdded<>(obs.getEP(), obs.isNotifyObservers()));
        } else if (e instanceof TCPConnectionEndPointList.OXZBEndPointList_OnEndPointRemoved) {
            TCPConnectionEndPointList.OXZBEndPointList_OnEndPointRemoved obsRemoved = (TCPConnectionEndPointList.OXZBEndPointList_OnEndPointRemoved) e;
            _observerList.notifyObservers(new Obs_OnEndPointAdded<>(obsRemoved.getEP(), obsRemoved.isNotifyObservers()));
        }else if(e instanceof ODeviceGeneric_ModelDiscovered){
            _observerList.notifyObservers(e);
        }
    }

    /**
     * Sets the capabilities and marks the endpoint online after it has already been added to its
     * list.
     */
    private TCPConnectionEndPoint createNewEndpoint(int capabilities, EEndPointType endPointType_, boolean notifyObservers_) {
        TCPConnectionEndPoint ep = createEndPoint(endPointType_, notifyObservers_);
        ep.update(capabilities);
        ep.setOnline(true);
        return ep;
    }

    private TCPConnectionEndPoint createEndPoint(EEndPointType endPointType_, boolean notifyObservers_) {
        TCPConnectionEndPoint ep = new TCPConnectionEndPoint(_server.getTCP());
        // Subscribing to the device is how ODeviceGeneric_ModelDiscovered observations reach
        // observationNotification.
        ep.getDevice().addObserver(this);

        if (endPointType_.isPhysical()) {
            _globalEndpointList.add(ep, notifyObservers_);
        } else {
            _virtualEndpointList.add(ep, notifyObservers_);
        }

        ep.setType(endPointType_);

        return ep;
    }

    private void logUDP(byte[] dataIn_, String ipData_) {
        // Each datagram is written as a hex dump, tagged with the source IP, to the devices log.
        String msgLog = ipData_ + ": UDPIN: " + lib.byteArrayToHexString(dataIn_);
        TXLog.info(TXLogFactory.NEWLOG_DEVICES, msgLog);
    }
}
