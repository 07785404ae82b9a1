/*
 * Keeps the application's configuration in static state shared by every caller. initializePath
 * must run first: it derives all paths under the user's home directory, creates the folders and
 * the DB and SRV files, opens the system, DB and SRV property stores, loads colors, fonts and
 * extensions, and only then creates the singleton. Instance methods read and write those static
 * stores, saving some at once and others only through saveToClose, which also needs the language
 * loaded by initializeLang. The remaining members are fixed ranges, defaults, timings and button
 * indexes.
 */
package br.com.ixnemex.adsp.config;

import br.com.ixnemex.TServerTarget;
import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.logged.panels.msg_config.LangMenuItem;
import br.com.ixnemex.afmg.TRFir;
import br.com.lannozo.zlib.language.TXPropertiesFile;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

import br.com.lannozo.zlib.data.file.TFile;
import br.com.lannozo.zlib.ZLib_IP;

import x.etc.lib;
import x.gui.components.core.TXRProperty;

public final class ADSPConfig {

    /**
     * Assigned only in initializePath, so getInstance returns null before that call.
     */
    private static ADSPConfig INSTANCE;
    
    //path configs
    public static String PATH_BASE;
    /**
     * These paths stay null until initializePath builds them, each nested under PATH_BASE.
     */
    public static String PATH_DATA;
    public static String PATH_DOWNLOAD_FIRMWARE;
    public static String PATH_DOWNLOAD_APP;
    public static String PATH_CONFIG;
    public static String FILE_SYSTEMPROPS;
    public static String PATH_SAVEDFILES;
    public static String PATH_TMP;
    public static String DB_NAME;
    public static String SRV_NAME;
    public static String PATH_LANG;
    public static String PATH_LOG;

    
    /**
     * Evaluated once at class load by comparing the local host name with two fixed names; it
     * switches the timers below.
     */
    public static final boolean isGuedes = ZLib_IP.getLocalName().equals("DevWorkstation") || ZLib_IP.getLocalName().equals("DevWorkstation2");
    /**
     * On those hosts the ping interval is 600 seconds and the offline timer 1200; on any other
     * host they are 5 and 10.
     */
    public static final int GLOBAL_SEND_PING_TEMP_INSECONDS = isGuedes ? 600 : 5;
    public static final int GLOBAL_OFFLINE_TIMER_INSECONDS = (2 * GLOBAL_SEND_PING_TEMP_INSECONDS);
    public static final int GLOBAL_CHANNEL_DUMMY2 = 1;
    
    /**
     * Passed to the DB and SRV property stores when initializePath opens them.
     */
    public static final String ENCRIPTOR_KEY = "PLACEHOLDER_KEY!";
    
    
    /**
     * Static stores shared by all instances; they stay null until initializePath creates them.
     */
    private static TXRProperty DB;
    private static TXRProperty SRV;
    private static TXRProperty PROP_SYS;
    
    private static Colors COLORS;
    private static Fonts FONTS;
    private static Extensions EXTENSIONS;
    
    public static File DIR_SAVEDFILES;
    
    public static int LAN_ITEM_HEIGHT = 23;
    /**
     * Null until initializeLang runs; saveToClose and getLangStr both dereference it.
     */
    public static NewLang _language;
    
    public static double GLOBAL_MAX_VOLUMEDEC = 24;
    public static double GLOBAL_MIN_VOLUMEDEC = -80;
    
    public static double GLOBAL_MAX_VOLUME_DUALCELL = 0;
    public static double GLOBAL_MIN_VOLUME_DUALCELL = -80;
    
    /**
     * validateGain clamps with its own literals -15 and 15, not with these fields, so editing them
     * leaves that clamp unchanged.
     */
    public static double GLOBAL_MAX_GAIN = 15;
    public static double GLOBAL_MIN_GAIN = -15;
    
    /**
     * Filled by loadLangs through addLang, which keeps entries whose item contains PT-BR at the
     * front.
     */
    public static ArrayList<LangMenuItem> LANGUAGES =  new ArrayList<>();

    
    
    public static final int GLOBAL_DEFAULT_FREQUENCY_ALLPASS1 = 1000; 

    public static final int GLOBAL_DEFAULT_FREQUENCY_ALLPASS2 = 1000;
    
    public static final int GLOBAL_DEFAULT_FREQUENCY_LPF = 1000;

    public static final int GLOBAL_DEFAULT_FREQUENCY_HPF = 1000;
    
