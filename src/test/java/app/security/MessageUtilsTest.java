/*
 * Checks MessageUtils: a per-install numeric id kept in a file, and reading message lists from
 * JSON and writing them back. The uid test calls loadOrCreateUid twice to show the first call
 * creates the file and the second reads it. The parsing test covers the plain form, the form that
 * turns epoch milliseconds into a formatted time, and truncated input.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import model.Message2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageUtilsTest {

    @Test
    public void uidFileCreatedOnceThenRead() {
        Context context = RuntimeEnvironment.getApplication();
        String uid = MessageUtils.loadOrCreateUid(context);
        // The id is exactly 20 decimal digits and is stored in .uid.txt under the app's files
        // folder.
        assertTrue(uid.matches("\\d{20}"));
        assertTrue(new File(context.getFilesDir(), ".uid.txt").exists());
        assertEquals(uid, MessageUtils.loadOrCreateUid(context));
    }

    @Test
    public void messagesParsedInBothFormsAndWrittenBack() throws Exception {
        List<Message2> list = MessageUtils.parseMessages("[{\"content\":\"hi\",\"source\":\"1\",\"time\":\"t1\",\"read\":true},"
                + "{\"content\":\"yo\",\"source\":\"2\",\"time\":\"t2\",\"read\":false}]");
        // Sources arrive as strings but are written back as numbers, with the keys in the order
        // content, time, source, read.
        assertEquals("[{\"content\":\"hi\",\"time\":\"t1\",\"source\":1,\"read\":true},"
                + "{\"content\":\"yo\",\"time\":\"t2\",\"source\":2,\"read\":false}]", MessageUtils.toJsonArray(list).toString());

        TimeZone zone = TimeZone.getDefault();
        // The formatted time depends on the default zone, so it is pinned to UTC and restored in
        // finally for later tests; 3661000 ms is 1 h 1 min 1 s, giving 01:01:01.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            List<Message2> timed = MessageUtils.parseMessagesWithTime("[{\"content\":\"a\",\"source\":\"1\",\"time\":\"0\"},"
                    + "{\"content\":\"b\",\"source\":\"3\",\"time\":\"3661000\"}]");
            assertEquals("1970-01-01 01:01:01", timed.get(1).time);
            assertEquals(3661000L, timed.get(1).timestamp);
            // A message without a read field is parsed as unread.
            assertFalse(timed.get(1).read);
        } finally {
            TimeZone.setDefault(zone);
        }
        // Truncated JSON yields an empty list instead of an exception.
        assertTrue(MessageUtils.parseMessages("[{\"content\":").isEmpty());
    }
}
