// Stand-in for the ad SDK: what a splash ad request names.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties {
    private NGAWelcomeListener listener;

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
    }

    public void setListener(NGAWelcomeListener listener) {
        this.listener = listener;
    }

    public NGAWelcomeListener getListener() {
        return listener;
    }
}
