package com.lanvevan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
