package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.Version;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import x.gui.components.core.TXRProperty;

/**
 * After a login the program asks the web server stand-in for updates (requestupdate) and
 * keeps the server's firmware list and last compilation in its database.
 */
public class UpdateCheckTest {

  @Test
  public void loginStoresTheServersFirmwareListAndCompilation() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    try {
      final Path fw = Files.createDirectories(run.web.resolve("firmware"));
      Files.write(fw.resolve("dsp7.bin"), new byte[] {1, 2, 3, 4});
      Files.writeString(fw.resolve("index.json"), "{\"lastCompilation\":" + Version.getCompilation() + ",\"firmware\":[{\"id\":\"7\","
          + "\"versionStr\":\"2.5\",\"model\":\"LM216F\",\"type\":\"DSP\",\"name\":\"dsp7.bin\"}]}");
      final ADSP adsp = run.startProgram();
      ProgramRun.login(adsp, "ana@mail.example", "Segredo1");
      final TXRProperty db = ADSPConfig.getInstance().getDatabase();
      ProgramRun.waitFor(() -> db.getProperty("update.fwList") != null, "the firmware list in the DB");

      final JsonArray list = JsonParser.parseString(db.getProperty("update.fwList")).getAsJsonArray();
      assertEquals(1, list.size());
      final JsonObject entry = list.get(0).getAsJsonObject();
      assertEquals("7", entry.get("id").getAsString());
      assertEquals("2.5", entry.get("versionStr").getAsString());
      assertEquals("08d6c05a21512a79a1dfeb9d2a8f262f", entry.get("hash").getAsString());
      assertEquals(String.valueOf(Version.getCompilation()), db.getProperty("update.app.compilation"));
      assertEquals("false", db.getProperty("update.app.notify"));
    } finally {
      run.stop();
    }
  }
}
