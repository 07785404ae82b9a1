/*
 * Starts and wires together the desktop control application. main sets up logging, exception
 * reporting, the look and feel and developer flags from the command line, then builds the single
 * ADSP instance and calls start. The constructor downloads language files and asks for acceptance
 * of the terms, then creates the main window, the logged and login panels, the TCP server with its
 * endpoint lists, and the AFMG handler. The login panel's hooks send HTTP requests to the web
 * server. start registers the device models and shows the window. A static set of IDs is shared
 * with the rest of the program, and its allocators scan for the first free value.
 */
package br.com.ixnemex.adsp;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.EServletValue;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.Version;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TRSavingDeviceInfo;
import br.com.ixnemex.adsp.gui.dev.devices.model.IVirtualFactory;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_config.LangMenuItem;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import br.com.ixnemex.adsp.gui.unlogged.TLoginPanel;
import br.com.ixnemex.adsp.server.NetworkInterfaceManager;
import br.com.ixnemex.adsp.server.NetworkRouteManager;
import br.com.ixnemex.adsp.server.TADSPServer;
import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;
import br.com.ixnemex.adsp.syscore.endpoint.EEndPointType;
import br.com.ixnemex.adsp.syscore.endpoint.TCPConnectionEndPointList;
import br.com.ixnemex.adsp.syscore.endpoint.TCPConnectionEndPointList_KnowModel;
import br.com.ixnemex.adsp.syscore.endpoint.TCPConnectionEndPointList_VirtualModel;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema;
import br.com.ixnemex.adsp.webserver.TWebServer;
import br.com.ixnemex.afmg.AFMG_Handler;
import br.com.ixnemex.afmg.TRFir;
import br.com.ixnemex.afmg.messages.AFMGMessage;
import br.com.lannozo.zlib.TXProcessorVirtual;
import br.com.lannozo.zlib.ZLib;
import br.com.lannozo.zlib.logger.TUncaughtExceptionHandler;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import resources.Images;

import br.com.lannozo.zlib.ZLib_IP;
import s.lib.http.TGet;
import s.lib.http.TPost;
import s.lib.json.TJson;

import x.etc.IXUnhandledExceptionHandler;
import x.etc.io.socket.tcp.TXTCP;
import x.etc.lib;
import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.etc.timer.TXTimer;
import x.gui.components.core.TXRGuiException;
import x.gui.components.core.TXRProperty;
import x.gui.frame.main.TXMainFrame;

/**
 * One process-wide instance lives in _main; the static members hold state that exists before and
 * outside that instance.
 */
public class ADSP 
{
    // Loads the version information before the other static members
    static
    {
        Version.getVersion();
    }
     
    /**
     * Every allocator below adds its result here, so later calls skip that value; values leave the
     * set only through removeUniqueID or clearUniqueID.
     */
    private static final HashSet<Integer> IDLIS = new HashSet<>();//ID LIs, Identifier List, Used to manager IDs used in app, not repeat equals IDs.

    /**
     * Port for the local TCP server; the constructor tests it before building TADSPServer, and
     * main logs it at startup.
     */
    private static int inputPort_ = 45450;
    /**
     * Single TXTCP object that the constructor passes to TADSPServer together with inputPort_.
     */
    private static final TXTCP TCP_IN = TXTCP.create();

    /**
     * Assigned in main just before start runs; getInstance returns null until then, which the
     * uncaught-exception handler in main checks for.
     */
    private static ADSP _main;//Instance of the APP
    public static String[] mainTAPS;
    /**
     * Called at the end of the constructor's window setup, after debugging has already been turned
     * off; on the hosts accepted by isGuedesDebugging(true) it turns debugging off and sets the
     * input port.
     */
    public static void checkDebug()
    {
        if (isGuedesDebugging(true))
        {
            lib.setDebugging(false);
            inputPort_ = 45450;
        }
    }
    
    /**
     * Removes a directory tree depth-first; a missing path only logs a message, and any
     * IOException from a delete propagates to the caller.
     */
    private static void delete(Path pastaParaDeletar) throws IOException 
    {
        // Verifica se o diretório existe
        if (Files.exists(pastaParaDeletar)) 
        {
            // Percorre recursivamente a árvore de arquivo e deleta todos os arquivos e subdiretórios
            Files.walkFileTree(pastaParaDeletar, new SimpleFileVisitor<Path>() 
            {
                // Deletes each regular file as the walk reaches it, before its parent directory is
                // handled.
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException 
                {
                    // Deleta o arquivo
                    Files.delete(file);
                    TXLogFAKE.println("Arquivo deletado: " + file);
                    return FileVisitResult.CONTINUE;
                }

                // Runs only after every child of dir has been visited and deleted, so the
                // directory is empty by then; deleting it earlier would make Files.delete throw
                // DirectoryNotEmptyException.
                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException 
                {
                    // Deleta o diretório vazio após visitar todos os seus filhos
                    Files.delete(dir);
                    TXLogFAKE.println("Pasta deletada: " + dir);
                    return FileVisitResult.CONTINUE;
                }
            });
            TXLogFAKE.println("Diretório excluído com sucesso.");
        } 
        else 
        {
            TXLogFAKE.println("A pasta não existe.");
        }
    }
    
