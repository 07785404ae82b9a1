package s.lib.json;

/**
 * Key of a {@link TJson} entry given by an enum constant.<br/>
 * An enum implements it without writing any method, because {@code Enum.name()} already fulfils it.
 */
public interface ITJsonEnumKey {

	/**
	 * @return The text used as the key in the JSON object, the constant's name for an enum.
	 */
	String name();
}
