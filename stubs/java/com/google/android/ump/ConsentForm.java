// Stand-in for the User Messaging Platform (UMP): a consent form; showing it gives consent where it is required and closes without error. Not the vendor's code.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // Shows nothing and obtains consent at once, while UMP waits for the user's choice.
        ConsentInformation.post(() -> {
            consentInformation.obtain();
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
