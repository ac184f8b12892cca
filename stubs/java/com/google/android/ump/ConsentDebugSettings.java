// Stand-in for the User Messaging Platform (UMP): debug settings; the geography decides whether consent is required. Not the vendor's code.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private final int debugGeography;

    private ConsentDebugSettings(int debugGeography) {
        this.debugGeography = debugGeography;
    }

    int getDebugGeography() { return debugGeography; }

    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
        public static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    public static class Builder {
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

        public Builder(Context context) {}

        public Builder setDebugGeography(int geography) {
            debugGeography = geography;
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            // The id is ignored, so the debug geography applies on every device, while UMP applies
            // debug settings only on listed test devices.
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(debugGeography);
        }
    }
}
