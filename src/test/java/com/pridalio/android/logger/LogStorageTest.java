/*
 * Checks that logs written while the collector cannot be reached are kept on disk as .tlog files
 * and are sent in the order logged once it is back. The class setup saves the collector's URL and
 * stops it. The test then starts a new server on the same port and waits for a fresh log before it
 * compares all bodies.
 */
package com.pridalio.android.logger;

import static org.junit.Assert.assertEquals;

import com.veltetor.standin.StandInServer;
import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LogStorageTest extends AppTest {
    /**
     * Kept so that a server can be started again on the same port later.
     */
    private static String url;

    @BeforeClass
    public static void takeTheCollectorDown() {
        url = server.getUrl();
        server.stop();
    }

    private static List<String> bodies() {
        return server.getLogs().stream().map(log -> log.optString("body")).collect(Collectors.toList());
    }

    private static int storedFiles(File dir) {
        // listFiles returns null when the directory does not exist yet, and that case counts as
        // zero stored files.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".tlog"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void logsKeptWhileTheCollectorIsDownAreSentLaterInTheOrderLogged() throws Exception {
        // The test expects unsent logs for this app key to be stored under this path in the app's
        // files directory.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "toast/logncrash/normal/YOUR_LOGGER_APP_KEY");
        List<String> logged = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            logged.add("while down " + i);
            // Over 20 KB each, so every log is kept in a file of its own.
            ToastLogger.log(LogLevel.ERROR, "while down " + i + " " + "x".repeat(21000), null);
        }
        StandIn.await("six stored log files", () -> storedFiles(dir) == 6);

        server = new StandInServer(Integer.parseInt(url.replaceAll(".*:", ""))).start();
        ToastLogger.log(LogLevel.ERROR, "after", null);
        StandIn.await("all logs", () -> bodies().contains("after"));

        logged.add("after");
        // Strips the trailing run of x's so each long body matches its short label; the six stored
        // logs must arrive before "after".
        assertEquals(logged, bodies().stream().map(body -> body.replaceAll(" x+$", "")).collect(Collectors.toList()));
        // Stored files are expected to be deleted once their logs are sent.
        assertEquals(0, storedFiles(dir));
    }
}
