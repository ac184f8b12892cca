package com.pelrerex.coolmath;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pelrerex.coolmath";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "coolmath";
    public static final int VERSION_CODE = 14;
    public static final String VERSION_NAME = "1.4.3";
    public static final String CONTACT_EMAIL = "contact@app.example";
    public static final boolean IS_ALPHA = false;
    public static final boolean ALLOW_SERVER_REFRESH = true;
    public static final String FLURRY_API_DEBUG_KEY = "YOUR_FLURRY_API_KEY";
    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
}
