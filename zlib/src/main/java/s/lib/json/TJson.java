package s.lib.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON object with flat text keys, on top of a gson {@link JsonObject}.<br/>
 * Dots are part of the key: "upper.id" is one key, not a nested path.<br/>
 * <br/>
 * add* puts a value and replaces any value under the same key.<br/>
 * get* reads a value; a missing key (or a JSON null) gives null for objects, arrays and strings, and 0 or false for
 * primitives.<br/>
 * remove* reads like get* and then deletes the key.<br/>
 * <br/>
 * Nested objects and arrays are kept by reference, not copied: changing a TJson after adding it changes what was
 * added, and a TJson got from this one reads and writes the same object.
 */
public class TJson {

	private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

	private final JsonObject _object;
	private boolean _showPretty;

	//---------------------------------------------------------------------------------------------- <CONSTRUCTOR>
	/**
	 * Creates an empty object.
	 */
	public TJson() {
		_object = new JsonObject();
	}

	/**
	 * Creates an object from its text.
	 * 
	 * @param json_ Text of a JSON object.
	 * @throws com.google.gson.JsonParseException If the text is not valid JSON.
	 * @throws IllegalStateException If the text is valid JSON but not an object.
	 */
	public TJson(String json_) {
		this();
		load(json_);
	}

	/**
	 * Wraps an existing object, which is kept by reference.
	 */
	TJson(JsonObject object_) {
		_object = object_;
	}
	//---------------------------------------------------------------------------------------------- </CONSTRUCTOR>

	//---------------------------------------------------------------------------------------------- <STATE>
	/**
	 * Replaces all entries with the ones of the text.<br/>
	 * The object itself is kept, so whoever holds it (a parent it was added to) sees the new entries.
	 * 
	 * @param json_ Text of a JSON object.
	 * @throws com.google.gson.JsonParseException If the text is not valid JSON.
	 * @throws IllegalStateException If the text is valid JSON but not an object.
	 */
	public void load(String json_) {
		JsonObject loaded = JsonParser.parseString(json_).getAsJsonObject();
		clear();
		_object.asMap().putAll(loaded.asMap());
	}

	/**
	 * Removes all entries. The object itself is kept (see {@link #load(String)}).
	 */
	public void clear() {
		_object.asMap().clear();
	}

	/**
	 * @param showPretty_ True makes {@link #toString()} give the indented text of {@link #toPretty()}.
	 */
	public void setShowPretty(boolean showPretty_) {
		_showPretty = showPretty_;
	}

	/**
	 * @return The text of this object, indented over several lines.
	 */
	public String toPretty() {
		return PRETTY.toJson(_object);
	}

	/**
	 * @return The text of this object: on one line, or indented after setShowPretty(true).
	 */
	@Override
	public String toString() {
		return _showPretty ? toPretty() : _object.toString();
	}

	/**
	 * Top level entries as text: a string or number gives its value (a string without quotes), an object or array
	 * gives its JSON text.
	 * 
	 * @return A new map; changing it does not change this object.
	 */
	public HashMap<String, String> toHashMap() {
		HashMap<String, String> map = new HashMap<>();
		for (Map.Entry<String, JsonElement> entry : _object.entrySet()) {
			JsonElement value = entry.getValue();
			map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
		}
		return map;
	}

	/**
	 * @return The underlying gson object (a {@link JsonObject}), not a copy.
	 */
	public JsonElement getElement() {
		return _object;
	}
	//---------------------------------------------------------------------------------------------- </STATE>

	//---------------------------------------------------------------------------------------------- <ADD>
	public void addInt(String key_, int value_) {
		_object.addProperty(key_, value_);
	}

	public void addLong(String key_, long value_) {
		_object.addProperty(key_, value_);
	}

	public void addByte(String key_, byte value_) {
		_object.addProperty(key_, value_);
	}

	public void addByte(ITJsonEnumKey key_, byte value_) {
		addByte(key_.name(), value_);
	}

	public void addBoolean(String key_, boolean value_) {
		_object.addProperty(key_, value_);
	}

	public void addDouble(String key_, double value_) {
		_object.addProperty(key_, value_);
	}

	public void addFloat(String key_, float value_) {
		_object.addProperty(key_, value_);
	}

	/**
	 * A null value is stored as a JSON null, which reads back as null.
	 */
	public void addString(String key_, String value_) {
		_object.addProperty(key_, value_);
	}

	/**
	 * Stores the constant's name, which {@link #getEnum(String)} gives back.
	 */
	public void addEnum(String key_, Enum<?> value_) {
		_object.addProperty(key_, value_.name());
	}

	/**
	 * Nests <b>value_</b> by reference. A null value is stored as a JSON null.
	 */
	public void addTJson(String key_, TJson value_) {
		_object.add(key_, value_ == null ? null : value_._object);
	}

