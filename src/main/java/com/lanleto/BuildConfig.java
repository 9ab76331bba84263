package com.lanleto;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
