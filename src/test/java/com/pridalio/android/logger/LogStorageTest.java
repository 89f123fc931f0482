package com.pridalio.android.logger;

import static org.junit.Assert.assertEquals;

import com.veltetor.standin.StandInServer;
import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

public class LogStorageTest extends AppTest {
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
        File[] files = dir.listFiles((d, name) -> name.endsWith(".tlog"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void logsKeptWhileTheCollectorIsDownAreSentLater() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "toast/logncrash/normal/YOUR_LOGGER_APP_KEY");
        ToastLogger.log(LogLevel.ERROR, "while down", null);
        StandIn.await("a stored log file", () -> storedFiles(dir) == 1);

        server = new StandInServer(Integer.parseInt(url.replaceAll(".*:", ""))).start();
        ToastLogger.log(LogLevel.ERROR, "after", null);
        StandIn.await("both logs", () -> bodies().contains("after"));

        assertEquals("while down", bodies().get(0));
        assertEquals(0, storedFiles(dir));
    }
}
