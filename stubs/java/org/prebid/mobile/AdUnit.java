// Stand-in for Prebid Mobile: a bid request that answers with a fixed bid, put into a targeting map or ad request
// builder, on the main thread. Not the vendor's code.
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import java.util.Map;

public abstract class AdUnit {
    final String configId;

    AdUnit(String configId) {
        this.configId = configId;
    }

    @SuppressWarnings("unchecked")
    public void fetchDemand(Object adObject, OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A fixed bid built locally, while Prebid asks the configured server and can report
            // result codes other than SUCCESS.
            String[][] bid = {{"hb_pb", "1.50"}, {"hb_bidder", "standin"}, {"hb_adid", configId}};
            for (String[] kv : bid) {
                if (adObject instanceof Map) ((Map<String, String>) adObject).put(kv[0], kv[1]);
                if (adObject instanceof AdManagerAdRequest.Builder) ((AdManagerAdRequest.Builder) adObject).addCustomTargeting(kv[0], kv[1]);
            }
            listener.onComplete(ResultCode.SUCCESS);
        });
    }
}
