package com.welbevel;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
