/*
 * Holds a localized text as a fixed key and a mutable value, and registers each instance in one
 * static map, so a key can be created only once. Static tools compare that map with keys reported
 * by a server. markLocal flags every registered entry as local, checkDownloadedLang flags matching
 * entries as found on the server or adds unknown ones, and printNotDownloaded lists both gaps.
 * markLocal must run before checkDownloadedLang, so that entries added from the server stay
 * unflagged.
 */
package x.gui.components.languages;

import java.util.HashMap;

public final class TextKey {

	public static final HashMap<String, TextKey> DEFAULT_MAP = new HashMap<>();

	//final key
	private final String _key;
	private String _value;

	/*************************************************************************
	 *** TOOLS
	 */
	public static void checkDownloadedLang(String key_, String value_){
		TextKey get = DEFAULT_MAP.get(key_);
		if(get != null){
			get.setServerFound(true);
			
		}else{
			// An unknown server key becomes a new entry whose local flag is false, so
			// printNotDownloaded lists it under not found on app.
			TextKey notFound = new TextKey(key_, value_);
			DEFAULT_MAP.put(key_, notFound);
		}
	}
	
	public static void printNotDownloaded(){
		System.out.println("****************************************************************************");
		System.out.println("***********************     NOT FOUND ON SERVER     ************************");
		for(TextKey textKey: DEFAULT_MAP.values()){
			if(!textKey._localFound){ continue; }
			if(textKey._serverFound){ continue; }
			System.out.println(textKey.getCreatorKey());
		}
		System.out.println("*************************     NOT FOUND ON APP     *************************");
		for(TextKey textKey: DEFAULT_MAP.values()){
			if(textKey._localFound){ continue; }
			System.out.println(textKey.getCreatorKey());
			
		}
		System.out.println("****************************************************************************");
	}
	
	public static void markLocal(){
		for(TextKey textKey: DEFAULT_MAP.values()){
			textKey.setLocalFound(true);
		}
	}
	/*************************************************************************
	 *** END TOOLS
	 */
	
	private boolean _serverFound = false;
	private boolean _localFound = false;
	
	/**
	 * Splits at the first colon, so a:b:c gives key a and value b:c; a line with no colon makes
	 * indexOf return -1 and substring throw.
	 */
	public TextKey(String oneLineText){
		this(	oneLineText.substring(0, oneLineText.indexOf(":")),
				oneLineText.substring(oneLineText.indexOf(":") + 1));
		
	}
	
	public TextKey(final String key_, final String value_){
		this(key_, value_, true);
	}

	public TextKey(final String key_, final String value_, final boolean enableEdit_){
		this._key = key_;
		this._value = value_;
		this.afterCreate();
	}
	
	public void setServerFound(boolean serverFound_){
		this._serverFound = serverFound_;
	}
	
	public boolean isServerFound(){
		return this._serverFound;
	}
	
	public void setLocalFound(boolean localFound_){
		this._localFound = localFound_;
	}
	
	public boolean getLocalFound(){
		return this._localFound;
	}
	
	@Override public String toString(){ return this._value; }

	public String keyAndValue(){ return this._key + "=" + this._value; }

	private void afterCreate(){
		// A second instance with the same key throws and leaves the first one registered.
		if(DEFAULT_MAP.containsKey(this._key)){
			throw new RuntimeException("Duplicated key " + this._key + " on currentMap.");
		}
		DEFAULT_MAP.put(this._key, this);
	}

	//------------------------------------------------------
	//----------------- GETTER & SETTER --------------------
	//------------------------------------------------------
	public final String getKey(){ return this._key; }

	public final String getValue(){ return this._value; }

	public final void setValue(final String value_){ this._value = value_; }

	//------------------------------------------------------
	//---------------------- TOOLS -------------------------
	//------------------------------------------------------
	public String replace(final String... params_){
		// Each parameter replaces the leftmost remaining {?}: a value of "a {?} b {?}" with x and
		// y gives "a x b y", and extra parameters are dropped.
		String toReturn = this._value;
		for(final String param: params_){
			final int i = toReturn.indexOf("{?}");
			if(i >= 0){
				toReturn = 
						toReturn.substring(0, i)
						+ param
						+ toReturn.substring(i + 3);
			}
		}
		return toReturn;
	}
	
	private String getCreatorKey(){
		// Escapes CR and LF so each entry prints on one line in key:value form, the form the
		// one-line constructor splits.
		return this._key + ":" + this._value
				.replaceAll("\r", "\\\\r")
				.replaceAll("\n", "\\\\n");
	}
}
