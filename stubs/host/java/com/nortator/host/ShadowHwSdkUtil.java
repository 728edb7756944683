// The native game's stand-in (the game's native library is not here): a Robolectric shadow of
// HwSdkUtil's native callbacks, recorded with their arguments in ShadowPlatformFunction.received.
package com.nortator.host;

import com.nortator.sdk.hw.HwSdkUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric's runner, calls to these three static methods of HwSdkUtil run the bodies
 * below, which only record, in place of HwSdkUtil's own code.
 */
@Implements(HwSdkUtil.class)
public class ShadowHwSdkUtil {
    @Implementation
    protected static void onLoginComplete(String appId, String cpId, String playerId, String playerLevel,
                                          String playerSign, String ts, String openId, String openIdSign,
                                          String accessToken, boolean isRealNameVerified, boolean isUnderAge,
                                          boolean isNeedVerifyRealName) {
        ShadowPlatformFunction.record("onLoginComplete", appId, cpId, playerId, playerLevel, playerSign, ts,
                openId, openIdSign, accessToken, isRealNameVerified, isUnderAge, isNeedVerifyRealName);
    }

    @Implementation
    protected static void onLoginFailed() {
        ShadowPlatformFunction.record("onLoginFailed");
    }

    @Implementation
    protected static void onPayComplete(String data, String sign, String type, boolean isSuccess) {
        ShadowPlatformFunction.record("onPayComplete", data, sign, type, isSuccess);
    }
}
