package com.evvavel.naturefree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
