// Stand-in for the ad SDK, which no registry serves: init succeeds, and with no ad network to ask,
// loadAd answers as a network with no ad to serve.
package cn.sirius.nga;

import android.content.Context;

import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;

import java.util.Map;

public class NGASDK {
    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public void init(Context context, Map<String, Object> params, InitCallback callback) {
        callback.success();
    }

    public void loadAd(NGAWelcomeProperties properties) {
        NGAWelcomeListener listener = properties.getListener();
        listener.onRequestAd();
        listener.onErrorAd(204, "no ad to serve");
    }
}
