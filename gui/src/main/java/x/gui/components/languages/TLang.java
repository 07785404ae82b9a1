package x.gui.components.languages;

import java.util.HashMap;
import java.util.function.BiFunction;

import x.gui.components.core.TXRProperty;

/**
 * Load language file into memory. Check language file has all key. If dont have any key require then add and save.
 *
 */
public class TLang{

	private final TXRProperty _loadingProperties;

	/**
	 * Loads the file, then walks every registered key. A value found in the file replaces the
	 * default. A missing key is always counted, and is added in memory only when autoSave accepts
	 * it.
	 */
	public TLang(
			final String langFile_,
			final HashMap<String, TextKey> DEFAULT_MAP,
			final BiFunction<String, String, Boolean> autoSave,
			final boolean saveAll_){
		int missed = 0;

		//Load and init lang
		this._loadingProperties = new TXRProperty(langFile_);
		//assign list of key

		for(final TextKey currentTextKey: DEFAULT_MAP.values()){
			final String createdKey = currentTextKey.getKey();

			final String languageLoaded = this._loadingProperties.getProperty(createdKey);
			if(languageLoaded == null){
				// autoSave receives the file name and a key=value line. Returning false keeps the
				// key out of the loaded properties.
				if(autoSave.apply(langFile_, currentTextKey.keyAndValue())){ 
					this._loadingProperties.setProperty(currentTextKey.getKey() , currentTextKey.getValue()); 
				}
				missed++;
			}else{
				currentTextKey.setValue(languageLoaded);
			}
		}
		//Missing some key, missed is number of missing
		if(missed > 0){ this._loadingProperties.setPropertyPersistent("aa.missed", "" + missed); }
		// Runs after the missing count is stored, so that entry is marked used as well.
		this._loadingProperties.setAllUsed();
		if(saveAll_){ this._loadingProperties.save(); }
	}


	@Override public String toString(){ return "Lang " + this._loadingProperties.getName(); }

	public TXRProperty internalGetLangProp(){ return this._loadingProperties; }

	public final void save(){ this._loadingProperties.save(); }
}
