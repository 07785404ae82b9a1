/*
 * Tests TJson and TJsonArray: builds a nested document, writes it with toPretty and loads it back,
 * then checks values for absent keys, the remove methods, and reading a reply into a map. Keys are
 * plain strings or constants of an enum that implements ITJsonEnumKey. Dotted names are whole
 * top-level keys, as the four entries counted in the reply show.
 */
package s.lib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class TJsonTest {

	/**
	 * Each constant works as a key by its name, so Key.PROTOCOL reads the property "PROTOCOL".
	 */
	private enum Key implements ITJsonEnumKey {
		PROTOCOL, PARAMETERS, VOLUMES
	}

	@Test
	public void savedConfigurationReadsBackFromItsText() {
		TJson param = new TJson();
		param.addInt("upper.id", -7);
		// 1L << 40 is 1099511627776, beyond the int range, so this checks that all 64 bits
		// survive.
		param.addLong("id", 1L << 40);
		param.addFloat("temperature", 25.5f);
		param.addDouble("sampleRate", 48000.0);
		// A later add replaces the number with text, which getDouble still reads.
		param.addString("sampleRate", "96000.0");
		param.addBoolean("hasFir", true);
		param.addEnum("upper.type", Key.VOLUMES);
		TJsonArray volumes = new TJsonArray();
		for (int i = 1; i <= 2; i++) {
			TJson volume = new TJson();
			volume.addInt("id", i);
			volumes.addJson(volume);
		}
		TJson file = new TJson();
		// A byte -1 must read back as -1, not 255.
		file.addByte(Key.PROTOCOL, (byte) -1);
		file.addTJson(Key.PARAMETERS, param);
		file.addArray(Key.VOLUMES, volumes);

		TJson loaded = new TJson();
		// load fills this object from the pretty text, so the whole tree must survive a text round
		// trip.
		loaded.load(file.toPretty());

		assertEquals(-1, loaded.getByte(Key.PROTOCOL));
		TJson p = loaded.getTJson(Key.PARAMETERS);
		assertEquals(-7, p.getInt("upper.id"));
		assertEquals(1L << 40, p.getLong("id"));
		assertEquals(25.5f, p.getFloat("temperature"), 0f);
		assertEquals(96000.0, p.getDouble("sampleRate"), 0d);
		assertTrue(p.getBoolean("hasFir"));
		// getEnum returns the constant's name as a string, "VOLUMES".
		assertEquals("VOLUMES", p.getEnum("upper.type"));
		ArrayList<Integer> ids = new ArrayList<>();
		loaded.getArray(Key.VOLUMES).forEach(v -> ids.add(v.getInt("id")));
		assertEquals("[1, 2]", ids.toString());
		// An array kept as text in a property is parsed back the same.
		assertEquals(volumes.toString(), new TJsonArray(loaded.getArray(Key.VOLUMES).toString()).toString());
	}

	@Test
	public void missingKeyGivesNullZeroOrMinusOne() {
		// An explicit JSON null reads as null, the same as an absent key.
		TJson json = new TJson("{\"error_code\":null}");
		assertNull(json.getString("error_code"));
		assertNull(json.getTJson("deviceJSON"));
		assertNull(json.getArray("fwList"));
		assertNull(json.getJsonArray("taps.array"));
		// Absent keys give differing defaults: -1 for int, 0 for byte, false for boolean.
		assertEquals(-1, json.getInt("lastCompilation"));
		assertEquals(0, json.getByte("protocol"));
		assertFalse(json.getBoolean("success"));
	}

	@Test
	public void removeReturnsTheValueAndDeletesTheKey() {
		TJson json = new TJson("{\"protocol\":2,\"array.groups\":[{\"a\":1}],\"name\":\"PT-BR\"}");
		assertEquals(2, json.removeByte("protocol"));
		assertEquals(1, json.removeArray("array.groups").size());
		assertEquals("PT-BR", json.removeString("name"));
		// Each remove both returns the value and deletes its key, so three removes leave an empty
		// object.
		assertEquals("{}", json.toString());
	}

	@Test
	public void loginSyncReplyGivesItsEntries() {
		TJson json = new TJson("{\"success\":true,\"admin.email\":\"A@B.C\",\"login_extended\":12,\"lang.name\":\"Portugu\u00eas\"}");
		assertTrue(json.getBoolean("success"));
		assertEquals(4, json.getElement().getAsJsonObject().entrySet().size());
		HashMap<String, String> map = json.toHashMap();
		assertEquals("A@B.C", map.get("admin.email"));
		// The number 12 comes out of the map as the string "12".
		assertEquals("12", map.get("login_extended"));
		assertEquals("Portugu\u00eas", map.get("lang.name"));
		// An enum constant works as a key by its name.
		assertEquals("A@B.C", new TJson("{\"PROTOCOL\":\"A@B.C\"}").getEnum(Key.PROTOCOL));
	}
}
