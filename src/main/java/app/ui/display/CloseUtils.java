/*
 * Stream helpers: closing that tolerates null and stays silent (close is an alias of it), and
 * reading a whole stream into a UTF-8 string.
 */
package app.ui.display;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * IO helpers.
 */
public class CloseUtils {
    /**
     * Closes and ignores a null closeable or an error while closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Catching Exception also swallows runtime exceptions thrown by close.
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Reads the stream to its end as UTF-8 text. The stream is left open.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks until read returns -1, so an empty stream gives an empty
        // string. All bytes are gathered before decoding, so a multibyte character split across
        // chunks still decodes correctly.
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }
}
