package com.belvadex.status.saver.videostatus.Activity;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

// Factory that passes the given data source to SpeedActivity and then hands it out.
public final class RenderedSourceWrapper implements DataSource.Factory {
    public final FileDataSource source;

    public RenderedSourceWrapper(FileDataSource source) {
        this.source = source;
    }

    @Override
    public final DataSource createDataSource() {
        FileDataSource dataSource = source;
        // Uses SpeedActivity's hook for the rendered video, unlike SpeedSourceWrapper, which calls
        // wrapDataSource.
        SpeedActivity.wrapRenderedDataSource(dataSource);
        return dataSource;
    }
}