	public void addTJson(ITJsonEnumKey key_, TJson value_) {
		addTJson(key_.name(), value_);
	}

	/**
	 * Nests the array of <b>value_</b> by reference. A null value is stored as a JSON null.
	 */
	public void addArray(String key_, TJsonArray value_) {
		_object.add(key_, value_ == null ? null : value_.getJsonArray());
	}

	public void addArray(ITJsonEnumKey key_, TJsonArray value_) {
		addArray(key_.name(), value_);
	}

	/**
	 * Puts a gson element as it is, by reference.
	 */
	public void addElement(String key_, JsonElement value_) {
		_object.add(key_, value_);
	}
	//---------------------------------------------------------------------------------------------- </ADD>

	//---------------------------------------------------------------------------------------------- <GET>
	/**
	 * @return The value under <b>key_</b>, or null when the key is missing or holds a JSON null.
	 */
	private JsonElement get(String key_) {
		JsonElement element = _object.get(key_);
		return element == null || element.isJsonNull() ? null : element;
	}

	/**
	 * A number stored as text ("48000") is read as a number too. A missing key reads as -1, which
	 * callers test for (the compressor's "ratio.dec" of older files).
	 */
	public int getInt(String key_) {
		JsonElement element = get(key_);
		return element == null ? -1 : element.getAsInt();
	}

	public long getLong(String key_) {
		JsonElement element = get(key_);
		return element == null ? 0L : element.getAsLong();
	}

	public byte getByte(String key_) {
		JsonElement element = get(key_);
		return element == null ? 0 : element.getAsByte();
	}

	public byte getByte(ITJsonEnumKey key_) {
		return getByte(key_.name());
	}

	/**
	 * Text reads as true only when it is "true", in any letter case.
	 */
	public boolean getBoolean(String key_) {
		JsonElement element = get(key_);
		return element != null && element.getAsBoolean();
	}

	public double getDouble(String key_) {
		JsonElement element = get(key_);
		return element == null ? 0d : element.getAsDouble();
	}

	public float getFloat(String key_) {
		JsonElement element = get(key_);
		return element == null ? 0f : element.getAsFloat();
	}

	/**
	 * A number or boolean is given as its text.
	 */
	public String getString(String key_) {
		JsonElement element = get(key_);
		return element == null ? null : element.getAsString();
	}

	/**
	 * @return The constant name stored by {@link #addEnum(String, Enum)}, or null when the key is missing.
	 */
	public String getEnum(String key_) {
		return getString(key_);
	}

	/**
	 * Same as {@link #getEnum(String)} with the constant's name as the key.
	 */
	public String getEnum(Enum<?> key_) {
		return getEnum(key_.name());
	}

	/**
	 * @return The nested object (same object, not a copy), or null when the key is missing.
	 */
	public TJson getTJson(String key_) {
		JsonElement element = get(key_);
		return element == null ? null : new TJson(element.getAsJsonObject());
	}

	public TJson getTJson(ITJsonEnumKey key_) {
		return getTJson(key_.name());
	}

	/**
	 * @return The nested array (same array, not a copy), or null when the key is missing.
	 */
	public TJsonArray getArray(String key_) {
		JsonArray array = getJsonArray(key_);
		return array == null ? null : new TJsonArray(array);
	}

	public TJsonArray getArray(ITJsonEnumKey key_) {
		return getArray(key_.name());
	}

	/**
	 * @return The nested gson array (same array, not a copy), or null when the key is missing.
	 */
	public JsonArray getJsonArray(String key_) {
		JsonElement element = get(key_);
		return element == null ? null : element.getAsJsonArray();
	}
	//---------------------------------------------------------------------------------------------- </GET>

	//---------------------------------------------------------------------------------------------- <REMOVE>
	// Each one reads as the matching get* does, then deletes the key.
	public int removeInt(String key_) {
		int value = getInt(key_);
		_object.remove(key_);
		return value;
	}

	public byte removeByte(String key_) {
		byte value = getByte(key_);
		_object.remove(key_);
		return value;
	}

	public boolean removeBoolean(String key_) {
		boolean value = getBoolean(key_);
		_object.remove(key_);
		return value;
	}

	public String removeString(String key_) {
		String value = getString(key_);
		_object.remove(key_);
		return value;
	}

	public TJson removeTJson(String key_) {
		TJson value = getTJson(key_);
		_object.remove(key_);
		return value;
	}

	public TJsonArray removeArray(String key_) {
		TJsonArray value = getArray(key_);
		_object.remove(key_);
		return value;
	}

	public JsonArray removeJsonArray(String key_) {
		JsonArray value = getJsonArray(key_);
		_object.remove(key_);
		return value;
	}
	//---------------------------------------------------------------------------------------------- </REMOVE>
}
