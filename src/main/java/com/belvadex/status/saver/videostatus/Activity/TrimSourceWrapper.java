package com.belvadex.status.saver.videostatus.Activity;

import e.d.b.b.h1.h_2;
import e.d.b.b.h1.m;

// Factory that passes the given data source to SpeedActivity and then hands it out.
public final class TrimSourceWrapper implements h_2.a {
    public final m source;

    public TrimSourceWrapper(m source) {
        this.source = source;
    }

    @Override
    public final h_2 a() {
        m dataSource = source;
        // Uses SpeedActivity's trim hook, unlike SpeedSourceWrapper, which calls wrapDataSource.
        SpeedActivity.wrapTrimDataSource(dataSource);
        return dataSource;
    }
}
