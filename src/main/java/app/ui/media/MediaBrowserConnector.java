/*
 * Wraps a MediaScannerConnection around one file. The constructor builds the connection with this
 * object as its client, the connected callback starts the scan, and the completion callback passes
 * the result on and disconnects. An optional outer client sees both callbacks.
 */
package app.ui.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans one file into the media store once connection.connect() is called, then hands the result
 * to the given client and disconnects.
 */
public class MediaBrowserConnector implements MediaScannerConnection.MediaScannerConnectionClient {
    public final MediaScannerConnection connection;
    public final String path;
    public final String mimeType;
    public final MediaScannerConnection.MediaScannerConnectionClient client;

    public MediaBrowserConnector(Context context, String path, String mimeType, MediaScannerConnection.MediaScannerConnectionClient client) {
        this.path = path;
        this.mimeType = mimeType;
        this.client = client;
        this.connection = new MediaScannerConnection(context, this);
    }

    @Override
    public void onMediaScannerConnected() {
        // The scan starts here because the connection must be connected first.
        connection.scanFile(path, mimeType);
        if (client != null) {
            client.onMediaScannerConnected();
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (client != null) {
            client.onScanCompleted(path, uri);
        }
        // Disconnecting only after the client has been notified lets it use the uri first.
        connection.disconnect();
    }
}
