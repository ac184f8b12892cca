// Stand-in for the Chartboost SDK: keeps the data use consents. Not the vendor's code.
package com.chartboost.sdk;

import android.content.Context;
import com.chartboost.sdk.privacy.model.DataUseConsent;
import java.util.ArrayList;
import java.util.List;

public class Chartboost {
    private static final List<DataUseConsent> consents = new ArrayList<>();

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.add(consent);
    }
}
