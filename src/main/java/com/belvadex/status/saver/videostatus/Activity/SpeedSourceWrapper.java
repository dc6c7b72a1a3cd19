package com.belvadex.status.saver.videostatus.Activity;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

// Factory that passes the given data source to SpeedActivity and then hands it out.
public final class SpeedSourceWrapper implements DataSource.Factory {
    /**
     * Returned by createDataSource() as the same instance each time. No new source is made per call.
     */
    public final FileDataSource source;

    public SpeedSourceWrapper(FileDataSource source) {
        this.source = source;
    }

    @Override
    public final DataSource createDataSource() {
        FileDataSource dataSource = source;
        // SpeedActivity.wrapDataSource runs on this source every time the factory is asked for
        // one.
        SpeedActivity.wrapDataSource(dataSource);
        return dataSource;
    }
}
