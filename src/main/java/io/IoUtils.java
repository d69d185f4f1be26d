/*
 * Closes input and output streams quietly. Both public methods pass their stream to one private
 * helper, which skips null and prints any IOException from close instead of rethrowing it.
 */
package io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Closes streams quietly; null is ignored. */
public final class IoUtils {

    public static void closeInputStream(InputStream in) {
        close(in);
    }

    public static void closeOutputStream(OutputStream out) {
        close(out);
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
