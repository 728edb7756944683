/*
 * Runs a two-stage sign-in for a Cocos2d-x activity. login() opens the account sign-in screen, and
 * the host must pass the returned activity result into onActivityResult. A successful account
 * result leads to a game player lookup, and that leads to an extra-info lookup. The activity and
 * callback fields are shared by every step and are read each time a step starts. setCallback must
 * run before the sign-in result arrives. Each path that passes the early checks in
 * onActivityResult ends in exactly one onSuccess or onFailure call on the callback.
 */
package com.nortator.sdk.hw.agent.api;

import android.content.Intent;

import com.nortator.sdk.hw.agent.callback.IHMSLoginCallback;
import com.nortator.sdk.hw.agent.consts.HMSConsts;
import com.nortator.sdk.hw.agent.helper.HMSLogHelper;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 包装华为的账号/游戏服务帐号登录功能
 */
public class HMSLoginApi {
    /**
     * Used both to launch the sign-in screen and to obtain the players client, so a later swap
     * through setActivity affects only requests started after it.
     */
    private Cocos2dxActivity thisActivity = null;
    /**
     * Stays null until setCallback is called; while it is null, onActivityResult drops the sign-in
     * result and no player lookup starts.
     */
    private IHMSLoginCallback thisCallback = null;

    public HMSLoginApi(Cocos2dxActivity activity) {
        this.thisActivity = activity;
    }

    /**
     * Activity 重建后换用新的 Activity
     */
    public void setActivity(Cocos2dxActivity activity) {
        // A players-client request that is already in flight keeps the activity it was created
        // with, because each request reads this field only when it starts.
        this.thisActivity = activity;
    }

    public void setCallback(IHMSLoginCallback callback) {
        this.thisCallback = callback;
    }

    /* ----------------------------------------------------------------------------------- */

    /**
     * 调用华为账号登录功能
     */
    public void login() {
        // Builds the params from the game default auth request with nothing added, then turns them
        // into a sign-in intent on the next line.
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        AccountAuthService authService = AccountAuthManager.getService(this.thisActivity, authParams);
        // The outcome arrives through the host activity, which must forward it to onActivityResult
        // below with this same request code or it is ignored there.
        this.thisActivity.startActivityForResult(authService.getSignInIntent(), HMSConsts.REQ_CODE_SIGN_IN);
    }

    /* ----------------------------------------------------------------------------------- */

    /**
     * 华为账号登录返回处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback check comes before the request code check, so a matching sign-in result is
        // still discarded when no callback is set yet.
        if (this.thisCallback == null) {
            return;
        }
        // Ignoring other request codes lets the host forward every activity result here without
        // filtering them itself.
        if (requestCode != HMSConsts.REQ_CODE_SIGN_IN) {
            return;
        }
        // Only a successful task moves on to the game player step; a failed one reports to the
        // callback once and stops.
        Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
        if (task.isSuccessful()) {
            AuthAccount account = task.getResult();
            HMSLogHelper.log("华为账号登录成功：" + HMSLogHelper.formatAuthAccount(account));
            doGetGamePlayer();
        } else {
            // The exception detail goes only to the log, and the callback receives a fixed
            // message.
            ApiException exception = (ApiException) task.getException();
            HMSLogHelper.log("华为账号登录失败：" + HMSLogHelper.formatApiException(exception));
            this.thisCallback.onFailure("账号登录失败");
        }
    }

    /* ----------------------------------------------------------------------------------- */

    /**
     * 在华为账号登录成功时进行游戏服务登录
     */
    private void doGetGamePlayer() {
        // The player fields are read in the success listener and passed on, so the final callback
        // carries both the player identity and the extra-info flags.
        Games.getPlayersClient(this.thisActivity).getGamePlayer(true)
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        HMSLogHelper.log("华为游戏登录成功：" + HMSLogHelper.formatPlayer(player));
                        final String playerId = player.getPlayerId();
                        // The numeric level is turned into text so every identity value travels as
                        // a String, for example level 5 becomes "5".
                        final String playerLevel = String.valueOf(player.getLevel());
                        final String playerSign = player.getPlayerSign();
                        final String ts = player.getSignTs();
                        final String openId = player.getOpenId();
                        final String openIdSign = player.getOpenIdSign();
                        final String accessToken = player.getAccessToken();
                        // The seven values travel as final parameters so the extra-info listeners,
                        // which fire later, can still hand them to the callback.
                        doGetPlayerExtraInfo(playerId, playerLevel, playerSign, ts, openId, openIdSign, accessToken);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                HMSLogHelper.log("华为游戏登录失败：" + HMSLogHelper.formatApiException((ApiException) e));
                // This is the last failure report in the chain; a failed extra-info lookup after
                // this point still ends in onSuccess.
                HMSLoginApi.this.thisCallback.onFailure("游戏登录失败");
            }
        });
    }

    /* ----------------------------------------------------------------------------------- */

    /**
     * 在华为游戏登录后获取用户实名认证和防沉迷信息
     */
    private void doGetPlayerExtraInfo(final String playerId,
                                      final String playerLevel,
                                      final String playerSign,
                                      final String ts,
                                      final String openId,
                                      final String openIdSign,
                                      final String accessToken) {
        Games.getPlayersClient(this.thisActivity).getPlayerExtraInfo(null)
                .addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                    @Override
                    public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                        HMSLogHelper.log("华为获取玩家实名信息成功：" + HMSLogHelper.formatPlayerExtraInfo(playerExtraInfo));
                        // This flag is never changed in this listener, so the callback always
                        // receives false for it.
                        boolean isNeedVerifyRealName = false;
                        boolean isRealNameVerified = false;
                        boolean isUnderAge = false;
                        // The mapping is: no info gives verified and not underage; a real-name
                        // adult gives verified and not underage; a real-name minor gives verified
                        // and underage; a non-real-name user gives not verified and underage. For
                        // example, a player who is real-name but not adult yields
                        // isRealNameVerified=true and isUnderAge=true.
                        if (playerExtraInfo == null) {
                            // 无用户防沉迷信息
                            isRealNameVerified = true;
                            isUnderAge = false;
                        } else {
                            if (playerExtraInfo.getIsRealName()) {
                                // 是实名用户
                                if (playerExtraInfo.getIsAdult()) {
                                    // 是成年用户
                                    isRealNameVerified = true;
                                    isUnderAge = false;
                                } else {
                                    // 是未成年用户
                                    isRealNameVerified = true;
                                    isUnderAge = true;
                                }
                            } else {
                                // 不是实名用户
                                isRealNameVerified = false;
                                isUnderAge = true;
                            }
                        }
                        // The argument order is the identity values first, then
                        // isRealNameVerified, then isUnderAge, then isNeedVerifyRealName.
                        HMSLoginApi.this.thisCallback.onSuccess(playerId, playerLevel, playerSign, ts, openId, openIdSign, accessToken, isRealNameVerified, isUnderAge, isNeedVerifyRealName);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                HMSLogHelper.log("华为获取玩家实名信息失败：" + HMSLogHelper.formatApiException((ApiException) e));
                // The flags passed here are the same as in the null-info case (true, false,
                // false), so the callback cannot tell a failed lookup from missing info; only the
                // log shows the difference.
                HMSLoginApi.this.thisCallback.onSuccess(playerId, playerLevel, playerSign, ts, openId, openIdSign, accessToken, true, false, false);
            }
        });
    }

    /* ----------------------------------------------------------------------------------- */

}
