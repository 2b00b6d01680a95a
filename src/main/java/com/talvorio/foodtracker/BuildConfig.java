package com.talvorio.foodtracker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
