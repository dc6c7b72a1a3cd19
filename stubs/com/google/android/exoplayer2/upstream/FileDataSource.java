/* Stand-in for ExoPlayer 2 (not served by any registry here): takes the player's calls, plays nothing. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

public final class FileDataSource implements DataSource {
    private Uri uri;

    /** Keeps the uri; returns the file's length, or throws when the file is missing. */
    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        uri = dataSpec.uri;
        File file = new File(uri.getPath() == null ? "" : uri.getPath());
        if (!file.isFile()) {
            throw new FileDataSourceException(new IOException("No such file: " + uri));
        }
        return file.length();
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
