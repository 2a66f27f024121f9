package com.selvovo.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
