/*
 * Shows a load dialog with four options and a cancel button, and owns the save, load and sync
 * diamond buttons of the main menu, which are not children of the dialog. A save picks a path,
 * confirms replacing an existing file, and hands a JSON record of the user file path and every
 * device to the subclass to write; on success that file becomes the current one, the temporary
 * file is rewritten and the configuration is sent. A load closes the dialog, confirms losing
 * unsaved changes, reads the chosen file or the temporary file, and passes the parsed devices to
 * the subclass while _loading is set. The flags _saveTempEnabled, _loading and _configClosing
 * together decide whether a change reaches the temporary file. Loading a file as it is marks the
 * devices as needing a resync, which the sync button clears.
 */
package br.com.ixnemex.adsp.gui.logged.panels.saving;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.buttons.TRButtonCenter;
import br.com.ixnemex.adsp.gui.components.buttons.TRDiamondButton;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TRSavingDeviceInfo;
import br.com.ixnemex.adsp.gui.logged.ConfirmMessageLongButton;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import br.com.lannozo.zlib.logger.TXLog;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXFileChooser;
import x.gui.components.languages.TextKey;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;

/**
 * Load dialog of the whole configuration, plus the save, load and sync buttons of the main menu.
 * The user file (*.atk) is written and read through the subclass; every change is also written to
 * the temporary file once enableSaveTemp has been called, and continueAsLast reads it back.
 */
