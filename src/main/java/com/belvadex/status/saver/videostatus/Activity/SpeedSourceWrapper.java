package com.belvadex.status.saver.videostatus.Activity;

import e.d.b.b.h1.h_2;
import e.d.b.b.h1.m;

// Factory that passes the given data source to SpeedActivity and then hands it out.
public final class SpeedSourceWrapper implements h_2.a {
    /**
     * Returned by a() as the same instance each time. No new source is made per call.
     */
    public final m source;

    public SpeedSourceWrapper(m source) {
        this.source = source;
    }

    @Override
    public final h_2 a() {
        m dataSource = source;
        // SpeedActivity.wrapDataSource runs on this source every time the factory is asked for
        // one.
        SpeedActivity.wrapDataSource(dataSource);
        return dataSource;
    }
}
