/*
 * Receives rewarded-video ad events; onRewardVerify carries the grant flag, reward amount and
 * name, and an error code and message.
 */
package com.obnetia.framework.listener.video;

/**
 * 激励视频广告的回调。
 */
public interface DcAdCallback {
    void onError(int code, String message);

    void onRewardVideoAdLoad();

    void onRewardVideoCached();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onVideoError();
}
