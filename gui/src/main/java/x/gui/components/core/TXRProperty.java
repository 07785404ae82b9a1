/*
 * Key/value settings kept in a properties file, stored either as plain UTF-8 text or AES-encrypted
 * with a caller-given key. Two maps are kept: propsLoaded holds everything read from the file, and
 * propsUsed holds what was read, defaulted, set or marked during the run. save writes only
 * propsUsed, so keys nobody touched are dropped unless saveAll copies everything first. Keys named
 * in the "persistences" entry, and keys starting with "*", are put back into propsUsed on every
 * load. STORAGE_PATH is read by the constructor and by save, so it must be set before either.
 */
package x.gui.components.core;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TXRProperty {

    public static final String AES = "AES";
    /**
     * keys() hands out a sorted copy, so callers that enumerate keys see them in order; the
     * TreeSet needs keys that compare with each other, as String keys do.
     */
    private final Properties propsLoaded = new Properties() {
        @Override
        public synchronized Enumeration<Object> keys() {
            return Collections.enumeration(new TreeSet<Object>(super.keySet()));
        }
    };
    private final Properties propsUsed = new Properties() {
        @Override
        public synchronized Enumeration<Object> keys() {
            Enumeration<Object> enumeration = Collections.enumeration(new TreeSet<Object>(super.keySet()));
            return enumeration;
        }
    };

    private final String _name;
    /**
     * When true, the constructor reads nothing and the plain-text save writes nothing.
     */
    private boolean _useDefault;
    /**
     * When false, load copies every loaded entry into propsUsed, so save keeps them all.
     */
    private boolean _storeOnlyUsed;
    /**
     * Null means plain text; otherwise the string's bytes are the AES key, and AES accepts only
     * 16, 24 or 32 byte keys.
     */
    private final String _key;
    /**
     * Prefix for relative file names, joined by plain concatenation, so it needs its own trailing
     * separator.
     */
    public static String STORAGE_PATH = "";

    @Override
    public String toString() {
        return "Property " + _name
                + ", loaded " + propsLoaded.size()
                + ", used " + propsUsed.size();
    }

    public TXRProperty(String configFile_) {
        // Reads the file, plain text, storing only used entries.
        this(configFile_, false);
    }

    public TXRProperty(String configFile_, boolean useDefault_) {
        this(configFile_, useDefault_, true, null);
    }

    public TXRProperty(String configFile_, boolean useDefault_, boolean storeOnlyUsed_, String key_) {
        _useDefault = useDefault_;
        _name = configFile_;
        _storeOnlyUsed = storeOnlyUsed_;
        _key = key_;

        if (!_useDefault) {
            String fullPath = _name;
            // Resolution example: STORAGE_PATH "/data/" and name "cfg.properties" give
            // "/data/cfg.properties"; an absolute name is kept, and a name Paths cannot parse is
            // prefixed anyway.
            if (STORAGE_PATH != null && !STORAGE_PATH.isEmpty()) {
                try {
                    Path p = Paths.get(_name);
                    if (!p.isAbsolute()) {
                        fullPath = STORAGE_PATH + _name;
                    }
                } catch (Exception e) {
                    fullPath = STORAGE_PATH + _name;
                }
            }
            if (key_ != null) {
                Path path = Paths.get(fullPath);
                try {
                    // The whole file is decrypted in memory and parsed; a missing file, a bad key
                    // or bad padding is only logged and leaves both maps empty.
                    byte[] data = Files.readAllBytes(path);
                    byte[] propertiesB = decryptAES(data, key_.getBytes());
                    ByteArrayInputStream bis = new ByteArrayInputStream(propertiesB);
                    this.load(bis);
                } catch (IOException ex) {
                    Logger.getLogger(TXRProperty.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    Logger.getLogger(TXRProperty.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                FileInputStream fis = null;
                File file = new File(fullPath);
                try {
                    fis = new FileInputStream(file);
                } catch (FileNotFoundException ex) {
                    // A missing file is reported here and fis stays null, so load does nothing and
                    // every getter answers with its default.
                    System.err.println("Properties file not found.");
                }
                try {
                    this.load(fis);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ex) {
                            Logger.getLogger(TXRProperty.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        }
    }

    private void load(InputStream fis) {
        if (fis != null) {
            //Popula as variaveis "propsLoaded" e "propsUsed" de acordo com o properties
            try {
                // Parsing uses UTF-8, matching the writer in save.
                propsLoaded.load(new InputStreamReader(fis, Charset.forName("UTF-8")));
                if (!_storeOnlyUsed) {
                    propsUsed.putAll(propsLoaded);
                }
                Set<Map.Entry<Object, Object>> entrySet = propsLoaded.entrySet();
                // Keys starting with "*" always count as used, whatever _storeOnlyUsed says.
                entrySet.stream().filter((entry) -> (entry.getKey().toString().startsWith("*"))).forEachOrdered((entry) -> {
                    propsUsed.put(entry.getKey(), entry.getValue());
                });

                String persistences = propsLoaded.getProperty("persistences");
                if (persistences != null) {
                    // E.g. "window.x;window.y;" splits into two names, the trailing empty piece
                    // being dropped; only names that have a value are marked persistent again.
                    String[] persistencesArray = persistences.split(";");
                    for (String key : persistencesArray) {
                        String property = propsLoaded.getProperty(key);
                        if (property != null) {
                            this.setPropertyPersistent(key, property);
                        }
                    }
                }
            } catch (IOException ex) {
                // A read failure becomes unchecked here.
                throw new RuntimeException("Exception on TRedesign - Inicialização de Properties 2", ex);
            }
        }
    }

    /**
     * A missing key gives false without being recorded; Boolean.valueOf is true only for "true",
     * ignoring case.
     */
    public boolean getPropertyAsBoolean(String propertyName_) {
        String bol = this.getProperty(propertyName_);
        if (bol == null) {
            return false;
        }
        return Boolean.valueOf(bol);
    }

    public boolean getPropertyAsBoolean(String propertyName_, boolean defaultValue_) {
        String bol = this.getProperty(propertyName_);
        if (bol == null) {
            // Recording the default as text makes the next save write it out.
            propsUsed.put(propertyName_, "" + defaultValue_);
            return defaultValue_;
        }
        return Boolean.valueOf(bol);
    }

    /**
     * @param propertyName_
     * @param defaultValue_
     * @return Retorna um inteiro ou o valor padrão caso não exista a variável.
     */
    public int getPropertyAsInteger(String propertyName_, int defaultValue_) {
        // A stored value that is not a whole number makes Integer.valueOf throw
        // NumberFormatException.
        String p = this.getProperty(propertyName_);
        if (p == null) {
            propsUsed.put(propertyName_, "" + defaultValue_);
            return defaultValue_;
        }
        return Integer.valueOf(p);
    }

    public String getProperty(String propertyName_, String defaultValue_) {
        String prop = this.getProperty(propertyName_);
        if (prop == null) {
            // A null default is returned but not recorded.
            if (defaultValue_ != null) {
                propsUsed.put(propertyName_, defaultValue_);
            }
            return defaultValue_;
        }
        return prop;
    }

    public String getProperty(String propertyName_) {
        // propsUsed is checked first; a value found only in propsLoaded is copied over, which
        // marks it for saving.
        String prop = propsUsed.getProperty(propertyName_);
        if (prop == null) {
            String load = propsLoaded.getProperty(propertyName_);
            if (load != null) {
                propsUsed.put(propertyName_, load);
            }
            return load;
        }
        return prop;
    }

    public void setProperty(String propertyName_, String value_) {
        // Both maps change, so later reads and both kinds of save see the value.
        propsUsed.put(propertyName_, value_);
        propsLoaded.put(propertyName_, value_);
    }

    /**
     * Names written to the "persistences" entry on save so load marks them used again.
     */
    final Set<String> _persistences = new HashSet<>();

    public void setPropertyPersistent(String propertyName_, String value_) {
        _persistences.add(propertyName_);
        // Only propsUsed changes, so a later setAllUsed can overwrite it with the loaded value.
        propsUsed.put(propertyName_, value_);
    }

    public void removePropertyPersistent(String propertyName_) {
        // Only the name leaves the set; the value stays in propsUsed.
        _persistences.remove(propertyName_);
    }

    public void removeProperty(String propertyName_) {
        propsUsed.remove(propertyName_);
        propsLoaded.remove(propertyName_);
        _persistences.remove(propertyName_);
    }

    public void setAllUsed() {
        propsLoaded.forEach(new BiConsumer<Object, Object>() {
            @Override
            public void accept(Object key_, Object value_) {
                // Every loaded entry overwrites propsUsed as text, so values set only through
                // setPropertyPersistent yield to loaded ones.
                propsUsed.setProperty(key_.toString(), value_.toString());
            }
        });
    }

    public void saveAll() {
        this.setAllUsed();
        this.save();
    }

    public void save() {
        if (!_persistences.isEmpty()) {
            // Names are joined with a trailing ";", e.g. {a, b} becomes "a;b;", in HashSet order;
            // the list goes to both maps.
            String persistences = "";
            for (String str : _persistences) {
                persistences += str + ";";
            }
            propsUsed.setProperty("persistences", persistences);
            propsLoaded.setProperty("persistences", persistences);
        }

        if (_key != null) {
            String propertiesData = "";
            for (Map.Entry s : propsUsed.entrySet()) {
                // Entries are written as key=value lines with backslashes doubled, so
                // Properties.load reads each back as a single backslash.
                propertiesData += String.valueOf(s.getKey()).replace("\\", "\\\\") + "=" + String.valueOf(s.getValue()).replace("\\", "\\\\") + "\r\n";
            }
            try {
                // The encrypted branch writes even when _useDefault is true, and any failure is
                // only logged.
                byte[] encryptedBytes = encryptAES(propertiesData.getBytes(), _key.getBytes());
                String fullPath = _name;
                if (STORAGE_PATH != null && !STORAGE_PATH.isEmpty()) {
                    try {
                        Path p = Paths.get(_name);
                        if (!p.isAbsolute()) {
                            fullPath = STORAGE_PATH + _name;
                        }
                    } catch (Exception e) {
                        fullPath = STORAGE_PATH + _name;
                    }
                }
                Path path = Paths.get(fullPath);
                Files.write(path, encryptedBytes);
            } catch (Exception ex) {
                Logger.getLogger(TXRProperty.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            FileOutputStream fos = null;
            try {
                String fullPath = _name;
                if (STORAGE_PATH != null && !STORAGE_PATH.isEmpty()) {
                    try {
                        Path p = Paths.get(_name);
                        if (!p.isAbsolute()) {
                            fullPath = STORAGE_PATH + _name;
                        }
                    } catch (Exception e) {
                        fullPath = STORAGE_PATH + _name;
                    }
                }
                // Missing parent folders are created before writing.
                File f = new File(fullPath).getParentFile();
                if (f != null) {
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                }
                if (!_useDefault) {
                    fos = new FileOutputStream(fullPath);
                    OutputStreamWriter osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                    BufferedWriter writer = new BufferedWriter(osw);
                    try {
                        // Writing through the UTF-8 writer matches the UTF-8 reader in load; only
                        // propsUsed is written.
                        propsUsed.store(writer, "#########################################################################################\n"
                                + "#####                                                                               #####\n"
                                + "#####                                    ATENÇÃO                                    #####\n"
                                + "#####                 Não edite este arquivo com o programa aberto.                 #####\n"
                                + "#####                                                                               #####\n"
                                + "#########################################################################################");
                    } finally {
                        // Closing the writer also closes the file stream beneath it.
                        writer.close();
                    }
                }
            } catch (IOException ex) {
                // Unlike the encrypted branch, a write failure here is rethrown unchecked.
                throw new RuntimeException("Exception on TXRProperty - Salvamento de Properties.", ex);
            }
        }
    }

    public void setPropertyLoaded(String key_, String value_) {
        // The value is visible to getProperty, which promotes it, but it is saved only once read
        // or after setAllUsed.
        propsLoaded.setProperty(key_, value_);

    }

    public void forEach(BiConsumer loader_) {
        // Visits only the loaded entries, not defaults or values set only in propsUsed.
        propsLoaded.forEach(loader_);
    }

    public static byte[] decryptAES(byte[] source_, byte[] key_) throws Exception {
        // "AES" alone takes the provider's default mode and padding; encryptAES uses the same
        // name, so bytes it wrote decrypt here with the same key.
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key_, AES));
        return cipher.doFinal(source_);
    }

    public static byte[] encryptAES(byte[] source_, byte[] key_) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key_, AES), cipher.getParameters());
        return cipher.doFinal(source_);
    }

    public String getName() {
        return _name;
    }

}
