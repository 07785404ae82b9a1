/*
 * Keeps a configuration file as two Properties sets: propsLoaded holds what was read from disk,
 * and propsUsed holds what has been read, defaulted or set since. save writes propsUsed back. With
 * a key, the whole file is AES-encrypted and is decrypted on load; without one it is a plain UTF-8
 * properties file. Keys listed in the "persistences" entry, and keys starting with '*', are always
 * carried into propsUsed, so they survive a save even when only used keys are stored.
 */
package br.com.lannozo.zlib.language;

import br.com.lannozo.zlib.logger.TXLog;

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

public class TXPropertiesFile {

    public static final String AES = "AES";

    /**
     * keys() is overridden on both sets to enumerate in sorted key order.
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
            return Collections.enumeration(new TreeSet<Object>(super.keySet()));
        }
    };

    private final String _name;
    private boolean _useDefault;
    private boolean _storeOnlyUsed;
    private final String _key;

    @Override
    public String toString() {
        return "Property " + _name + ", loaded " + propsLoaded.size() + ", used " + propsUsed.size();
    }

    public TXPropertiesFile(final String configFile_) {
        this(configFile_, false);
    }

    public TXPropertiesFile(final String configFile_, final boolean useDefault_) {
        this(configFile_, useDefault_, true, null);
    }

    /**
     * With useDefault_ true nothing is read, and values come only from the defaults passed to
     * getters. With storeOnlyUsed_ true, save writes only keys that were read or set. Read or
     * decrypt failures in key mode are logged and leave both sets empty.
     */
    public TXPropertiesFile(final String configFile_, final boolean useDefault_, final boolean storeOnlyUsed_, final String key_) {
        _useDefault = useDefault_;
        _name = configFile_;
        _storeOnlyUsed = storeOnlyUsed_;
        _key = key_;

        if (_useDefault == false) {
            if (key_ != null) {
                final Path path = Paths.get(_name);

                try {
                    byte[] data = Files.readAllBytes(path);
                    // The key_ bytes are used directly as the AES key, so their length must be a
                    // valid AES key size (16, 24 or 32 bytes) or init throws.
                    byte[] propertiesB = this.decryptAES(data, key_.getBytes());

                    final ByteArrayInputStream bis = new ByteArrayInputStream(propertiesB);
                    this.load(bis);
                } catch (IOException ex) {
                    Logger.getLogger(TXPropertiesFile.class.getName()).log(Level.SEVERE, null, ex);

                } catch (Exception ex) {
                    Logger.getLogger(TXPropertiesFile.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                FileInputStream fis = null;
                final File file = new File(configFile_);
                try {
                    fis = new FileInputStream(file);
                } catch (FileNotFoundException ex) {
                    TXLog.debug("Properties file not found.");
                }

                try {
                    // load ignores a null stream, so a missing plain file leaves both sets empty.
                    this.load(fis);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ex) {
                            Logger.getLogger(TXPropertiesFile.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes the stream as UTF-8 into propsLoaded. When storeOnlyUsed is off, every loaded entry
     * is copied to propsUsed, so save writes the whole file back.
     */
    private void load(InputStream fis) {
        if (fis != null) {
            try {
                this.propsLoaded.load(new InputStreamReader(fis, Charset.forName("UTF-8")));
                if (_storeOnlyUsed == false) {
                    this.propsUsed.putAll(this.propsLoaded);
                }

                final Set<Map.Entry<Object, Object>> entrySet = propsLoaded.entrySet();
                entrySet.stream().filter((entry) -> (entry.getKey().toString().startsWith("*"))).forEachOrdered((entry) -> {
                    propsUsed.put(entry.getKey(), entry.getValue());
                });

                // "persistences" is a ';'-separated key list as written by save. "a;b;" splits to
                // a and b because split drops the trailing empty piece, and listed keys with no
                // value are skipped.
                final String persistences = propsLoaded.getProperty("persistences");
                if (persistences != null) {
                    final String persistencesArray[] = persistences.split(";");
                    for (String key : persistencesArray) {
                        String property = propsLoaded.getProperty(key);
                        if (property != null) {
                            this.setPropertyPersistent(key, property);
                        }
                    }
                }

            } catch (IOException ex) {
                throw new RuntimeException("Exception on TRedesign - Inicialização de Properties 2", ex);
            }
        }
    }

    /**
     * A missing key gives false without recording anything, and Boolean.valueOf treats only
     * "true", in any letter case, as true.
     */
    public boolean getPropertyAsBoolean(final String propertyName_) {
        final String bol = this.getProperty(propertyName_);

        if (bol == null) {
            return false;
        }
        return Boolean.valueOf(bol);
    }

    /**
     * A missing key records the default in propsUsed, so the next save writes it to the file.
     */
    public boolean getPropertyAsBoolean(final String propertyName_, final boolean defaultValue_) {
        final String bol = this.getProperty(propertyName_);

        if (bol == null) {
            this.propsUsed.put(propertyName_, "" + defaultValue_);
            return defaultValue_;
        }
        return Boolean.valueOf(bol);
    }

    public int getPropertyAsInteger(final String propertyName_, final int defaultValue_) {
        final String p = this.getProperty(propertyName_);
        if (p == null) {
            propsUsed.put(propertyName_, "" + defaultValue_);
            return defaultValue_;
        }
        // A non-numeric value throws NumberFormatException.
        return Integer.valueOf(p);
    }

    /**
     * A missing key stores defaultValue_ in propsUsed. Properties rejects null values, so a null
     * default throws NullPointerException there.
     */
    public String getProperty(final String propertyName_, final String defaultValue_) {
        final String prop = this.getProperty(propertyName_);
        if (prop == null) {
            this.propsUsed.put(propertyName_, defaultValue_);
            return defaultValue_;
        }

        return prop;
    }

    /**
     * Looks in propsUsed first and copies a hit from propsLoaded into propsUsed, which is how
     * storeOnlyUsed mode learns which keys to save. A key in neither set gives null.
     */
    public String getProperty(final String propertyName_) {
        final String prop = this.propsUsed.getProperty(propertyName_);
        if (prop == null) {
            final String load = this.propsLoaded.getProperty(propertyName_);
            if (load != null) {
                this.propsUsed.put(propertyName_, load);
            }
            return load;
        }

        return prop;
    }

    /**
     * Touches only propsUsed, so forEach, which walks propsLoaded, does not see the value.
     */
    public void setProperty(String propertyName_, String value_) {
        this.propsUsed.put(propertyName_, value_);
    }

    /**
     * Names listed under "persistences" on save; because this is a HashSet, their written order is
     * not fixed.
     */
    final Set<String> _persistences = new HashSet<>();

    public void setPropertyPersistent(final String propertyName_, final String value_) {
        _persistences.add(propertyName_);
        this.propsUsed.put(propertyName_, value_);
    }

    /**
     * Only drops the name from the list; the value stays in propsUsed and is still saved. Once the
     * set is empty, save no longer rewrites an existing "persistences" entry.
     */
    public void removePropertyPersistent(final String propertyName_) {
        _persistences.remove(propertyName_);
    }

    /**
     * In key mode, entries are written as key=value lines with CRLF, escaping only backslashes,
     * then encrypted and written even when useDefault is set. In plain mode, parent folders are
     * created and Properties.store writes the file with a header, unless useDefault is set.
     */
    public void save() {
        if (_persistences.isEmpty() == false) {
            String persistences = "";
            for (String str : _persistences) {
                persistences += str + ";";
            }

            this.propsUsed.setProperty("persistences", persistences);
            this.propsLoaded.setProperty("persistences", persistences);
        }

        if (_key != null) {
            String propertiesData = "";
            for (Map.Entry s : propsUsed.entrySet()) {
                propertiesData += String.valueOf(s.getKey()).replace("\\", "\\\\") + "=" + String.valueOf(s.getValue()).replace("\\", "\\\\") + "\r\n";
            }

            try {
                // getBytes uses the platform default charset while load decodes as UTF-8, so
                // non-ASCII text round-trips only when that default is UTF-8.
                byte[] encryptedBytes = this.encryptAES(propertiesData.getBytes(), this._key.getBytes());

                final Path path = Paths.get(_name);
                Files.write(path, encryptedBytes);
            } catch (Exception ex) {
                Logger.getLogger(TXPropertiesFile.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            try {
                final File f = new File(_name).getParentFile();
                if (f != null && f.exists() == false) {
                    f.mkdirs();
                }

                if (_useDefault == false) {
                    final FileOutputStream fos = new FileOutputStream(_name);
                    final OutputStreamWriter osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                    final BufferedWriter writer = new BufferedWriter(osw);
                    propsUsed.store(writer, "#########################################################################################\n"
                            + "#####                                                                               #####\n"
                            + "#####                                    ATENÇÃO                                    #####\n"
                            + "#####                 Não edite este arquivo com o programa aberto.                 #####\n"
                            + "#####                                                                               #####\n"
                            + "#########################################################################################");
                    writer.close();
                }
            } catch (IOException ex) {
                throw new RuntimeException("Exception on TXRProperty - Salvamento de Properties.", ex);
            }
        }
    }

    /**
     * Changes only propsLoaded; getProperty keeps returning any value already copied into
     * propsUsed.
     */
    public void setPropertyLoaded(String key_, String value_) {
        this.propsLoaded.setProperty(key_, value_);
    }

    /**
     * Walks propsLoaded only, so values from setProperty or getter defaults are not included.
     */
    public void forEach(final BiConsumer loader_) {
        this.propsLoaded.forEach(loader_);
    }

    public static byte[] decryptAES(byte[] source_, byte[] key_) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key_, AES));

        return cipher.doFinal(source_);
    }

    /**
     * Uses the provider's default "AES" transformation, as decryptAES does, so a file saved here
     * loads back only with the same key bytes.
     */
    public static byte[] encryptAES(byte[] source_, byte[] key_) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key_, AES), cipher.getParameters());

        return cipher.doFinal(source_);
    }
}