    public static final int GLOBAL_DEFAULT_ALLPASS2_QCENT = 100;
    
    public static final int GLOBAL_DEFAULT_ALLPASS2_QCENTMAX = 3000;
    
    
    public static final int MAX_ZOOM = 400;
    public static final int MIN_ZOOM = 30;
    
    /**
     * Indexes 0 to 13 are each used once; a new button needs an index not already taken.
     */
    public static final int BUTTON_INDEX_LAN = 0;
    public static final int BUTTON_INDEX_EDIT = 1;
    public static final int BUTTON_INDEX_VOLUME = 2;
    public static final int BUTTON_INDEX_PROCESSING = 3;
    public static final int BUTTON_INDEX_FIRMAKER = 4;
    public static final int BUTTON_INDEX_RESET = 5;
    
    public static final int BUTTON_INDEX_SOLO = 6;
    public static final int BUTTON_INDEX_MUTE = 7;
    
    public static final int BUTTON_INDEX_GLOBALINFOPANEL = 8;
    public static final int BUTTON_INDEX_SAVECONFIG = 9;
    public static final int BUTTON_INDEX_LOADCONFIG = 10;
    public static final int BUTTON_INDEX_SYNC = 11;
    public static final int BUTTON_INDEX_GLOBALCONFIG = 12;
    public static final int BUTTON_INDEX_LOGOUT = 13;
    
    /**
     * Eight bytes parsed from a 16-digit hex string; getAdminHashStr writes into this same array
     * rather than into a copy.
     */
    public static byte[] DEFAULT_LOGINEXTENDEDBA = lib.hexStringToByteArray("F5392873AB16FB14");
    private static final String PROP_NETWORK_INTERFACE = "network.interface";

    
    public static final int GLOBAL_PING = 2000;         

    
    public static final long GLOBAL_OPERATION_SENDTIME = 100;
    
    public static final long GLOBAL_OPERATION_SENDTIME_FIR = 1000;

    public static final long GLOBAL_OPERATION_SENDTIME_RESET = 4000;
    
    public static final long GLOBAL_OPERATION_SENDTIME_FILTER = 30;

    public static final long GLOBAL_OPERATION_SENDTIME_SEARCH = 1000;

    public static final int GLOBAL_OPERATION_RESENDTIMEOUT = 60000;
    
    
    public static final int DEFAULT_COMPRESSOR_THRESHOLDDEC = 0;
    public static final int DEFAULT_COMPRESSOR_GAINDEC = 0;
    public static final int DEFAULT_COMPRESSOR_RATIO = 1;
    public static final int DEFAULT_COMPRESSOR_KNEEDEC = 10;
    public static final int DEFAULT_COMPRESSOR_ATTACKDEC = 10;
    public static final boolean DEFAULT_COMPRESSOR_BYPASS = false;
    public static final int DEFAULT_COMPRESSOR_HOLDDEC = 10;
    public static final int DEFAULT_COMPRESSOR_RELEASEDEC = 100;
    
    public static final int GLOBAL_DEFAULT_VOLUME_INITIAL_VALUE = -800;
    public static final int GLOBAL_DEFAULT_VOLUME_MAXATENUATION_VALUECENT = -800;  
    
    public static final int GLOBAL_DEFAULT_INPUTSELECTOR_PROCESSOR = 183;       
    
    public static final int GLOBAL_CONFIGURED_MAX_VOL_FIR = 60;                   
    
    public static final int GLOBAL_BUTTONPRESSEDTIMEOUT = 2000;
    
    public static final  int deviceGroup_minCellWidth = 131;
    public static final int deviceGroup_minCellHeight = 53;
    
    
    /**
     * Each MIN/MAX pair bounds one meter scale: -80 to 0, -60 to 0 and -20 to 120.
     */
    public static final int VU_INOUT_MINVALUE = -80;
    public static final int VU_INOUT_MAXVALUE = 0;
    public static final int VU_COMPRESS_MINVALUE = -60;
    public static final int VU_COMPRESS_MAXVALUE = 0;
    public static final int VU_TEMP_MINVALUE = -20;
    public static final int VU_TEMP_MAXVALUE = 120;
    public static final String LOCALHOST = "127.0.0.1";
    
    public static final int GLOBAL_DRAGOFFSET = 2;
    
    public static final int _2 = 2;
    
    /**
     * Instance field, null until createFir runs.
     */
    public TRFir FIR_1;
    
