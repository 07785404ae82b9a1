/*
 * Pairs one file on disk with an in-memory JSON tree so callers can read keyed values, edit them
 * and write them back. load replaces the tree with the file's content; save writes the tree out
 * and creates parent directories when the file is missing. Two flags track state: _isLoaded is set
 * by a successful load or save and reset by setPath, and _hasChange is raised by setChanged only
 * while loaded and is cleared by load and save. A Swing file-chooser filter is rebuilt whenever
 * the extension or the description changes.
 */
package br.com.ixnemex.adsp.gui.logged.panels.saving;

import br.com.lannozo.zlib.logger.TXLog;

import java.io.File;

import javax.swing.filechooser.FileNameExtensionFilter;

import s.lib.json.ITJsonEnumKey;
import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.etc.io.file.TXFile;

public class TXSavingFile
{
    @Override
    public String toString()
    {
        return "Config " + _txFile.getFileName() + ", loaded=" + _isLoaded;
    }
    /**
     * The tree that every get and add method works on; clear and load empty it, and save
     * serializes it.
     */
    private final TJson _jsonFile = new TJson();
    /**
     * Stays null after the no-argument constructor until setPath is called, so load, save, getPath
     * and the other file methods need setPath first.
     */
    private TXFile _txFile;
    /**
     * Only setChanged raises this; the add methods do not, so callers must call setChanged after
     * editing.
     */
    private boolean _hasChange;
    private boolean _isLoaded;
    /**
     * Kept without dots; setPath appends it to the path and the file filter lists it.
     */
    private String  _extension = "json";
    private String  _fileDescription = "Json File";
    private FileNameExtensionFilter _fileNameExtensionFilter;

    public TXSavingFile()
    {
        // Builds the filter from the defaults, so getFileFilterExtension offers "Json File" with
        // json until a setter changes them.
        updateFileFilter();
    }
    
    public TXSavingFile(
            final String path_,
            String extension_,
            String fileDescription_ )
    {
        // The extension has to be set before the path, because setPath appends the current
        // extension; in the other order the file would get the default json suffix.
        this.setExtension( extension_ );
        this.setPath( path_ );
        this.setFileDescription( fileDescription_ );
        
        updateFileFilter();
    }

    public final String getExtension()
    {
        return _extension;
    }

    public final void setExtension(
            final String extension_ )
    {
        if ( extension_ == null )
        {
            _extension = "json";
        }
        else
        {
            // Every dot is removed, so ".json" becomes "json" and "tar.gz" becomes "targz". A
            // value made only of dots becomes empty, which FileNameExtensionFilter rejects with
            // IllegalArgumentException.
            _extension = extension_.replace( ".", "" );
        }
        updateFileFilter();
    }

    public final void setPath(
            final String path_ )
    {
        // The extension is appended only when it is missing: with json, "cfg/app" becomes
        // "cfg/app.json" and "cfg/app.json" is kept as is. A null path throws
        // NullPointerException. A new path always counts as not loaded.
        _txFile = new TXFile( path_ + ( path_.endsWith( "." + _extension ) ? "" : "." + _extension ) );
        _isLoaded = false;
    }

    public final boolean load()
    {
        log( "ConfigFileLoad", "Loading configuration from file " + _txFile.getFileName() + " requested by user." );
        // Reset first so that a failed open reports the file as not loaded; in that case the tree
        // keeps its previous content and _hasChange is left as it was.
        _isLoaded = false;
        if ( _txFile.open( false ) )
        {
            _jsonFile.clear();
            // The tree is emptied, then the file's bytes are decoded with the platform default
            // charset, as save encodes them.
            _jsonFile.load( new String( _txFile.readFile() ) );
            
            _isLoaded = true;
            _txFile.close();
            _hasChange = false;
        }
        return _isLoaded;
    }

    private void log(
            final boolean showMsg_,
            final String msgType_,
            final String msg_ )
    {
        // Lets save run without log output when configByUser_ is false.
        if ( showMsg_ )
        {
            this.log( msgType_, msg_ );
        }
    }

