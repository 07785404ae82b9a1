/*
 * Seeds a scratch profile's log backup folder with zips and non-zips named by dates counted back
 * from today, starts the program, then polls until every name expected to go has gone or 20 s
 * pass. It ends by comparing the folder's remaining names with the set expected to stay. The names
 * helper lists file names into a sorted set, so the comparison ignores listing order and a failure
 * prints the names sorted.
 */
package br.com.ixnemex.adsp;

import static br.com.ixnemex.adsp.server.FrameDevice.scratchHome;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * At start the program deletes the backed-up log zips whose file name dates them more than 15
 * days back (yyyyMMdd-HHmmss-SSS stamps, ISO dates, bare yyyyMMdd); a zip dated 15 days back, an
 * undated one, however old, and files that are not zips stay.
 */
public class LogBackupPurgeTest {

  @Test
  public void backupZipsNamedOlderThan15DaysAreDeletedAtStart() throws Exception {
    final Path home = scratchHome();
    final Path backup = Files.createDirectories(home.resolve(".vertcontrol/data/log/backup"));
    final LocalDate today = LocalDate.now();
    // The old stamp is 16 days back, one past the 15-day limit, so it is deleted; the kept stamp
    // is exactly 15 days back, the boundary day that must survive.
    final String old = today.minusDays(16).format(DateTimeFormatter.BASIC_ISO_DATE);
    final String kept = today.minusDays(15).format(DateTimeFormatter.BASIC_ISO_DATE);
    final Set<String> stay = Set.of("NEWLOG_GLOBAL_" + kept + "-235959-999.log.zip", "DEVICE_10.0.0.21_" + today.format(DateTimeFormatter.BASIC_ISO_DATE)
        + "-101010-100.log.zip", "undated.zip", "NEWLOG_GLOBAL_" + old + "-101010-100.log.txt");
    // The three names cover the three date styles: a yyyyMMdd-HHmmss-SSS stamp, an ISO date
    // (LocalDate.toString gives yyyy-MM-dd, here 40 days back) and a bare yyyyMMdd.
    final Set<String> go = Set.of("NEWLOG_GLOBAL_" + old + "-000000-000.log.zip", "log-" + today.minusDays(40) + ".zip", "x_" + old + ".zip");
    for (String name : Stream.concat(stay.stream(), go.stream()).toList()) {
      Files.writeString(backup.resolve(name), "x");
    }
    // The undated zip is backdated 400 days, so it staying shows that the purge goes by the date
    // in the name and not by the file's age.
    Files.setLastModifiedTime(backup.resolve("undated.zip"), FileTime.from(Instant.now().minus(400, ChronoUnit.DAYS)));

    ADSP.main(new String[0]);

    final long deadline = System.currentTimeMillis() + 20_000;
    // The loop ends as soon as no name from the go set is listed; after the deadline it gives up
    // and the assertion below reports what is left.
    while (names(backup).stream().anyMatch(go::contains) && System.currentTimeMillis() < deadline) {
      Thread.sleep(100);
    }
    assertEquals(new TreeSet<>(stay), names(backup));
  }

  private static Set<String> names(final Path folder_) throws Exception {
    try (Stream<Path> files = Files.list(folder_)) {
      return files.map(p -> p.getFileName().toString()).collect(Collectors.toCollection(TreeSet::new));
    }
  }
}