    public static final int GLOBAL_MAXTITLESIZE_CONTROLPANEL = 30;
    public static final int GLOBAL_MAXTITLESIZE_DEVICEGROUP = 40;
    
    /**
     * Example: with home /home/u and applicationPathName_ "ADSP", PATH_BASE is /home/u/ADSP and
     * FILE_SYSTEMPROPS is /home/u/ADSP/data/config/system.props. Calling it again rebuilds every
     * path, store and the singleton.
     */
    public static void initializePath(String applicationPathName_) {        
        PATH_BASE = System.getProperty("user.home") + File.separator + applicationPathName_;
        PATH_DATA = PATH_BASE + File.separator + "data";
        PATH_DOWNLOAD_FIRMWARE = PATH_DATA + File.separator + "downloaded" + File.separator + "firmware";
        PATH_DOWNLOAD_APP = PATH_DATA + File.separator + "downloaded" + File.separator + "app";
        PATH_CONFIG = PATH_DATA + File.separator + "config";
        FILE_SYSTEMPROPS = PATH_CONFIG + File.separator + "system.props";
        PATH_SAVEDFILES = PATH_DATA + File.separator + "savedfiles";
        PATH_TMP = PATH_SAVEDFILES + File.separator + "tmp";
        DB_NAME = PATH_CONFIG + File.separator + "DB";
        SRV_NAME = PATH_CONFIG + File.separator + "SRV";
        PATH_LANG = PATH_CONFIG + File.separator + "lang";
        PATH_LOG = PATH_DATA + File.separator + "log";
        
        
        //create all necessary dirs
        try {
            // Parents are created before children; the first IOException is logged and skips the
            // remaining creations, yet the method goes on to open the stores.
            TFile.createDir(PATH_DATA);
            TFile.createDir(PATH_DOWNLOAD_FIRMWARE);
            TFile.createDir(PATH_DOWNLOAD_APP);
            TFile.createDir(PATH_CONFIG);
            TFile.createDir(PATH_SAVEDFILES);
            TFile.createDir(PATH_TMP);
            TFile.createDir(PATH_LANG);
            
            // DB and SRV are created as files, not directories, before the property stores below
            // open them.
            TFile.createFile(DB_NAME);
            TFile.createFile(SRV_NAME);
        } catch (IOException ex) {
             Logger.getLogger(ADSPConfig.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        DIR_SAVEDFILES = new File(PATH_SAVEDFILES);
        
        //create properties
        PROP_SYS = new TXRProperty(FILE_SYSTEMPROPS);
        DB = new TXRProperty(DB_NAME, false, true, ENCRIPTOR_KEY);
        SRV = new TXRProperty(SRV_NAME, false, true, ENCRIPTOR_KEY);
        // The colors file name is read from PROP_SYS under files.colors and defaults to
        // colors.props in PATH_CONFIG, so PROP_SYS must exist first; FONTS is in turn built from
        // COLORS.
        COLORS = new Colors(PATH_CONFIG + File.separator + PROP_SYS.getProperty("files.colors", "colors.props"));
        FONTS = new Fonts(COLORS);
        EXTENSIONS = new Extensions();
        
        // The singleton comes last, so every store above already exists; passing null removes
        // currentConfigFile from DB and saves it, so each start begins without one.
        INSTANCE = new ADSPConfig();
        INSTANCE.setCurrentConfigFile(null);
        
   }
    

    
    /**
     * Both target checks compare TServerTarget.TARGET, which is PRD, so each returns false as the
     * code stands.
     */
    public boolean isHML(){
        return TServerTarget.TARGET.equals(TServerTarget.HML);
    }
    
    public boolean isLocalhost(){
        return TServerTarget.TARGET.equals(TServerTarget.DO_NOT_USE_LOCALHOST);
    }
    
    /**
     * HML and localhost prefix the admin email as stored; PRD drops it when it is absent, empty or
     * the text "null", so no email gives just "<PRD>".
     */
    public String getServerParam(){
        if (this.isHML()) {
            return "<HML> - " + getDatabase().getProperty("admin.email");
        } else if (this.isLocalhost()) {
            return "<LOCALHOST> - " + getDatabase().getProperty("admin.email");
        } else {
            String userNull = getDatabase().getProperty("admin.email");
            return "<PRD>" + ((userNull != null && !userNull.isEmpty() && !"null".equals(userNull)) ? userNull : "");
        }
    }
    
    /**
     * Starts from the default bytes and writes a nonzero login_extended, read as a long with
     * default "0", over them; the 16 uppercase hex digits are then split into two groups of 8
     * joined by a dash. A non-numeric value makes Long.valueOf throw NumberFormatException.
     */
    private String getAdminHashStr() {
        byte[] _loginExtendedBA = DEFAULT_LOGINEXTENDEDBA;

        long loginExtended = Long.valueOf(getDatabase().getProperty("login_extended", "0"));
        if (loginExtended != 0) {
            lib.longToArray(loginExtended, _loginExtendedBA, 0, false);
        }
        String str = lib.byteArrayToHexString(_loginExtendedBA).toUpperCase();
        return str.substring(0, 8)+"-"+str.substring(8);
    }
    
    /**
     * True whenever the language.file key exists, even with an empty value; when it does not,
     * getLanguage supplies PT-BR.props.
     */
    public static boolean isLangSet(){
        String langFile = PROP_SYS.getProperty("language.file");
     
        //verifica se a propriedade existe
        if (langFile != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * The path equals PATH_LANG plus langFile; the new NewLang replaces _language, which
     * saveToClose and getLangStr use.
     */
    public static void initializeLang(String langFile, boolean saveAll_) {
        String path = PATH_CONFIG + File.separator + "lang" + File.separator + langFile;
        _language = new NewLang(path, saveAll_);
    }
    
    /**
     * Only names ending in .props are read, and the display name falls back to the file name
     * without .props, e.g. EN.props lacking lang.name is listed as "EN"; items LANGUAGES already
     * contains are skipped.
     */
    public static void loadLangs() {
        File path = new File(PATH_LANG);
        //cria o diretório lang, caso não exista
        path.mkdirs();
        
        File[] listFiles = path.listFiles();
        
        for(File f : listFiles){
            if (f.getName().endsWith(".props")) {
                TXPropertiesFile props = new TXPropertiesFile(PATH_CONFIG + File.separator + "lang" + File.separator + f.getName());
                String langName = props.getProperty("lang.name", f.getName().replace(".props", ""));
                LangMenuItem lang = new LangMenuItem(f.getName(), langName);
                if (!LANGUAGES.contains(lang)) {
                    addLang(lang);
                }
            }
        }
    }
    
    /**
     * The whole list is re-sorted after each add; ArrayList.sort is stable, so only PT-BR entries
     * move to the front and the rest keep insertion order, e.g. [EN, ES] plus an item containing
     * PT-BR gives [PT-BR, EN, ES].
     */
    public static void addLang(LangMenuItem langMenuItem_){
        LANGUAGES.add(langMenuItem_);
        LANGUAGES.sort(new Comparator<LangMenuItem>() {
            @Override
            public int compare(LangMenuItem o1_, LangMenuItem o2_) {
                // The arguments are swapped, so true (contains PT-BR) orders before false.
                return Boolean.compare(o2_.getItem().contains("PT-BR"), o1_.getItem().contains("PT-BR"));
            }
        });
    }
    
    /**
     * Anything but "true" in any letter case, including a missing key, asks for acceptance; "TRUE"
     * counts as accepted.
     */
    public static boolean needAcceptTerms(){
        String accepted = PROP_SYS.getProperty("terms.accepted");
        if (!"true".equalsIgnoreCase(accepted)) {
            // ask for accept 
            return true;
        } else {
            //if has true value
            return false;
        }
    }
        
    public TXRProperty getSystemProperty(){
        return PROP_SYS;
    }
    
    /**
     * Replaces any earlier FIR_1 with a new TRFir built from these fixed arguments.
     */
    public final void createFir(){
        FIR_1 = new TRFir(1, "AttackFIR" , 96000, new String[] { "schemaName:FIR1024;validTapCounts:1024;availability:Switchable;" }, "availability:AlwaysOn;", "availability:Switchable;");
    }
    
    /**
     * Saving goes through saveToClose, so all five stores are written, and _language must already
     * be set.
     */
    public void setLanguage(String language_) {
        PROP_SYS.setProperty("language.file", language_);
        saveToClose();
    }

    public String getLanguage() {
        return PROP_SYS.getProperty("language.file", "PT-BR.props");
    }

    
    public TXRProperty getDatabase() {
        return DB;
    }
    
    public TXRProperty getSRV() {
        return SRV;
    }
    
    public static ADSPConfig getInstance(){
        return INSTANCE;
    }
    
    public Colors getColors(){
        return COLORS;
    }
    
    public Fonts getFonts(){
        return FONTS;
    }
    
    public Extensions getExtensions(){
        return EXTENSIONS;
    }
    
    /**
     * Example: 20 becomes 15 and -3 stays -3.
     */
    public double validateGain(double gain){
        return ensureFloat(-15, gain, 15);
    }
    
    /**
     * Max then min: a value below minimum_ rises to it and one above maximum_ falls to it; NaN
     * passes through as NaN, and if minimum_ exceeds maximum_ the result is maximum_.
     */
    public double ensureFloat(double minimum_, double value_, double maximum_){
        return Math.min(maximum_, Math.max(minimum_, value_));
    }
    
    /**
     * Example: 10 becomes 20 and 25000 becomes 20000.
     */
    public int validateFrequency(int freq_) {
        return ensureInt(20, freq_, 20000);
    }
    
    public int ensureInt(int minimum_, int value_, int maximum_) {
        return Math.min(maximum_, Math.max(minimum_, value_));
    }
    
    /**
     * Delegates to the logged panel of the ADSP singleton.
     */
    public float getSoundVelocity() {
        return ADSP.getInstance().getLoggedPanel().getSoundVelocity();
    }
    
    /**
     * Saves in this order; if _language is null the last call fails after the other four have been
     * written.
     */
    public void saveToClose(){
        DB.save();
        SRV.save();
        PROP_SYS.save();
        COLORS.save();
        _language.save();
    }
    
    /**
     * Does not save; the values persist at the next PROP_SYS save, such as from saveToClose or
     * setNetworkInterface.
     */
    public void setLocation(Point location_) {
        PROP_SYS.setProperty("location.x", "" + location_.x);
        PROP_SYS.setProperty("location.y", "" + location_.y);
    }

    /**
     * Missing keys give 0, so a location never stored reads as (0, 0).
     */
    public Point getLocation() {
        return new Point(PROP_SYS.getPropertyAsInteger("location.x", 0), PROP_SYS.getPropertyAsInteger("location.y", 0));
    }
    
    /** Longest gap, in milliseconds, between the two presses of a double tap. */
    public int getDouble_Tab_Time() {
        return PROP_SYS.getPropertyAsInteger("doubletab.time", 400);
    }

    /**
     * Both flags default to false when their keys are absent.
     */
    public boolean getHiddenTab_Action_SubMenu() {
        return PROP_SYS.getPropertyAsBoolean("doubletab.hiddenSubMenu", false);
    }

    public boolean getBlockEvents_InSubMenu() {
        return PROP_SYS.getPropertyAsBoolean("doubletab.blockInSubMenu", false);
    }

    public String getNetworkInterface() {
        return PROP_SYS.getProperty(PROP_NETWORK_INTERFACE, "");
    }

    /**
     * Stores the absolute path or removes the key, then saves DB at once, so the value survives
     * without saveToClose.
     */
    public void setCurrentConfigFile(File f_) {        
        if(f_ != null) {            
            DB.setProperty("currentConfigFile", f_.getAbsolutePath());
            System.out.println("CurrentConfigFile updated: " + f_.getAbsolutePath() + "****************************************************************************************************************************************************************");
        } else {
            DB.removeProperty("currentConfigFile");
            System.out.println("CurrentConfigFile cleared ****************************************************************************************************************************************************************");
        }
        DB.save();
    }
    
    /**
     * Null when no file is recorded, as right after initializePath.
     */
    public String getCurrentConfigFile() {        
        return DB.getProperty("currentConfigFile", null);
    }
    
    public void setNetworkInterface(String ipAddress){
        if (ipAddress == null || ipAddress.isEmpty() || "0.0.0.0".equals(ipAddress)) {
            PROP_SYS.setProperty(PROP_NETWORK_INTERFACE, "");
        } else {
            PROP_SYS.setProperty(PROP_NETWORK_INTERFACE, ipAddress);
        }
        PROP_SYS.save();
    }
    
    /**
     * A missing key falls back to the key itself, e.g. an absent "btn.ok" yields the value
     * "btn.ok"; the language name comes from getLanguage.
     */
    public TLangStr getLangStr(String key){
        String value = _language.internalGetLangProp().getProperty(key, key);
        return new TLangStr(getLanguage(), key, value, "NULL");
    }

    
   
}
