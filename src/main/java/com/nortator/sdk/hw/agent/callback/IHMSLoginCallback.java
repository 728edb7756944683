package com.nortator.sdk.hw.agent.callback;

/**
 * 华为登录回调
 */
public interface IHMSLoginCallback {

    /**
     * 游戏登录成功
     */
    void onSuccess(String playerId, String playerLevel, String playerSign, String ts,
                   String openId, String openIdSign, String accessToken,
                   boolean isRealNameVerified, boolean isUnderAge, boolean isNeedVerifyRealName);

    /**
     * 登录失败
     */
    void onFailure(String msg);
}
