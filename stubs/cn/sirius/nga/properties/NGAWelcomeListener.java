// Stand-in for the ad SDK: the splash ad's callbacks.
package cn.sirius.nga.properties;

public interface NGAWelcomeListener {
    void onErrorAd(int errorCode, String message);

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onTimeTickAd(long tick);
}
