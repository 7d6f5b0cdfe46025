/*
 * Checks what DebugUtils reports under Robolectric. The two config assets must come back line by
 * line, the statistics summary must show the last report per event, the SDK log list must be
 * joined with newlines, and version strings must compare by numeric segments.
 */
package com.soldano.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.rsdk.msdk.BaseZHwanCore;
import com.rsdk.msdk.http.RequestParams;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugUtilsTest {

    /**
     * Rebuilds the asset text with a newline after every line, including the last, so DebugUtils
     * must end its text the same way. The relative path requires the module folder to be the
     * working directory.
     */
    private static String linesOf(String asset) throws Exception {
        StringBuilder lines = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("src/main/assets", asset))) {
            lines.append(line).append("\n");
        }
        return lines.toString();
    }

    @Test
    public void configFilesReadFromAssets() throws Exception {
        assertEquals(linesOf(InfoConfigHelper.CONFIG_FILE_NAME), DebugUtils.getRZSinfoContent(RuntimeEnvironment.getApplication()));
        assertEquals(linesOf(MultiConfigHelper.MULTI_CONFIG_FILE), DebugUtils.getRZSmultilContent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void statisticsInfoShowsLastReport() {
        RequestParams params = new RequestParams();
        params.put("rectime", "1700000000000");
        params.put("event", "login");
        DebugUtils.putStatisticsStatus("login", params);
        String info = DebugUtils.getStatisticsInfo();
        // rectime is epoch milliseconds as a string. The summary is expected to format it with
        // normalFormat and to list the params' toString, which follows insertion order, under the
        // event's name.
        assertTrue(info, info.contains("登录(login):最后上报时间:" + DebugUtils.normalFormat.format(1700000000000L) + "\n"));
        assertTrue(info, info.contains("登录(login):\n" + params + "\n"));
        // An event with no report yet, such as level, must show NO_STATISTICS_HINT.
        assertTrue(info, info.contains("升级(level):" + DebugUtils.NO_STATISTICS_HINT + "\n"));
    }

    @Test
    public void logStringListsTheSdkLog() {
        // logList is static and shared across tests, so it is cleared before the entries are
        // added.
        BaseZHwanCore.logList.clear();
        BaseZHwanCore.logList.add("first");
        BaseZHwanCore.logList.add("second");
        assertEquals("first\nsecond\n", DebugUtils.getLogString().toString());
    }

    @Test
    public void compareVersionBySegments() {
        // Segments compare as numbers, not text, so 1.10 > 1.9 because 10 > 9. A missing segment
        // counts as 0, so 1.2 equals 1.2.0, and a non-numeric segment throws
        // NumberFormatException.
        assertEquals(1, DebugUtils.compareVersion("1.10", "1.9"));
        assertEquals(-1, DebugUtils.compareVersion("1.9", "1.10"));
        assertEquals(0, DebugUtils.compareVersion("1.2", "1.2.0"));
        assertThrows(NumberFormatException.class, () -> DebugUtils.compareVersion("1.a", "1.2"));
    }
}