public abstract class TSaveMsg

        extends TXRMessageShadowBox<TLoggedPanel>
{
    /**
     * Left and right margin of the message line; its width is the dialog width minus twice this,
     * so 400 - 2 * 10 = 380.
     */
    public static final int STRING_LEFT = 10;

    private final ADSPConfig _config;
    /**
     * Set as the last step of the constructor; checkGUI lays out nothing until it is true, so a
     * resize that arrives before the buttons exist never touches unassigned fields.
     */
    private final boolean _constructed;

    /**
     * Shows the current file name or a status; show() resets it and setMessage overrides it.
     */
    private final TXRStringRenderer _message;
    private final TXRButton _continueButton;
    private final TXRButton _referenceButton;
    private final TXRButton _openFolderButton;
    private final TXRButton _loadFileButton;
    private final TXRButton _cancelButton;

    private final TRButtonCenter _saveButton;
    private final TRButtonCenter _loadButton;
    private final TRButtonCenter _syncButton;

    /**
     * Asks whether to sync now or later; only setResyncNeed shows it.
     */
    private final ConfirmMessageLongButton<TLoggedPanel> _syncMessage;
    /**
     * Opens in DIR_SAVEDFILES and serves both the save and the open dialogs.
     */
    private final TXFileChooser _fileChooser;

    /**
     * Written with CONTINUE on every change; the same path is sent to the server by the web server.
     */
    private final TXSavingFile _tempFile;

    /**
     * The user file last saved or loaded; null while there is none.
     */
    private TXSavingFile _configFile;
    /**
     * Only the file's name without its folder, taken in setConfigFile; null until a file is first
     * saved or loaded.
     */
    private String _configName;

    /**
     * Set by enableSaveTemp and never cleared; until then writeTemp writes nothing.
     */
    private boolean _saveTempEnabled;
    /**
     * True only while internalLoad reads and applies a file, so saveTemp returns at once and the
     * load neither marks a file changed nor overwrites the temporary file.
     */
    private boolean _loading;
    /**
     * Read through isResyncNeed and changed only by setResyncNeed.
     */
    private boolean _resyncNeed;
    /**
     * Volatile so a value set on one thread is seen by the others; once true it is never cleared,
     * and neither saveTemp nor writeTemp writes again.
     */
    private volatile boolean _configClosing;

    public TSaveMsg(
            final TLoggedPanel loggedPanel_,
            final TXRDialogConfig dialog_ )
    {
        // The dialog has a fixed 400 by 360 size; its children are placed by checkGUI.
        super( loggedPanel_, 0, 0, 400, 360, dialog_ );

        _config = ADSPConfig.getInstance();

        // A title whose onTitleChanged does nothing, with the height of the dialog's title
        // background image.
        this.setTitle( new Title( this,
                                  3, 3,
                                  -1, dialog_.getTitleBackgroundImage().getHeight(),
                                  NewLang.CONFIGURATION_LOADTITLE.getValue(),
                                  dialog_.getTitleFont(),
                                  dialog_.getTitleBackgroundImage(),
                                  dialog_.getTitleBorderColor(),
                                  true,
                                  null ) );

        // Starts 10 px below the title bar; checkGUI repeats these bounds on every resize.
        _message = new TXRStringRenderer( STRING_LEFT, this.getTitleMain().toBottom( 10 ), this.getWidth() - 2 * STRING_LEFT, 20,
                                          NewLang.NO_FILE_LOADED.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED );
        _message.setHorizontalAlignment( EXRHorizontalAlignment.CENTER );

        // Placed at -1, -1 until checkGUI moves it to the bottom centre.
        this.internalAddChild( _cancelButton = new CancelButton( this,
                                                                 -1, -1,
                                                                 Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(),
                                                                 NewLang.DO_CANCEL,
                                                                 _config.getFonts().WHITE_PLAIN12_CENTERED,
                                                                 Images.DIALOG_BUTTONS,
                                                                 TXEButtonType.ACTION ) );

        // Each diamond button carries its own permission and an index (9, 10 and 11); they are
        // reached through the getters.
        _saveButton = new SaveButton( this, TPermission.SAVE_ADMIN, 9, NewLang.DIAMOND_SAVE.getValue(), TXEButtonType.ACTION,
                                      _config.getFonts().WHITE_PLAIN12_CENTERED );
        _loadButton = new LoadButton( this, TPermission.LOAD_ADMIN, 10, NewLang.DIAMOND_LOAD1.getValue(), TXEButtonType.ACTION,
                                      _config.getFonts().WHITE_PLAIN12_CENTERED );
        // The sync button calls sync directly, without asking first.
        _syncButton = new TRButtonCenter( TPermission.SYNC_ADMIN, 11, NewLang.DIAMOND_SYNC.getValue(), TXEButtonType.ACTION,
                                          _config.getFonts().WHITE_PLAIN12_CENTERED )
        {
            @Override
            protected void actionPerformed()
            {
                TSaveMsg.this.sync();
            }
        };

        // CONTINUE reads the temporary file, REFERENCE and AS_IS ask for a file, and the folder
        // option only opens the saved-files directory; each button is added as a child by
        // createOptionButton.
        _continueButton = this.createOptionButton( NewLang.CONTINUE, () -> this.requestLoad( ELoadingType.CONTINUE ) );
        _referenceButton = this.createOptionButton( NewLang.OPEN_REFERENCE, () -> this.requestLoad( ELoadingType.REFERENCE ) );
        _openFolderButton = this.createOptionButton( NewLang.OPEN_FILE_FOLDER, () -> this.openFileFolder() );
        _loadFileButton = this.createOptionButton( NewLang.CONFIGURATION_LOADBUTTON, () -> this.requestLoad( ELoadingType.AS_IS ) );

        // A 500 by 300 confirmation with "sync now" and "sync later" labels.
        _syncMessage = new ConfirmMessageLongButton<>( loggedPanel_, 500, 300,
                                                       NewLang.SYNC_NOW.getValue(), NewLang.SYNC_LATER.getValue(), null,
                                                       loggedPanel_.getConfigRed(), 20 );

        _fileChooser = new TXFileChooser( ADSPConfig.DIR_SAVEDFILES, false );
        // A fixed path under PATH_TMP, so every run uses the same file that continueAsLast and the
        // CONTINUE option read back.
        _tempFile = new TXSavingFile( ADSPConfig.PATH_TMP + File.separator + "currentState", ".atk", NewLang.FILENAME_ATK.getValue() );

        // Must stay the last statement so layout only runs once every field is assigned.
        _constructed = true;
    }

    /**
     * Wraps a Runnable in a button sized to the NORMAL_LARGE_350X42 image and adds it as a child;
     * checkGUI gives it a position later.
     */
    private TXRButton createOptionButton(
            final TextKey text_,
            final Runnable action_ )
    {
        final TXRButton button = new TXRButton( -1, -1,
                                                Images.NORMAL_LARGE_350X42.getWidth(), Images.NORMAL_LARGE_350X42.getHeight(),
                                                text_,
                                                _config.getFonts().WHITE_PLAIN12_CENTERED,
                                                Images.NORMAL_LARGE_350X42,
                                                TXEButtonType.ACTION )
        {
            @Override
            protected void actionPerformed()
            {
                action_.run();
            }
        };
        this.internalAddChild( button );
        return button;
    }

    @Override
    protected boolean isConstructed()
    {
        return _constructed;
    }

    @Override
    protected void resizeNeed()
    {
        // The dialog's own bounds are updated first, since checkGUI lays out from getWidth and
        // getHeight.
        super.resizeNeed();

        checkGUI();
    }

    /**
     * The options stack downward below the file name, centred; cancel sits at the bottom centre.
     */
    private void checkGUI()
    {
        if ( this.isConstructed() )
        {
            // All four options share one image, so one left edge centres them all; a 350 px button
            // in a 400 px dialog gives (400 - 350) / 2 = 25.
            final int left = ( this.getWidth() - _continueButton.getWidth() ) / 2;
            _message.setBounds( STRING_LEFT, this.getTitleMain().toBottom( 10 ), this.getWidth() - 2 * STRING_LEFT, 20 );
            _continueButton.setPosition( left, _message.toBottom( 10 ) );
            _referenceButton.setPosition( left, _continueButton.toBottom( 5 ) );
            _openFolderButton.setPosition( left, _referenceButton.toBottom( 5 ) );
            _loadFileButton.setPosition( left, _openFolderButton.toBottom( 5 ) );
            // The cancel button sits 5 px above the bottom edge, centred.
            _cancelButton.setPosition( ( this.getWidth() - _cancelButton.getWidth() ) / 2,
                                       this.getHeight() - 5 - _cancelButton.getHeight() );
        }
    }

    @Override
    protected void paint(
            final Graphics2D g2d_ )
    {
        super.paint( g2d_ );

        // The message is painted after the dialog background so it appears on top.
        _message.paint( g2d_ );
    }

    @Override
    protected void setMessage(
            final String message_ )
    {
        _message.setText( message_ );
    }

    /**
     * Shows the name of the current file, or that none is loaded.
     */
    @Override
    public void show()
    {
        // A null name means no file has been saved or loaded yet.
        _message.setText( _configName == null ? NewLang.NO_FILE_LOADED.getValue() : _configName );

        super.show();
    }

    /**
     * Only logs; CancelButton closes the dialog afterwards, and nothing is loaded.
     */
    void cancel()
    {
        this.log( "ConfigLoad", "Loading canceled by user." );
    }

    public final TRDiamondButton getSaveButton()
    {
        return _saveButton;
    }

    public final TRDiamondButton getLoadButton()
    {
        return _loadButton;
    }

    public final TRDiamondButton getSyncButton()
    {
        return _syncButton;
    }

    /**
     * Each option is enabled by its own permission; the cancel button is never disabled here.
     */
    public void checkPermissionsForUser(
            final TUser loggedUser_ )
    {
        _continueButton.setEnabled( loggedUser_.hasPermission( TPermission.LOAD_LASTTIME ) );
        _referenceButton.setEnabled( loggedUser_.hasPermission( TPermission.LOAD_REFERENCE ) );
        _openFolderButton.setEnabled( loggedUser_.hasPermission( TPermission.LOAD_PATH ) );
        _loadFileButton.setEnabled( loggedUser_.hasPermission( TPermission.LOAD_SAVED ) );
    }

    public final String getConfigName()
    {
        return _configName;
    }

    /**
     * False while there is no user file, even though the temporary file may hold changes, so
     * loading with no user file never asks for confirmation.
     */
    public final boolean hasChanges()
    {
        return _configFile != null && _configFile.hasChange();
    }

    /**
     * Called from setConfigFile after the name has been set, so the name passed is not null there.
     */
    protected void updateTitle()
    {
        this.setTitleInfo( _configName );
    }

    //---------------------------------------------------------------------------------------------- SAVE
    /**
     * Asks for the file, and before replacing an existing one. afterSave_ runs only once the file
     * has been written; a cancelled choice runs nothing.
     */
    public void saveConfig(
            final Runnable afterSave_ )
    {
        // Every configuration file, the temporary one included, shares the *.atk filter.
        final int r = _fileChooser.showSaveDialog2( this.getParentTarget().getTXFrame(), _tempFile.getFileFilterExtension() );
        // Any other result, such as a cancelled dialog, saves nothing and runs no callback.
        if ( r == TXFileChooser.APPROVE_OPTION )
        {
            // Wrapped with the same .atk extension and description as the temporary file.
            final TXSavingFile file = this.createConfigFile( _fileChooser.getSelectedPath() );
            if ( file.exists() )
            {
                // Answering no saves nothing and does not run afterSave_.
                this.getParentTarget().doConfirmRedYesNo( NewLang.SAVECONFIG_REPLACE, new TXRChooser()
                {
                    @Override
                    protected void onYes()
                    {
                        TSaveMsg.this.internalSave( file, afterSave_ );
                    }
                } );
            }
            else
            {
                this.internalSave( file, afterSave_ );
            }
        }
    }

    private void internalSave(
            final TXSavingFile file_,
            final Runnable afterSave_ )
    {
        this.log( "ConfigSave", "Saving configuration to " + file_.getPath() + " requested by user "
                                + this.getParentTarget().getLoggedUser() );
        // The data holds file_'s own path under filePath.
        this.writeFile( file_, ELoadingType.AS_IS, this.getFileData( file_ ) );
        // save() marks the file loaded only when it was written.
        if ( file_.isLoaded() )
        {
            // The order matters: the file becomes current before writeTemp, which reads
            // _configFile to store its path.
            this.setConfigFile( file_ );
            // The temporary file takes the path of the file just saved.
            this.writeTemp();
            // Sent only after a successful write; a failed write leaves the current file and the
            // temporary file unchanged.
            this.sendCurrentConfiguration();
            if ( afterSave_ != null )
            {
                afterSave_.run();
            }
        }
    }

    /**
     * Until this is called, changes are not written to the temporary file.
     */
    public void enableSaveTemp()
    {
        _saveTempEnabled = true;
    }

    /**
     * Called on every change of the configuration. Nothing is written before enableSaveTemp, while
     * a file is being loaded, or once the application is closing.
     */
    public void saveTemp()
    {
        // Returning here also skips setChanged, so a load never marks the user file as changed.
        if ( _loading || _configClosing )
        {
            return;
        }
        // Without a user file only the temporary file records the change.
        if ( _configFile != null )
        {
            _configFile.setChanged();
        }
        this.writeTemp();
    }

    private void writeTemp()
    {
        if ( _saveTempEnabled && !_configClosing )
        {
            // The data stores _configFile's path, so a CONTINUE load can find the user file again;
            // with no user file there is no filePath entry.
            this.writeFile( _tempFile, ELoadingType.CONTINUE, this.getFileData( _configFile ) );
        }
    }

    /**
     * From here on the temporary file is left as it is, to be sent while the application closes.
     */
    public void setConfigClosing()
    {
        _configClosing = true;
    }

    /**
     * Path of the user file and the devices, stored under FILENAME.
     */
    private TJson getFileData(
            final TXSavingFile configFile_ )
    {
        // Layout: protocol 1, optional filePath, devices.len, and one devices.index_i entry per
        // device wrapping its JSON under deviceJSON; two devices give devices.len 2,
        // devices.index_0 and devices.index_1, the same keys getDeviceInfoList reads.
        final TJson fileData = new TJson();
        fileData.addByte( "protocol", ( byte ) 1 );
        if ( configFile_ != null )
        {
            fileData.addString( "filePath", configFile_.getPath() );
        }
        // Devices are numbered in the order this list returns them.
        final ArrayList<TDevice> devices = TDevice.GetAllDevicesList().values();
        fileData.addInt( "devices.len", devices.size() );
        for ( int i = 0; i < devices.size(); i++ )
        {
            final TJson deviceMain = new TJson();
            deviceMain.addTJson( "deviceJSON", devices.get( i ).getTJson() );
            fileData.addTJson( "devices.index_" + i, deviceMain );
        }
        return fileData;
    }

    //---------------------------------------------------------------------------------------------- LOAD
    public void continueAsLast()
    {
        // Without a temporary file nothing happens and no error is shown; unlike the CONTINUE
        // option, no unsaved changes are confirmed here.
        if ( _tempFile.exists() )
        {
            this.internalLoad( _tempFile, ELoadingType.CONTINUE );
        }
    }

    /**
     * Unsaved changes are lost by loading, so they are confirmed first.
     */
    private void requestLoad(
            final ELoadingType loadingType_ )
    {
        // The dialog closes before any confirmation; answering no leaves it closed with nothing
        // loaded.
        this.close();
        if ( this.hasChanges() )
        {
            this.getParentTarget().doConfirmRedYesNo( NewLang.SAVECONFIG_HASCHANGE, new TXRChooser()
            {
                @Override
                protected void onYes()
                {
                    TSaveMsg.this.selectAndLoad( loadingType_ );
                }
            } );
        }
        else
        {
            this.selectAndLoad( loadingType_ );
        }
    }

    private void selectAndLoad(
            final ELoadingType loadingType_ )
    {
        // CONTINUE skips the chooser and always reads the temporary file.
        if ( loadingType_ == ELoadingType.CONTINUE )
        {
            this.internalLoad( _tempFile, loadingType_ );
        }
        else
        {
            // A cancelled chooser loads nothing and shows no error.
            final int r = _fileChooser.showOpenDialog2( this.getParentTarget().getTXFrame(), _tempFile.getFileFilterExtension() );
            if ( r == TXFileChooser.APPROVE_OPTION )
            {
                this.internalLoad( this.createConfigFile( _fileChooser.getSelectedPath() ), loadingType_ );
            }
        }
    }

    private void internalLoad(
            final TXSavingFile file_,
            final ELoadingType loadingType_ )
    {
        this.log( "ConfigLoad", "Loading " + file_.getPath() + " as " + loadingType_ );
        // Stays false if reading fails or loadConfiguration refuses the data, which leads to the
        // error message below.
        boolean loaded = false;
        // The changes made by loading are not the user's, and must not overwrite the file read.
        _loading = true;
        try
        {
            if ( this.readFile( file_ ) )
            {
                // The device list is built from the file before the subclass applies it; entries
                // it cannot parse are left out.
                loaded = this.loadConfiguration( file_, loadingType_, this.getDeviceInfoList( file_ ) );
            }
        }
        finally
        {
            // Cleared in finally, so an exception from loadConfiguration cannot leave saveTemp
            // blocked for good.
            _loading = false;
        }

        if ( loaded )
        {
            if ( loadingType_ == ELoadingType.CONTINUE )
            {
                // The temporary file keeps the path of the user file it came from.
                final TJson fileData = file_.getTJson( TLoggedPanel.Key.FILENAME );
                // A temporary file written with no user file has no filePath, and then the current
                // user file is left as it was.
                final String filePath = fileData == null ? null : fileData.getString( "filePath" );
                if ( filePath != null )
                {
                    this.setConfigFile( this.createConfigFile( filePath ) );
                }
            }
            else
            {
                // For AS_IS and REFERENCE the file just read becomes the current user file.
                this.setConfigFile( file_ );
            }
            this.log( "ConfigLoad", "Configuration " + file_.getPath() + " loaded as " + loadingType_ );
            // Rewrites the temporary file with the loaded devices and the new current path.
            this.writeTemp();
            // Only a file loaded as it is differs from what the devices hold.
            if ( loadingType_ == ELoadingType.AS_IS )
            {
                // Shows the sync question as well, through forceMessage_.
                this.setResyncNeed( true, true );
            }
        }
        else
        {
            this.log( "ConfigLoad", "Configuration " + file_.getPath() + " not loaded." );
            // Shown both when reading fails and when loadConfiguration returns false.
            this.getParentTarget().showMessageERR( NewLang.ERROR.getValue(), NewLang.NO_FILE_LOADED.getValue() );
        }
    }

    /**
     * A file that is not a JSON object makes the parser throw; it is refused as not loaded, like a
     * JSON file without a protocol.
     */
    private boolean readFile(
            final TXSavingFile file_ )
    {
        try
        {
            // Any RuntimeException from the parse turns into false here and is logged with the
            // path.
            return file_.load();
        }
        catch ( RuntimeException ex_ )
        {
            this.log( "ConfigLoad", file_.getPath() + " is not a configuration: " + ex_.getMessage() );
            return false;
        }
    }

    private ArrayList<TRSavingDeviceInfo> getDeviceInfoList(
            final TXSavingFile file_ )
    {
        final ArrayList<TRSavingDeviceInfo> deviceInfoList = new ArrayList<>();
        final TJson fileData = file_.getTJson( TLoggedPanel.Key.FILENAME );
        if ( fileData != null )
        {
            // Indexes are read from 0 to len - 1; a missing entry or one rejected by
            // TDevice.setTJson is skipped, so the list can be shorter than len.
            final int len = fileData.getInt( "devices.len" );
            for ( int i = 0; i < len; i++ )
            {
                final TJson deviceMain = fileData.getTJson( "devices.index_" + i );
                final TRSavingDeviceInfo deviceInfo = deviceMain == null ? null : TDevice.setTJson( deviceMain );
                if ( deviceInfo != null )
                {
                    deviceInfoList.add( deviceInfo );
                }
            }
        }
        return deviceInfoList;
    }

    private void openFileFolder()
    {
        this.close();
        try
        {
            // Where the platform cannot open folders nothing happens; a failure to open is only
            // logged.
            if ( Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.OPEN ) )
            {
                Desktop.getDesktop().open( ADSPConfig.DIR_SAVEDFILES );
            }
        }
        catch ( Exception ex_ )
        {
            TXLog.LogException( "ConfigLoad", ex_ );
        }
    }

    private TXSavingFile createConfigFile(
            final String path_ )
    {
        // Every user file uses the same extension and description as the temporary file.
        return new TXSavingFile( path_, ".atk", NewLang.FILENAME_ATK.getValue() );
    }

    private void setConfigFile(
            final TXSavingFile configFile_ )
    {
        // Also records the file in ADSPConfig and refreshes the title; this is the only place
        // _configFile and _configName change.
        _configFile = configFile_;
        _configName = configFile_.getFile().getName();
        _config.setCurrentConfigFile( configFile_.getFile() );
        this.updateTitle();
    }

    //---------------------------------------------------------------------------------------------- SYNC
    public boolean isResyncNeed()
    {
        return _resyncNeed;
    }

    /**
     * A pending resync turns the sync button yellow, and the menu's right arrow while the button
     * is scrolled out of sight. forceMessage_ asks whether to sync now.
     */
    public void setResyncNeed(
            final boolean resyncNeed_,
            final boolean forceMessage_ )
    {
        // The button image and the scroll arrow change even when no message is shown.
        _resyncNeed = resyncNeed_;
        _syncButton.setImagePack( resyncNeed_ ? Images.DIAMOND_CENTER_YELLOW : Images.DIAMOND_CENTER );
        this.setScrollRight( _syncButton, resyncNeed_ ? Images.SCROLL_RIGHT_YELLOW : null );

        // The question appears only when a resync is pending, was asked for, and the user holds
        // SYNC_ADMIN; answering later leaves the flag set.
        if ( resyncNeed_ && forceMessage_ && this.getParentTarget().hasPermissions( TPermission.SYNC_ADMIN ) )
        {
            _syncMessage.show( NewLang.ATTENTION.getValue(), NewLang.SAVECONFIG_SYNCNEEDED.getValue(), new TXRChooser()
            {
                @Override
                protected void onYes()
                {
                    TSaveMsg.this.sync();
                }
            } );
        }
    }

    /**
     * Resyncs through the logged panel, clears the flag without a message, then sends the
     * configuration.
     */
    private void sync()
    {
        this.log( "ConfigSync", "Sync requested by user " + this.getParentTarget().getLoggedUser() );
        this.getParentTarget().resync();
        this.setResyncNeed( false, false );
        this.sendCurrentConfiguration();
    }

    //---------------------------------------------------------------------------------------------- LOG
    /**
     * The temporary file is written on every change, so CONTINUE is not logged.
     */
    protected void log(
            final String msgType_,
            final String msg_,
            final ELoadingType loadingType_ )
    {
        // Every other loading type is logged through the private method.
        if ( loadingType_ != ELoadingType.CONTINUE )
        {
            this.log( msgType_, msg_ );
        }
    }

    private void log(
            final String msgType_,
            final String msg_ )
    {
        // Each line reads as the type, a dash, and the message.
        TXLog.info( "%s - %s", msgType_, msg_ );
    }

    //---------------------------------------------------------------------------------------------- ABSTRACT
    protected abstract void applicationClose();

    /**
     * internalSave checks isLoaded on the file afterwards to learn whether the write succeeded.
     */
    protected abstract void writeFile(
            TXSavingFile configFile_,
            ELoadingType loadingType_,
            TJson fileData_ );

    /**
     * Runs while _loading is true; its return value decides whether the file becomes current or an
     * error is shown.
     */
    protected abstract boolean loadConfiguration(
            TXSavingFile configFile_,
            ELoadingType loadingType_,
            ArrayList<TRSavingDeviceInfo> deviceInfoList_ );

    protected abstract void setTitleInfo(
            String info_ );

    /**
     * Receives null once no resync is pending.
     */
    protected abstract void setScrollRight(
            TRButtonCenter syncButton_,
            TXButtonPack scrollRightImagePack_ );

    /**
     * Called after a successful save and after each sync.
     */
    protected abstract void sendCurrentConfiguration();

    /**
     * A main title with no extra reaction to title changes.
     */
    static class Title

            extends TXRTitleMain
    {
        Title(
                final TSaveMsg saveMsg_,
                final int left_,
                final int top_,
                final int width_,
                final int height_,
                final String title_,
                final TXRFontPack font_,
                final BufferedImage image_,
                final Color color_,
                final boolean flag_,
                final TXButtonPack buttonPack_ )
        {
            super( left_, top_, width_, height_, title_, font_, image_, color_, flag_, buttonPack_ );
        }

        protected void onTitleChanged()
        {}
    }

    /**
     * Closes the dialog after logging the cancel; nothing is loaded.
     */
    static class CancelButton

            extends TXRButton
    {
        final TSaveMsg saveMsg;

        CancelButton(
                final TSaveMsg saveMsg_,
                final int left_,
                final int top_,
                final int width_,
                final int height_,
                final TextKey text_,
                final TXRFontPack font_,
                final TXButtonPack buttonPack_,
                final TXEButtonType buttonType_ )
        {
            super( left_, top_, width_, height_, text_, font_, buttonPack_, buttonType_ );
            this.saveMsg = saveMsg_;
        }

        protected void actionPerformed()
        {
            saveMsg.cancel();
            saveMsg.close();
        }
    }

    /**
     * Logs a banner, which is always written since AS_IS is not CONTINUE, then saves with no
     * follow-up action.
     */
    static class SaveButton

            extends TRButtonCenter
    {
        final TSaveMsg saveMsg;

        SaveButton(
                final TSaveMsg saveMsg_,
                final TPermission permission_,
                final int buttonIndex_,
                final String text_,
                final TXEButtonType buttonType_,
                final TXRFontPack font_ )
        {
            super( permission_, buttonIndex_, text_, buttonType_, font_ );
            this.saveMsg = saveMsg_;
        }

        protected void actionPerformed()
        {
            // Config Save
            saveMsg.log( "ConfigSave", "------------------------------SAVE BUTTON PRESS -------------------------------",
                         ELoadingType.AS_IS );
            saveMsg.saveConfig( null );
        }
    }

    /**
     * Opens the load dialog through show, which refreshes the file name first.
     */
    static class LoadButton

            extends TRButtonCenter
    {
        final TSaveMsg saveMsg;

        LoadButton(
                final TSaveMsg saveMsg_,
                final TPermission permission_,
                final int buttonIndex_,
                final String text_,
                final TXEButtonType buttonType_,
                final TXRFontPack font_ )
        {
            super( permission_, buttonIndex_, text_, buttonType_, font_ );
            this.saveMsg = saveMsg_;
        }

        @Override
        protected void actionPerformed()
        {
            saveMsg.show();
        }
    }
}