    /**
     * Startup order matters here: logging and exception handlers come first, then configuration
     * paths, then argument flags, and the ADSP instance is built last so it sees all Developer
     * flags.
     */
    public static void main(String[] args) throws TXRGuiException 
    {
        // Sets the JVM system property named debug to true for any code that reads it.
        System.setProperty("debug", "true");
        // The file log records DEBUG and above, while the console only shows WARN and above.
        TXLog.setLevel(TXLog.Level.DEBUG); // WARN trace info debug
        TXLog.setConsoleLevel(TXLog.Level.WARN); //WARN trace info debug
        TXLog.info(TXLog.NEWLOG_GLOBAL, "Vertcontrol started at port %d", inputPort_);
        // Exceptions that lib reports as unhandled are written to the log through
        // TXLog.LogException.
        lib.setExceptionHandler( new IXUnhandledExceptionHandler() 
        {
            @Override
            public void unhandledException(String desc_, Throwable ex_) 
            {
                TXLog.LogException(desc_, ex_);
            }
        } , true);
        
        // With Debug.deleteConfig set, the stored data folder is removed before any configuration
        // is read; an IOException from the first delete skips the second, and the exception is
        // dropped.
        if (Debug.deleteConfig)
        {
            try 
            {
               delete(Paths.get("C:/Users/devuser/.vertcontrol/data"));
               delete(Paths.get(System.getProperty("user.home") + File.separator + ".vertcontrol/data"));
            } 
            catch (IOException e) {}
        }
                
        
        try 
        {
            // Nimbus is picked by its display name; if it is not installed or fails to load, the
            // default look and feel stays in use.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) 
            {
                if ("Nimbus".equals(info.getName())) 
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } 
        catch (ReflectiveOperationException | javax.swing.UnsupportedLookAndFeelException ex) {}
        // initializePath has to run before the next line, which reads ADSPConfig.PATH_LOG to set
        // the log directory.
        ADSPConfig.initializePath(Developer.getLogPath(".vertcontrol"));
        // Decides where uncaught exceptions surface: in a dialog for a logged-in developer, on
        // standard error otherwise.
        TXLog.setLogDir(ADSPConfig.PATH_LOG, new TUncaughtExceptionHandler(){

            @Override
            public void onException(String errorMessage_, Throwable t_) 
            {
                ADSP instance = ADSP.getInstance();
                if (instance != null)
                {
                    TLoggedPanel loggedPanel = instance.getLoggedPanel();
                    if (loggedPanel != null)
                    {
                        TUser loggedUser = loggedPanel.getLoggedUser();
                        // Any null along the instance, panel or user chain, or a user who is not a
                        // developer, falls through to the stack-trace printing below.
                        if (loggedUser != null && loggedUser.isDeveloper())
                        {
                            // The dialog is queued on TXProcessorVirtual rather than shown inline,
                            // and the trace is shortened to five levels by ZLib.parseThrowable.
                            TXProcessorVirtual.runLater(new Runnable()
                            {
                                @Override
                                public void run() 
                                {
                                    // Looks up the instance and panel again when it runs, not the
                                    // locals captured above.
                                    ADSP.getInstance().getLoggedPanel().getWorkingPanel().showMessageERR("EXCEPTION", errorMessage_ + "\n" + ZLib.parseThrowable(t_, 5));
                                }
                            });
                            // Returning here skips the stderr printing, so a developer sees the
                            // error only in the dialog.
                            return;
                        }
                    }
                }
                // Prints a new exception carrying the message, followed by the original trace, so
                // both the description and the real cause reach standard error.
                new Exception(errorMessage_).printStackTrace();
                t_.printStackTrace();
            }
        });
        // Each argument is matched with contains, and the first matching branch wins. For example
        // "-zoom=90" loses its prefix and parses to 90. A value that is not a number makes
        // Integer.parseInt throw NumberFormatException, which ends main before the window is
        // built.
        for (String str : args)
        {
            // Matches the text anywhere in the argument, with or without a leading dash.
            if (str.contains("slowsend"))
            {
                Developer.SLOW_SEND = true;
            }
            else 
            if (str.contains("-zoom"))
            {
                Developer.ZOOM = Integer.parseInt(str.replace("-zoom=", "").trim());
                TXLogFAKE.println("Application zoom: " + Developer.ZOOM);
            }
            else 
            if (str.contains("-scrollplus"))
            {
                Developer.SCROLLPLUS = Integer.parseInt(str.replace("-scrollplus=", "").trim());
                TXLogFAKE.println("Application ScrollPlus: " + Developer.SCROLLPLUS);
            }
            else 
            if (str.contains("-sendlist"))
            {
                Developer.SENDLIST = Integer.parseInt(str.replace("-sendlist=", "").trim());
                TXLogFAKE.println("Application SendList is : " + Developer.SENDLIST);
            }
            else 
            if (str.contains("-normalizer"))
            {
                // Any argument containing -normalizer is true only if it also contains "true";
                // "-normalizer=false" or a bare "-normalizer" both give false.
                Developer.NORMALIZER_ENABLED = str.contains("true");
                TXLogFAKE.println("Normalizer: " + Developer.NORMALIZER_ENABLED);
            }
            else 
            if (str.contains("-cursor"))
            {
                // Integer.valueOf parses the same way as parseInt here; the result is unboxed into
                // CURSOR_OFFSET.
                Developer.CURSOR_OFFSET = Integer.valueOf(str.replace("-cursor=", "").trim());
                TXLogFAKE.println("CURSOR_OFFSET: " + Developer.CURSOR_OFFSET);
            }
            else 
            if (str.contains("-help"))
            {
                // Prints usage and exits with status 0 before any window or server is created.
                TXLogFAKE.println("Parameters:\n"
                        + "-zoom=90 to use zoom in GroupInfoPanel\n"
                        + "-scrollplus=100 to use scroll in GroupInfoPanel\n"
                        + "-sendlist=1 to limit quantity of Operations per send condition.\n"
                        + "-normalizer=false to use Fir Volume Normalizer\n"
                        + "-help to see this command.");
                System.exit(0);
            }
        }
        // The constructor can end the process itself, when terms are declined or the port is in
        // use, in which case start is never reached.
        _main = new ADSP();
        _main.start();
    }

    /**
     * Get a free and unique ID to group configuration, these ID sometimes are complex see there.<br>
     *  GroupId = A unique ID to identify each config like snapshots and cueList<br>
     *  ChannelId = A unique ID to identify each channel possible listed in MG, serve to groups and other devices.<br>
     *  AddressId = A unique ID to identify each driver in a bus<br>
     *  SourceId = Represent the digital serial number for Audio Embed Driver<br>
     * @return a Unique ID for groups.
     */
    public static int getUniqueGroupId() { return getUniqueGroupId("INTERNAL"); }

    /**
     * Get a free and unique ID to group configuration, these ID sometimes are complex see there.<br>
     * GroupId = the UniqueID used to identify the Saving Group when the group lives in a Snapshot or CuekList,
     * ChannelId = Used in a channel Opreating the Saving os the group like a normal group
     * 
     * @param caller_ Used for debug to identify from who a ID was taken.
     * @return a Unique ID for groups.
     */
    public static int getUniqueGroupId(String caller_) 
    {
        // Candidates are ints produced by lib.ipToInt, so group IDs share a numeric space with the
        // other IDs in IDLIS.
        int vID;//variableID
        int baseID = lib.ipToInt("250.1.0.0");
        int step = lib.ipToInt("000.1.0.0");//65536
        // Walks upward from baseID in whole steps until it finds a free value. If baseID and
        // baseID+step are both taken, the loop returns baseID+2*step.
        for (vID = baseID; IDLIS.contains(vID); vID += step);
        // Registering before returning reserves the value, so the next call moves on to the
        // following step.
        registerUniqueID(vID, caller_);
        return vID;
    }
    
    /**
     * This funtion was developed to get a ID used into ModelVirtual groups ID's.
     * In MatrizGateway Monitor all devices (Extensions and Gateways has the saving group ).
     * @param groupdId_ The GroupID to be used on MG Monitor.
     * @return The groupID used on MG Monitor;
     */
    public static int getUniqueGroupIdForDeviceVirtual(int groupdId_) { return getUniqueGroupIdForDeviceVirtual(groupdId_, "INTERNAL"); }
    
    public static int getUniqueGroupIdForDeviceVirtual(int groupdId_,String caller_) 
    {
        int vID;//variableID
        int step = lib.ipToInt("1.0.0.0");
        // If groupdId_+step is free it is used as is; if it and the next value are both taken, the
        // result is groupdId_+step+2.
        for (vID = groupdId_ + step; IDLIS.contains(vID); vID++) {}
        registerUniqueID(vID, caller_);
        return vID;
    }

    /**
     * Finds a free ID at or above mainId in steps of 0x100 (256) and reserves it; mainId itself is
     * returned when it is not yet in the set.
     */
    public static int getUniqueGroupIdForSplitteredMatriz(int mainId)
    {
        TXLogFAKE.printlnForce("get UniqueID for splitteredMatriz " + mainId + ", IP " + ZLib_IP.intToIP(mainId) + ", caller: " + mainId);
        // If mainId and mainId+256 are both taken, the loop stops at mainId+512.
        for (; IDLIS.contains(mainId); mainId += 0x00000100) {}
        registerUniqueID(mainId);
        return mainId;
    }
    
    /**
     * Returns the smallest free positive ID and reserves it; because the scan starts at 1, zero is
     * never handed out.
     */
    public static int getUniqueID()
    {
        int nextID;
        // With {1, 2, 4} already registered, the loop stops at 3.
        for (nextID = 1; IDLIS.contains(nextID); nextID++) {}
        registerUniqueID(nextID);
        return nextID;
    }
    /**
     * Shorthand that tags the registration with the caller name "internal".
     */
    public static void registerUniqueID(int id_) { registerUniqueID(id_, "internal"); }
    /**
     * Marks id_ as used so no allocator returns it; registering an ID that is already in the set
     * leaves the set unchanged.
     */
    public static void registerUniqueID(int id_, String caller_)
    {
        // Zero is never stored, so registering 0 has no effect and 0 stays out of the set.
        if (id_ == 0 ) { return; }
        IDLIS.add(id_);
    }
    /**
     * Empties the set, so every allocator starts again from its lowest candidate.
     */
    public static void clearUniqueID() { IDLIS.clear(); }
    /**
     * Frees one ID so a later allocation can return it again.
     */
    public static void removeUniqueID(int id_) { IDLIS.remove(id_); }
    
    /**
     * Returns null until main has built the instance.
     */
    public static ADSP getInstance() { return _main; }

    /**
     * With strictGuedes false the method always returns true. With true it returns true only when
     * the local host name equals one of three fixed names.
     */
    public static boolean isGuedesDebugging(boolean strictGuedes)
    {
        return !strictGuedes || 
            ( ZLib_IP.getLocalName().equals("DevNB2") ||
                ZLib_IP.getLocalName().equals("DevDesk")||
                ZLib_IP.getLocalName().equals("DevDesk2"));
    }

    //--------------------------------------------------------------------------
    //Main Components
    //--------------------------------------------------------------------------
    final TWebServer _webserver ;
    /**
     * Built late in the constructor from the logged panel's working configuration and passed into
     * the AFMG handler.
     */
    private AFMGMessage _afmgMessage;
    /**
     * Shared configuration singleton, held here so the constructor and start can use it without
     * repeated lookups.
     */
    private final ADSPConfig _config;
    /**
     * Exit timer started only by sendLogsAndClose.
     */
    private final TXTimer _closingTimer;
    private TXMainFrame _mainFrame;
    TLoginPanel _unloggedPanel;
    private TLoggedPanel _loggedPanel;
    
    /**
     * Observer registered on the known-model endpoint list; it forwards endpoint additions and
     * removals to the logged panel.
     */
    private IXObserver KNOW_ENDPOINTS;
    /**
     * Created in the constructor; start and onLogged call its start only when an admin email is
     * stored.
     */
    private TADSPServer _adspServer;
    /**
     * Holds endpoints of known models and is watched by KNOW_ENDPOINTS.
     */
    private TCPConnectionEndPointList_KnowModel _knownModelEndPointList;
    /**
     * List of virtual-model endpoints passed to every createDevice2 call; nothing here observes
     * it.
     */
    private TCPConnectionEndPointList_VirtualModel _virtualModelEndPointList;
    /**
     * Started together with _adspServer and stopped in sendLogsAndClose.
     */
    private AFMG_Handler _afmg;
    //--------------------------------------------------------------------------
    //End_Main Components
    //--------------------------------------------------------------------------
    
    private Version _version;
    
    
    /**
     * The web server client exists from the constructor onward, so this never returns null once
     * the instance has been built.
     */
    public TWebServer getWebServer() { return _webserver; }

    /**
     * The order of steps is fixed. Languages and terms are handled before any window is shown. The
     * logged panel is built before the login panel, which needs its user loader. The port is
     * checked before the server is created.
     */
    public ADSP()
    {
        // 1 * 60 * 1000 = 60000 ms, so the process exits one minute after the timer starts.
        _closingTimer = new TXTimer(1 * 60 * 1000) 
        {
            @Override
            public void run() 
            {
                System.exit(0);    
            }
        };
        _version = new Version();
        // Runs before any NewLang text is used, including the message in showListeningMessage.
        NewLang.create();
        
        // Fetching the singleton here makes sure the configuration is loaded before the web server
        // and the panels use it.
        _config = ADSPConfig.getInstance();//Get instances the ensure the confgi is accesible
        
        // Anonymous subclass that supplies the admin and server address from this instance and
        // checks devices after an update.
        _webserver = new TWebServer(this, _version) 
        {
            @Override
            protected String getAdmin() { return ADSP.this.getAdmin(); }

            @Override
            protected String getWebserver() { return ADSP.this.getServerAddress(); }

            @Override
            protected void notifyUpdate(String updateName_)
            {

            }

            @Override
            protected void afterUpdate() 
            {
                // After an update, every device in the global list is asked to check for its own
                // update.
                TDevice.ALL_DEVICE_LIST.forEach(new Consumer<TDevice>() 
                {
                    @Override
                    public void accept(TDevice t_) 
                    {
                        t_.checkUpdate();
                    }
                });
            }
        };
        // Records whether the language file arrived; ensureTermsAccepted shows the real terms only
        // in that case.
        boolean downloadedlang = false;
        // Downloads only when no language is set or the terms still need accepting, and only when
        // checkInternet reports a connection.
        if ((!ADSPConfig.isLangSet() || ADSPConfig.needAcceptTerms()) && _webserver.checkInternet())
        {
            try 
            {
                _webserver.downloadLangFile(ADSPConfig.PATH_LANG);
                downloadedlang = true;
            } 
            catch (Throwable ex) 
            {
                // A failed download is logged and startup continues with downloadedlang still
                // false.
                System.getLogger(ADSP.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
            }
        }
        // Loads the stored language whether or not the download above succeeded.
        ADSPConfig.initializeLang(ADSPConfig.getInstance().getLanguage(), false);
        // Declining the terms, or needing them while offline, ends the process here.
        if (!ensureTermsAccepted(downloadedlang))
        {
            System.exit(0);
            return;
        }
        // Loads the language list only after the terms step, which can change the chosen language.
        ADSPConfig.loadLangs();
        
        // Prepared before the panels are built, which come next.
        _config.createFir();
        _mainFrame = new TXMainFrame();
        _mainFrame.setIconImage(Images.ICON160X140);
        _mainFrame.setBackground(_config.getColors().APP_BACKGROUND_DARK2);
        // Turns debugging off unconditionally; checkDebug then applies the developer-host
        // settings.
        if (lib.isDebugging()) { lib.setDebugging(false); }
        checkDebug();
        
        
        // Logged panel fixed at 1250 by 675 at the origin; it must exist before the login panel,
        // which takes its user loader.
        _loggedPanel = new TLoggedPanel(0,0,1250, 675, true, this)
        {

            @Override
            protected void doOnLogout() 
            {
                // Reads the email from the login panel's record of the logged user, since that
                // panel handled the login.
                TXLog.info("UserLogin - User " + _unloggedPanel.getLoggedUser().getEmail() + " logged out.");        
                ADSP.this.onLogout();
            }

            @Override
            protected void requestSendConfiguration() 
            {
                // A configuration send requested by the panel goes through the web server's
                // secureSendConfig with true.
                _webserver.secureSendConfig(true);
            }
        };

        // Login panel whose hooks carry out the server requests for login, account creation,
        // confirmation, recovery, database sync and code resend.
        _unloggedPanel = new TLoginPanel(this, _config, _loggedPanel.getUserLoader()) 
        {
            @Override
            protected void doOnLogged(TUser loggedUser_, boolean isAutoLogin_) 
            {
                TXLog.info("UserLogin - User " + loggedUser_.getEmail() + " logged in.");                
                // Passes control to onLogged, which starts services and swaps in the logged panel.
                ADSP.this.onLogged(loggedUser_, isAutoLogin_);
            }

            @Override
            protected TJson doExecuteCreate(EServletValue protocol,String fullName_, String nickname_, String phone_, String email_, String password_) 
            {
                TXLog.info("createUser - Protocol " + protocol + ", full name " + fullName_ + ", Nickname " + nickname_ + ", Phone " + phone_ + ", Email " + email_ + ", request create in server");
                try 
                {
                    // Each value is URL-encoded in UTF-8 and sent as query parameters of a POST to
                    // the server's user endpoint, together with the current language.
                    String url = ADSP.this.getServerAddress() + "user?protocol=" + URLEncoder.encode(protocol.name()     , StandardCharsets.UTF_8) +
                                                            "&fullName=" +          URLEncoder.encode(fullName_             , StandardCharsets.UTF_8) + 
                                                            "&nickname=" +          URLEncoder.encode(nickname_             , StandardCharsets.UTF_8) + 
                                                        "&phone=" +             URLEncoder.encode(phone_                , StandardCharsets.UTF_8) + 
                                                        "&email=" +             URLEncoder.encode(email_                , StandardCharsets.UTF_8) + 
                                                     "&password=" +          URLEncoder.encode(password_             , StandardCharsets.UTF_8) +
                                                        "&language=" +          URLEncoder.encode(ADSPConfig.getInstance().getLanguage(), StandardCharsets.UTF_8);

                    TXLogFAKE.println("[CREATING] Connecting to: " + ADSP.this.getServerAddress() + "user");
                    
                    long startTime = System.currentTimeMillis();
                    TPost get = new TPost(url);
                    // The body is read before the status is checked, so the request has finished
                    // when getResponseCode is called.
                    String responseStr = get.getResponseStr(false);
                    // Status codes the web server classifies as ignorable return a failure JSON
                    // with the localized message instead of parsing the body.
                    if (TWebServer.shouldIgnoreServletResponseCode(get.getResponseCode()))
                    {
                        return new TJson("{\"protocol\":\"create\",\"result\":false,\"message\":\"" + ADSPConfig.getInstance().getLangStr("servlet.createUser.messeOnAppError").getValue() + " \"}");
                    }
                    // Measured after the request and the status check, so the time covers the full
                    // round trip.
                    long elapsed = System.currentTimeMillis() - startTime;
                    
                    TXLogFAKE.println("[LOGIN] Response received in " + elapsed + "ms, length: " + (responseStr != null ? responseStr.length() : "null"));
                    // A body that is not valid JSON makes TJson throw, which the catch below turns
                    // into the failure JSON.
                    TJson json = new TJson(responseStr);
                    TXLogFAKE.println("[LOGIN] Success: " + json.getBoolean("result"));
                    TXLogFAKE.println(json);
                    return json;
                    
                } 
                catch (Exception ex)
                {
                    // Exceptions classed as ignorable are not logged; either way the caller gets
                    // the same failure JSON.
                    if (TWebServer.shouldIgnoreServletException( ex))
                    {
                    }
                    else
                    {
                        TXLog.LogException("[LOGIN] EXCEPTION during database download: " + ex.getClass().getName() + ": " + ex.getMessage(), ex);
                    }
                    return new TJson("{\"protocol\":\"create\",\"result\":false,\"message\":\"" + ADSPConfig.getInstance().getLangStr("servlet.createUser.messeOnAppError").getValue() + " \"}");
                }
            }

            @Override
            protected TJson doConfirmUser(EServletValue protocol_, String confirmCode, String token_) 
            {
                TXLog.info("createUser - Protocol " + protocol_ + ", confirmCode " + confirmCode + ", token_ " + token_ + ", request create in server");
                try 
                {
                    // Confirmation request: protocol, token, code and language as encoded
                    // parameters.
                    String url = ADSP.this.getServerAddress() + "user?protocol=" + URLEncoder.encode(protocol_.name()   , StandardCharsets.UTF_8) +
                                                                "&token=" +     URLEncoder.encode(token_                 , StandardCharsets.UTF_8) +
                                                        "&confirmCode=" +       URLEncoder.encode(confirmCode           , StandardCharsets.UTF_8) +
                                                        "&language=" +          URLEncoder.encode(ADSPConfig.getInstance().getLanguage(), StandardCharsets.UTF_8);
                        
                    TXLogFAKE.println("[CREATING] Connecting to: " + url);
                    
                    long startTime = System.currentTimeMillis();
                    TPost get = new TPost(url);
                    String responseStr = get.getResponseStr(false);
                    // The failure JSON here uses protocol confirmCode so the caller can tell it
                    // apart from a create failure.
                    if (TWebServer.shouldIgnoreServletResponseCode(get.getResponseCode()))
                    {
                        return new TJson("{\"protocol\":\"confirmCode\",\"result\":false,\"message\":\"" + ADSPConfig.getInstance().getLangStr("servlet.createUser.messeOnAppError").getValue() + " \"}");
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    
                    TXLogFAKE.println("[CREATE] Response received in " + elapsed + "ms, length: " + (responseStr != null ? responseStr.length() : "null"));
                    TJson json = new TJson(responseStr);
                    TXLogFAKE.println("[CREATE] Success: " + json.getBoolean("result"));
                    TXLogFAKE.println(json);
                    return json;
                }
                catch (Exception ex)
                {
                    if (TWebServer.shouldIgnoreServletException( ex))
                    {
                    }
                    else 
                    {
                        TXLog.LogException("[CREATE] EXCEPTION during database download: " + ex.getClass().getName() + ": " + ex.getMessage(), ex);
                    }
                    return new TJson("{\"protocol\":\"confirmCode\",\"result\":false,\"message\":\"" + ADSPConfig.getInstance().getLangStr("servlet.createUser.messeOnAppError").getValue() + " \"}");
                }
            }
            
            @Override
            protected TJson doExecuteRecover(String urlParameters) 
            {
                try 
                {
                    // urlParameters is appended raw, so the caller must build and encode the query
                    // string.
                    String url = ADSP.this.getServerAddress() + "user?" + urlParameters;
                    
                    TXLog.info("[RECOVERING] Connecting to: " + url);
                    
                    long startTime = System.currentTimeMillis();
                    TPost get = new TPost(url);
                    String responseStr = get.getResponseStr(false);
                    if (TWebServer.shouldIgnoreServletResponseCode(get.getResponseCode()))
                    {
                        // Unlike the other hooks, this failure message is a fixed text and is not
                        // localized.
                        return new TJson("{\"protocol\":\"confirmCode\",\"result\":false,\"message\":\"ERROR - RETURN NULL \"}");
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    
                    TXLogFAKE.println("[CREATE] Response received in " + elapsed + "ms, length: " + (responseStr != null ? responseStr.length() : "null"));
                    TJson json = new TJson(responseStr);
                    TXLogFAKE.println("[CREATE] Success: " + json.getBoolean("result"));
                    TXLogFAKE.println(json);
                    return json;
                }
                catch (Exception ex)
                {
                    if (TWebServer.shouldIgnoreServletException( ex))
                    {
                    }
                    else 
                    {
                        TXLog.LogException("[CREATE] EXCEPTION during database download: " + ex.getClass().getName() + ": " + ex.getMessage(), ex);
                    }
                    return new TJson("{\"protocol\":\"confirmCode\",\"result\":false,\"message\":\"ERROR - RETURN NULL \"}");
                }
            }
            
            @Override
            protected TJson doOnDownloadUserDatabase(String userEmail, String userPass) 
            {
                TXLog.info("download - User " + userEmail + " request login on unknow database.");
                try 
                {
                    // GET request with protocol syncDB and syncVersion 1; the password hash is
                    // sent as opHash.
                    String url = ADSP.this.getServerAddress() + "user?userEmail=" + URLEncoder.encode(userEmail,  StandardCharsets.UTF_8) +
                                                                         "&opHash=" + URLEncoder.encode(userPass,  StandardCharsets.UTF_8) +
                                                                     "&protocol=" + URLEncoder.encode("syncDB", StandardCharsets.UTF_8) +
                                                                          "&syncVersion=" + URLEncoder.encode("1", StandardCharsets.UTF_8) +
                                                                          "&faces-redirect=" + URLEncoder.encode("true", StandardCharsets.UTF_8);
                    TXLogFAKE.println("[LOGIN] Connecting to: " + ADSP.this.getServerAddress() + "user");
                    long startTime = System.currentTimeMillis();
                    TGet get = new TGet(url);

                    String responseStr = get.getResponseStr(false);
                    long elapsed = System.currentTimeMillis() - startTime;

                    TXLog.info("[LOGIN] Response received in " + elapsed + "ms, length: " + (responseStr != null ? responseStr.length() : "null"));
                    int responseCode = get.getResponseCode();
                    // An ignorable status code returns null rather than a failure JSON.
                    if (TWebServer.shouldIgnoreServletResponseCode(responseCode))
                    {
                        return null;
                    }
                    TJson json = new TJson(responseStr);
                    TXLogFAKE.println("[LOGIN] Success: " + json.getBoolean("success"));

                    // Only a true success field replaces local values; on any other outcome the
                    // database is not touched.
                    if (json.getBoolean("success")) 
                    {
                        TXLog.info("download - User " + userEmail + " success, replacing database.");                
                        TXRProperty database = ADSPConfig.getInstance().getDatabase();
                        JsonElement element = json.getElement();
                        JsonObject asJsonObject = element.getAsJsonObject();
                        Set<Map.Entry<String, JsonElement>> entrySet = asJsonObject.entrySet();
                       
                    entrySet.forEach(new Consumer<Map.Entry<String, JsonElement>>() 
                    {
                        @Override
                        public void accept(Map.Entry<String, JsonElement> t) 
                        {
                            String key = t.getKey();
                            // Each top-level value is read with getAsString before it is stored as
                            // a property string.
                            String value = t.getValue().getAsString();
                            String property = database.getProperty(key, "");
                            // Entries marked "doNotOverride" keep their local value
                            if (!property.contains("doNotOverride"))
                            {
                                database.setProperty(key, value);
                            }
                        }
                    });   
                        // The database is saved once, after all entries have been applied.
                        database.save();
                        return json;
                    }
                    // A failure without error_code gives null; a failure with one returns the
                    // server JSON so the caller can show it.
                    if (json.getString("error_code") == null)
                    {
                        return null;
                    }
                    return json;
                } 
                catch (Exception ex)
                {
                    if (TWebServer.shouldIgnoreServletException( ex))
                    {
                    }
                    else 
                    {
                TXLog.LogException("[LOGIN] EXCEPTION during database download: " + ex.getClass().getName() + ": " + ex.getMessage(), ex);
                        // Non-ignorable exceptions produce a noInternet error JSON; ignorable ones
                        // fall through to return null.
                        return new TJson("{\"success\":false,\"message\":\"Não foi possível sincronizar o banco de dados. Verifique sua conexão com a internet.\",\"error_code\":\"noInternet\"}");
                    }
                    return null;
                }
            }

            @Override
            protected void doOnResendCode(String protocol_, String token_) 
            {
                TXLog.info("download - Request resend");
                try 
                {
                    // Asks the server to send the code again; the response body is read but not
                    // used.
                    String url = ADSP.this.getServerAddress() + "user?protocol=" + URLEncoder.encode(protocol_   , StandardCharsets.UTF_8) +
                                                             "&token=" +     URLEncoder.encode(token_                 , StandardCharsets.UTF_8) + 
                                                             "&language=" +  URLEncoder.encode(ADSPConfig.getInstance().getLanguage(), StandardCharsets.UTF_8);

                    TPost get = new TPost(url);
                    get.getResponseStr(false);
                    if (TWebServer.shouldIgnoreServletResponseCode(get.getResponseCode()))
                    {
                        // An ignorable status code ends the call quietly; nothing is returned to
                        // the panel in any case.
                        return ;
                    }
                    TXLogFAKE.println("");
                }
                catch (Exception ex)
                {
                    if (TWebServer.shouldIgnoreServletException( ex))
                    {
                    }
                    else 
                    {
                        TXLog.LogException("[CREATE] EXCEPTION during database download: " + ex.getClass().getName() + ": " + ex.getMessage(), ex);
                    }
                }
            }
        };

        // The window cannot shrink below the login panel's size.
        _mainFrame.setMinimumSize(new Dimension(_unloggedPanel.getWidth(), _unloggedPanel.getHeight()));
        _mainFrame.centralize();

        // Keeps the logged panel's endpoint view in step with the known-model list by handling the
        // added and removed observations.
        KNOW_ENDPOINTS = new IXObserver() 
        {
            @Override
            public void observationNotification(TXObservation e_) 
            {
                if (e_ instanceof TCPConnectionEndPointList.OXZBEndPointList_OnEndPointAdded)
                {
                    TCPConnectionEndPointList.OXZBEndPointList_OnEndPointAdded obs = (TCPConnectionEndPointList.OXZBEndPointList_OnEndPointAdded)e_;
                    TCPConnectionEndPoint e = obs.getEP();
                    _loggedPanel.endpointCreated(e);
                }
                else
                if (e_ instanceof TCPConnectionEndPointList.OXZBEndPointList_OnEndPointRemoved)
                {
                    TCPConnectionEndPointList.OXZBEndPointList_OnEndPointRemoved obs = (TCPConnectionEndPointList.OXZBEndPointList_OnEndPointRemoved)e_;
                    TCPConnectionEndPoint e = obs.getEP();
                    _loggedPanel.endpointRemoved(e);
                }
            }
        };
        // If isTCPPortOpen reports true, the window is shown and showListeningMessage ends the
        // process before any server is built.
        if (TXTCP.isTCPPortOpen(inputPort_))
        {
            _mainFrame.setVisible(true);
            showListeningMessage();
        }
        // The server's already-listening callback uses the same message and exit path as the port
        // check above.
        _adspServer = new TADSPServer(TCP_IN, inputPort_)
        {
            @Override
            protected void onAlreadyListening() { ADSP.this.showListeningMessage(); }
        };
        // The observer is attached right after creation so it also sees endpoints added later by
        // createDevice2.
        _knownModelEndPointList = TCPConnectionEndPointList_KnowModel.create(_adspServer, "KnowModelEndpointList");
        _knownModelEndPointList.addObserver(KNOW_ENDPOINTS);
        _virtualModelEndPointList = TCPConnectionEndPointList_VirtualModel.create(_adspServer);
        
        // Needs the logged panel and its working configuration, so it can only be built after the
        // panels.
        _afmgMessage = new AFMGMessage(_loggedPanel, _loggedPanel.getWorkingPanel().getConfigNoShadow());
        // Connects to localhost on port 9091 and reports the application version.
        _afmg = new AFMG_Handler("ADSP Server", "localhost", 9091, Version.getVersion(), _afmgMessage)
            {
            @Override
            protected void configurationChanged() 
            {
                // Each configuration change reported by AFMG triggers a temporary save of the
                // logged panel.
                ADSP.this.saveTemp();
            }
        };
    }

    /**
     * Shows the already-listening message and always exits the process with status 0.
     */
    final void showListeningMessage()
    {
        javax.swing.JOptionPane.showMessageDialog(_mainFrame, NewLang.TCP_ALREADY_LISTENING.getValue());
        System.exit(0);
    }

    /**
     * The system property adsp.server points the program at another web server (e.g. a stand-in on
     * this machine); without it the address below is used.
     */
    public String getServerAddress()
    {
        // Callers append "user" directly to this value, so any address given must end with a
        // slash.
        return System.getProperty("adsp.server", "https://prd.audio-server.example/");
        
    }
    
    /**
     * null gives the version, server parameter and change info; "EMPTY" gives a row of dashes; any
     * other name follows the version and server parameter.
     */
    public void setConfigName(String configName_)
    {
        if (configName_ == null)
        {
            _mainFrame.setTitle("VertControl " + Version.getVersion() + ADSPConfig.getInstance().getServerParam() + " - " + Version.getChangeInfo());
        }
        else
        if ("EMPTY".equals(configName_))
        {
            _mainFrame.setTitle("---------------------------------------------------------------");
        }
        else
        {
            _mainFrame.setTitle("VertControl " + Version.getVersion() + ADSPConfig.getInstance().getServerParam() + " - " + configName_);
        }
    }

    /**
     * Called once from main after the constructor; it loads FIRs and processing schemas first
     * because the model constructors below look them up by ID.
     */
    private void start()
    {
        setConfigName(null);
        TRFir.readFirs();
        ProcessorSchema.InitializeProcessings();
        
        
        // Lets models create and remove virtual devices: actAsPhysical picks DualMode, otherwise
        // Virtual, and removal goes through the server.
        IVirtualFactory _virtualFactory = new IVirtualFactory()
        {
            @Override
            public TDevice createVirtualDevice(TModel model_, int sourceId_, boolean actAsPhysical) { return ADSP.getInstance().createDevice2(model_, sourceId_, actAsPhysical ? EEndPointType.DualMode : EEndPointType.Virtual, actAsPhysical); }
            @Override
            public void removeVirtualDevice(TCPConnectionEndPoint endpoint) { _adspServer.removeEndpoint(endpoint, true); }
        };
        // Registers the four models with IDs 1 to 4. Model 2 has no FIR, and models 3 and 4 use 16
        // and the trailing true flags.
        TModel.addModel(new TModel(1, "LYL_215", 1, ProcessorSchema.getById(1), TRFir.getFir(1), Images.readModel("LAYLA_215.png"), Images.readModel("LAYLA_215_WIREFRAME.png"), Images.readModel("LAYLA_215_VIRTUAL.png"), _virtualFactory, 1, false, false) );
        TModel.addModel(new TModel(2, "L208D",  1,  ProcessorSchema.getById(1), null, Images.readModel("model_2.png"), Images.readModel(null), Images.readModel(null), _virtualFactory, 1, false, false) );
        TModel.addModel(new TModel(3, "LM216F", 1,  ProcessorSchema.getById(2), TRFir.getFir(1) , Images.readModel("V10L_WORK.png"), Images.readModel(null),  Images.readModel(null), _virtualFactory, 16, true, true));
        TModel.addModel(new TModel(4, "LM416F", 1,  ProcessorSchema.getById(3), TRFir.getFir(1) , Images.readModel("V10L_WORK.png"), Images.readModel(null),  Images.readModel(null), _virtualFactory, 16, true, false));
        TXLogFAKE.println("Precisamos adicionar os models.");

        // Configurar rota de rede
        NetworkRouteManager.RouteResult routeResult = NetworkRouteManager.configureRouting();
        // A routing failure does not stop startup; messages that mention privileges,
        // administrator, sudo or root get the run-as-administrator advice.
        if (routeResult.success) {
            TXLogFAKE.println("[INFO] Rota de rede configurada: " + routeResult.message);
        } else {
            // Não é erro crítico - pode falhar por falta de privilégios admin
            if (routeResult.message.contains("privilégios") || routeResult.message.contains("Administrador") ||
                    routeResult.message.contains("privileges") || routeResult.message.contains("Administrator") ||
                    routeResult.message.contains("sudo") || routeResult.message.contains("root")) {
                TXLogFAKE.println("[AVISO] Rota de rede não configurada - execute como administrador para evitar problemas de conectividade com múltiplas interfaces de rede");
            } else {
                TXLogFAKE.println("[AVISO] Falha ao configurar rota de rede: " + routeResult.message);
            }
        }

        // The TCP server and AFMG start here only when an admin email is stored; otherwise
        // onLogged checks again after login.
        if (ADSPConfig.getInstance().getDatabase().getProperty("admin.email") != null)
        {
            _adspServer.start();
            _afmg.start();
        }
        _loggedPanel.init();
        // init(true) reports whether an auto-login took place; without one, the login panel
        // becomes the frame's content.
        boolean isAutoLogin = _unloggedPanel.init(true);
        if (!isAutoLogin)
        {
            _mainFrame.setFrame(_unloggedPanel);
        }
        _mainFrame.setVisible(true);
        // On the development hosts, the saved window position is applied on the AWT thread and
        // then centralize is called.
        if (isGuedesDebugging(true))
        {
            lib.awtRun(new Runnable() 
            {
                @Override
                public void run() 
                {
                    _mainFrame.setLocation(_config.getLocation());
                    _mainFrame.centralize();
                }
            });
        }
    }

    /**
     * Returns true when no acceptance is needed, when the user accepts, or when the dialog throws;
     * returns false otherwise.
     */
    private boolean ensureTermsAccepted(boolean downloadedLang_) 
    {
        if (ADSPConfig.needAcceptTerms())
        {
            // Works on a copy of the language list, so the dialog's array does not depend on later
            // changes to LANGUAGES.
            java.util.ArrayList<LangMenuItem> languagesMenu = new ArrayList<>(ADSPConfig.LANGUAGES);
            LangMenuItem tselected = null;
            // The default is the first language, replaced by the item whose display text is PT-BR
            // if there is one; an empty list leaves it null.
            if (languagesMenu.size() > 0)
            {
                tselected = languagesMenu.getFirst();
                for (LangMenuItem lang : languagesMenu)
                {
                    if ("PT-BR".equals(lang.getDisplayText()))
                    {
                        tselected = lang;
                        break;
                    }
                }
            }
            final LangMenuItem selected = tselected;
            // Written by the dialog code on the Swing thread: -1 for closed, 0 for accepted, 1 for
            // any other button.
            final int[] resultHolder = new int[] { -1 };
            try 
            {
                // invokeAndWait blocks this thread until the dialog code finishes, so resultHolder
                // is filled in before it is read below.
                javax.swing.SwingUtilities.invokeAndWait(new Runnable() 
                {
                    JDialog termsDialog = null;
                    JOptionPane pane;
                    // Starting label of the accept button; onTermsLanguageChanged replaces it with
                    // the chosen language's text.
                    String termsAccept = "Aceito";
                    JTextArea area;
                    @Override
                    public void run() 
                    {
                        if (downloadedLang_)
                        {
                            area = new JTextArea("EULA");
                        }
                        else
                        {
                            area = new JTextArea("NO INTERNET CONNECTION");
                        }
                        area.setEditable(false);
                        area.setLineWrap(true);
                        area.setWrapStyleWord(true);
                        area.setCaretPosition(0);
                        JScrollPane scroll = new JScrollPane(area);
                        scroll.setPreferredSize(new Dimension(700, 450));
                        JPanel content = new JPanel(new BorderLayout(0, 8));
                        // The language selector appears only when the language file was
                        // downloaded; offline, only the message and an OK button are shown.
                        if (downloadedLang_)
                        {
                            
                            LangMenuItem[] languageItems = languagesMenu.toArray(new LangMenuItem[0]);
                            languageSelector = new JComboBox<LangMenuItem>(languageItems);
                            languageSelector.addActionListener(e_ -> onTermsLanguageChanged((LangMenuItem) languageSelector.getSelectedItem(), area));
                            JPanel langPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 0));
                            langPanel.add(new JLabel("Idioma:"));
                            langPanel.add(languageSelector);
                            content.add(langPanel, BorderLayout.NORTH);
                        }
                        content.add(scroll, BorderLayout.CENTER);
                        Object[] options = null;
                        if (downloadedLang_)
                        {
                            options = new Object[] { termsAccept, "Não aceito" };
                        }
                        else
                        {
                            options = new Object[] { "OK" };
                        }
                        // The first option is the default button; setOptions in
                        // onTermsLanguageChanged swaps the labels later.
                        pane = new JOptionPane(content, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, options[0]);
                        termsDialog = pane.createDialog(_mainFrame, "VertControl");
                        // This must come after pane and termsDialog exist, since
                        // onTermsLanguageChanged writes to both.
                        if (languageSelector != null)
                        {
                            if (selected != null)
                            {
                                // setSelectedItem fires the combo box's action listener, which
                                // loads that language's texts into the dialog.
                                languageSelector.setSelectedItem(selected);
                            }
                            else
                            {
                                onTermsLanguageChanged((LangMenuItem) languageSelector.getSelectedItem(), area);
                            }
                        }
                        else
                        if (!downloadedLang_)
                        {
                            // Offline branch: fills in the no-internet title and text.
                            onTermsLanguageChanged(null, area);
                        }
                        
                        // The dialog is application-modal and stays on top, so nothing else can be
                        // used until it is closed.
                        termsDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                        termsDialog.setAlwaysOnTop(true);
                        termsDialog.setResizable(true);

                        // Blocks until the dialog closes; getValue then holds the chosen option,
                        // or null or UNINITIALIZED_VALUE when it was closed.
                        termsDialog.setVisible(true);
                        Object value = pane.getValue();
                        if (value == null || value == JOptionPane.UNINITIALIZED_VALUE)
                        {
                            resultHolder[0] = -1;
                        }
                        else
                        if (value.equals(termsAccept)) 
                        {
                            resultHolder[0] = 0;
                            // Stores the language shown in the selector at acceptance time as the
                            // configured language.
                            ADSPConfig.getInstance().setLanguage( ((LangMenuItem)languageSelector.getSelectedItem()).getItem());
                        } 
                        else
                        {
                            resultHolder[0] = 1;
                        }

                    }
                    
                    JComboBox<LangMenuItem> languageSelector = null;

                    // Loads the selected language and refreshes the title, button labels and terms
                    // text; with null and no download it shows the three-language no-internet
                    // notice.
                    private void onTermsLanguageChanged(LangMenuItem selectedLanguage_, JTextArea textArea_) 
                    {
                        if (selectedLanguage_ != null)
                        {
                            ADSPConfig.initializeLang(selectedLanguage_.getItem(), false);
                            TXRProperty lang = ADSPConfig._language.internalGetLangProp();
                            termsDialog.setTitle(lang.getProperty("terms.title", "Termos de Uso"));
                            // Keeping termsAccept in step with the new button label lets the
                            // equals check after the dialog still detect acceptance.
                            termsAccept = lang.getProperty("terms.accept");
                            Object[] options = new Object[] { termsAccept, lang.getProperty("terms.decline") };
                            pane.setOptions(options );
                            area.setText(lang.getProperty("terms.eula"));
                            area.setCaretPosition(0);
                        }
                        else
                        if (!downloadedLang_)
                        {
                            termsDialog.setTitle("NO INTERNET");
                            area.setText("You need an internet connection to install this program.\nVocê precisa ter internet para instalar este programa!\nNecesitas conexión a internet para instalar este programa!");
                            area.setCaretPosition(0);
                        }
                    }
                });
            } 
            catch (Exception ex) 
            {
                // Any exception from invokeAndWait lets startup continue as if the terms were
                // accepted.
                ex.printStackTrace();
                return true;
            }
            // Acceptance is saved as terms.accepted in the system properties, so later starts can
            // skip this dialog.
            if (resultHolder[0] == 0) 
            {
                ADSPConfig.getInstance().getSystemProperty().setProperty("terms.accepted", "true");
                ADSPConfig.getInstance().getSystemProperty().save();
                return true;
            } 
            else 
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Called by the login panel, and by lockUser, once a user is known. It may start services,
     * swaps in the logged panel, runs update checks and server login, and finally closes every
     * device in the global list.
     */
    public void onLogged(TUser loggedUser_, boolean isAutoLogin)
    {
        // Same admin-email condition as in start, so services skipped at startup begin after a
        // login.
        if (ADSPConfig.getInstance().getDatabase().getProperty("admin.email") != null)
        {
            _adspServer.start();
            _afmg.start();
        }
        _mainFrame.setFrame(_loggedPanel);
        setConfigName(null);
        try 
        {
            // Update-check failures are logged and do not stop the login.
            _webserver.checkUpdateOldVersion();
            _webserver.checkUpdateNewVersion();
        } 
        catch (Throwable th) 
        {
            TXLog.LogException("ServerExecuteException", new Exception(th));
        }
        // The panel login runs before the web server login and before temp saving is enabled.
        _loggedPanel.executeLogin(loggedUser_);
        try 
        {
            _webserver.executeLogin();
        } 
        catch (Throwable th) 
        {
            TXLog.LogException("ServerExecuteException", new Exception(th));
        }
        TXLog.forceInfo("teste");
        _loggedPanel.enableSaveTemp();
        // Only an auto-login as the VIEW user continues the previous session.
        if (isAutoLogin && loggedUser_ == TUser.VIEW) 
        { 
            _loggedPanel.continueAsLast(); 
        }
        TDevice.ALL_DEVICE_LIST.forEach(new Consumer<TDevice>() {

            @Override
            public void accept(TDevice t_) 
            {
                t_.close();
            }
        });
    }
    
    /**
     * Returns to the login panel, lets it handle the logout, then sends the logs with false.
     */
    final void onLogout() 
    {
        _mainFrame.getCenter();
        _mainFrame.setFrame(_unloggedPanel);
        _unloggedPanel.onLogout();
        _webserver.secureSendLogs(false);
    }

    /**
     * Skips the save while _loggedPanel is still null, before the constructor has assigned it.
     */
    public void saveTemp()
    {
        if (_loggedPanel != null)
        {
            _loggedPanel.saveTemp();
        }
    }
    
    /**
     * Delegates to the login panel, which the constructor always sets before this can be reached.
     */
    public final String getAdmin() 
    {
        return _unloggedPanel.getAdmin(); 
    }

    public TLoggedPanel getLoggedPanel()
    {
        return _loggedPanel;
    }
    
    /**
     * Rebuilds an endpoint from saved device info using its model, source ID and endpoint type,
     * with actAsPhysical false.
     */
    public TCPConnectionEndPoint createDevice(TRSavingDeviceInfo d_)
    {
        return _adspServer.createDevice2(d_.getModel(), d_.getSourceId(), d_.getEndpointType(), _knownModelEndPointList, _virtualModelEndPointList, false);
    }

    /**
     * Saves the window position and configuration, stops AFMG, refreshes the language file and
     * sends logs. A failure while sending exits at once with status 1; otherwise the closing timer
     * ends the process one minute later.
     */
    public void sendLogsAndClose() 
    {
        _config.setLocation(_mainFrame.getLocation());
        _config.saveToClose();
        _afmg.stop();
        try 
        {
            // A failed language download is logged only when the web server does not class it as
            // ignorable, and closing continues.
            _webserver.downloadLangFile(ADSPConfig.PATH_LANG);
        } 
        catch (Throwable ex) 
        {
            if (!TWebServer.shouldIgnoreServletException(ex))
            {
                System.getLogger(ADSP.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
            }
        }
        try 
        {
            _webserver.sendLogsAndClose();
        } 
        catch (Throwable ex) 
        {
            System.getLogger(ADSP.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
            System.exit(1);
        }
        
        // Exit is left to the timer, so the process stays alive for one minute after the logs have
        // been sent.
        _closingTimer.start();

    }

    public final Version getVersion() { return _version; }
    public AFMG_Handler getAFMG() { return _afmg; }
    
    /**
     * Creates the endpoint through the server with both endpoint lists and returns the device
     * attached to it.
     */
    public final TDevice createDevice2(TModel model_, int sourceId_, EEndPointType eEndPointType_, boolean actAsPhysical_)
    {
        
        TCPConnectionEndPoint createdEndpoint = _adspServer.createDevice2(model_, sourceId_, eEndPointType_, _knownModelEndPointList, _virtualModelEndPointList, actAsPhysical_);
        return createdEndpoint.getDevice();
    }

    public void setSelectedInterface(NetworkInterfaceManager.NetworkInterfaceInfo selectedInterface_) 
    {
    }

    /**
     * Saves the user's credentials as remembered, then runs the normal login path as a non-auto
     * login.
     */
    public void lockUser(TUser view_) 
    {
        _unloggedPanel.saveRemember(true, view_.getEmail(), view_.getPassForSave());
        onLogged(view_, false);
    }

    /**
     * Passes the closing state on to the logged panel.
     */
    public void setConfigClosing()
    {
        _loggedPanel.setConfigClosing();
    }
}
