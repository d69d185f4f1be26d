/*
 * Keeps small UTF-8 text files under a folder such as the one getDataDirPath gives. createFile
 * makes the folder and an empty file, writeFile replaces a file's contents and readFile gives them
 * back; IOExceptions are printed rather than thrown.
 */
package storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Small text files kept in the app's private data folder. */
public class FileStore {

    public static String getDataDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean createFile(String dir, String name) {
        try {
            new File(dir).mkdirs();
            // False means the file already existed or could not be made; the folder is made first
            // because createNewFile needs it.
            return new File(dir, name).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void writeFile(String text, String dir, String name) {
        // FileOutputStream truncates an existing file, so each write replaces the old text.
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFile(String dir, String name) {
        try (InputStream in = new FileInputStream(new File(dir, name))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // Decoding once at the end keeps whole any multi-byte character that was split between
            // two 1024-byte chunks.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
