package s.lib.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.function.Consumer;

/**
 * JSON array of objects, on top of a gson {@link JsonArray}. Objects are kept by reference, as in {@link TJson}.
 */
public class TJsonArray {

	/**
	 * Shared empty array, for "nothing to load".
	 */
	public static final TJsonArray NULL = new TJsonArray();

	private final JsonArray _array;

	//---------------------------------------------------------------------------------------------- <CONSTRUCTOR>
	/**
	 * Creates an empty array.
	 */
	public TJsonArray() {
		_array = new JsonArray();
	}

	/**
	 * Creates an array from its text, as given by {@link #toString()}.
	 * 
	 * @param json_ Text of a JSON array.
	 * @throws com.google.gson.JsonParseException If the text is not valid JSON.
	 * @throws IllegalStateException If the text is valid JSON but not an array.
	 */
	public TJsonArray(String json_) {
		_array = JsonParser.parseString(json_).getAsJsonArray();
	}

	/**
	 * Wraps an existing array, which is kept by reference.
	 */
	TJsonArray(JsonArray array_) {
		_array = array_;
	}
	//---------------------------------------------------------------------------------------------- </CONSTRUCTOR>

	//---------------------------------------------------------------------------------------------- <METHODS>
	/**
	 * Appends the object of <b>json_</b> by reference.
	 */
	public void addJson(TJson json_) {
		_array.add(json_.getElement());
	}

	/**
	 * Hands each element over, in order, as a TJson that reads and writes the element itself.
	 * 
	 * @throws IllegalStateException If an element is not an object.
	 */
	public void forEach(Consumer<TJson> action_) {
		for (JsonElement element : _array) {
			action_.accept(new TJson(element.getAsJsonObject()));
		}
	}

	public int size() {
		return _array.size();
	}

	JsonArray getJsonArray() {
		return _array;
	}

	/**
	 * @return The text of the array on one line, which {@link #TJsonArray(String)} reads back.
	 */
	@Override
	public String toString() {
		return _array.toString();
	}
	//---------------------------------------------------------------------------------------------- </METHODS>
}