    private void log(
            final String msgType_,
            final String msg_ )
    {
        TXLog.info( msgType_ + " - ", msg_ );
    }

    public final byte getByte(
            final ITJsonEnumKey key_ )
    {
        return _jsonFile.getByte( key_ );
    }

    public final void addByte(
            final ITJsonEnumKey key_,
            final byte value_ )
    {
        _jsonFile.addByte( key_, value_ );
    }

    public final TJson getTJson(
            final ITJsonEnumKey key_ )
    {
        return _jsonFile.getTJson( key_ );
    }

    public final void addTJson(
            final ITJsonEnumKey key_,
            final TJson value_ )
    {
        _jsonFile.addTJson( key_, value_ );
    }

    public final TJsonArray getArray(
            final ITJsonEnumKey key_ )
    {
        return _jsonFile.getArray( key_ );
    }

    public final void addArray(
            final ITJsonEnumKey key_,
            final TJsonArray value_ )
    {
        _jsonFile.addArray( key_, value_ );
    }

    public final boolean hasChange()
    {
        return _hasChange;
    }

    public final String getPath()
    {
        return _txFile.getFileName();
    }

    public final boolean isLoaded()
    {
        return _isLoaded;
    }

    public final void setChanged()
    {
        // A file that has never been loaded or saved cannot be marked as changed.
        if ( _isLoaded )
        {
            _hasChange = true;
        }
    }

    public final boolean exists()
    {
        return _txFile.exists();
    }

    public final void clear()
    {
        // Empties only the tree; the loaded and changed flags keep their values.
        _jsonFile.clear();
    }

    public final boolean save(
            final boolean configByUser_ )
    {
        boolean fileCreated = false;
        if ( _txFile.exists() )
        {
            this.log( configByUser_, "ConfigFileSave", "ConfigurationFile " + _txFile.getFileName() + " exists, overriding" );
        }
        else
        {
            this.log( configByUser_, "ConfigFileSave", "Creating new ConfigurationFile " + _txFile.getFileName() );
            // Parent directories are created only when the file does not exist yet.
            _txFile.mkDirs();
        }
        fileCreated = _txFile.create( true, false );
        if ( fileCreated )
        {
            final String str = _jsonFile.toPretty();
            // The tree is written with toPretty and encoded with the platform default charset.
            _txFile.write( str.getBytes() );
            _txFile.close();

            // A successful save counts as loaded and unchanged, so setChanged works afterwards
            // even for a file that was never loaded.
            _hasChange = false;
            _isLoaded = true;

            this.log( configByUser_,
                      "ConfigFileSave", "ConfigurationFile " + _txFile.getFileName() + " saved with success" );
        }
        else
        {
            this.log( configByUser_, "ConfigFileSave",
                      "ConfigurationFile " + _txFile.getFileName() + " ERROR ON SAVE **********************************" );
        }
        // The result of create alone decides the return value and which message is logged.
        return fileCreated;
    }

    public final File getFile()
    {
        return _txFile.getFile();
    }

    public final void delete()
    {
        _txFile.delete();
    }

    /**
     * Show a string description of file type on JFileChooser, show after "Files of type: {
     * fileDescription }
     * 
     * @return File extension description
     */
    public final String getFileDescription()
    {
        return _fileDescription;
    }

    public final void setFileDescription(
            final String fileDescription_ )
    {
        _fileDescription = fileDescription_;
        updateFileFilter();
    }

    public final FileNameExtensionFilter getFileFilterExtension()
    {
        return _fileNameExtensionFilter;
    }

    private void updateFileFilter()
    {
        // Runs after each extension or description change, so the filter returned by
        // getFileFilterExtension shows the current values.
        _fileNameExtensionFilter = new FileNameExtensionFilter( getFileDescription(), getExtension());
    }
    /**
     * Use the Save method with pretty property
     */
    public void setSavePretty()
    {
        this._jsonFile.setShowPretty( true );
    }
}
