/*
 * Describes one firmware update file by id, version, model, type and MD5 text, with the path of
 * its local file. The file's bytes are read lazily by load. getData and getSize depend on a load
 * that has succeeded. Subclasses supply ensureDownload and record the result through
 * setDownloaded.
 */
package br.com.ixnemex.adsp.webserver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.io.streams.TXStreamReader;

public abstract class TUpdateFile {

    private final String _id;
    private final int _version;
    private final String _model;
    private final TUpdateType _type;
    private final String _md5;

    private byte[] _data;
    private final String _filename;
    private boolean _isDownloaded;

    @Override
    public String toString() {
        return "FW " + _version + " Model " + _model + " id " + _id;
    }

    public TUpdateFile(String tId_, int version_, String tModel_, TUpdateType type_, String tMD5_, String filename_) {
        _id = tId_;
        _model = tModel_;
        _version = version_;
        _type = type_;
        _md5 = tMD5_;
        _filename = filename_;
    }    

    public boolean isGreather(TUpdateFile last_) {
        // Integer.compare yields 1 only when this version is strictly greater, so 5 against 4 is
        // true and 4 against 4 is false.
        return Integer.compare(_version, last_._version) == 1;
    }

    public int getVersionInt() {
        return _version;
    }

    /**
     * Throws NullPointerException until load has filled _data.
     */
    public int getSize() {
        return _data.length;
    }

    public byte[] getData() {
        return _data;
    }

    /**
     * Reads the file only while _data is null. A missing or unreadable file is logged at SEVERE
     * and leaves _data null, so a later call tries again.
     */
    public void load() {
        if (_data == null) {
            try (FileInputStream stream = new FileInputStream(_filename)) {
                TXStreamReader reader = TXStreamReader.create(stream);
                // Reads as many bytes as the reader reports as its size.
                _data = reader.readByteArray(reader.size());
            } catch (FileNotFoundException ex) {
                Logger.getLogger(TUpdateFile.class
                        .getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TUpdateFile.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public boolean checkVersion(int current_) {
        // True when the given current version is already at or beyond this file's version; with
        // current 7 and file 7 the result is true.
        return current_ >= _version;
    }

    public abstract void ensureDownload();

    /**
     * Final and protected, so only subclasses can set the downloaded flag, and they cannot
     * override how it is stored.
     */
    protected final void setDownloaded(boolean isDownloaded_) {
        _isDownloaded = isDownloaded_;
    }

    public boolean isDownloaded() {
        return _isDownloaded;
    }

    public TUpdateType getType() {
        return _type;
    }

}
