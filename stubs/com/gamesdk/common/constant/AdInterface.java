// Stand-in for the maker's common SDK, which no registry serves: what the Unity game calls on its
// activity.
package com.gamesdk.common.constant;

public interface AdInterface {
    void doBuy(int payId, String payDesc);

    void preloadedBannerAD();

    void showBannerAD();

    void showBannerAD(String position);

    void closeBannerAD();

    void preloadedInteractionAD(int adPosId, String message);

    void showInteractionAD(int adPosId, String message);

    void showInteractionAD(int adPosId, int delay, String message);

    boolean isShowAdButton();

    boolean isShowShopButton();

    void logout();

    void preloadedRewardVideo(int adPosId, String message);

    void preloadedLogoutAD();

    void showRewardVideo(int adPosId, String message);
}
