/*
 * Turns HMS account, game player, in-app purchase and exception objects into one-line text and
 * writes messages to Android logcat under a fixed tag. Each format method starts with the type
 * label and appends "[]" when its argument is null, or otherwise "[ key=value, ... ]" built by
 * string concatenation, so a null getter result shows as "null". Access tokens go through
 * maskSecret first. The format methods return text and do not log it themselves; callers pass the
 * result to log(). All methods are static and share no state beyond the tag.
 */
package com.nortator.sdk.hw.agent.helper;

import android.content.Intent;
import android.util.Log;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * 华为日志
 */
public class HMSLogHelper {

    /**
     * log() writes every line under this one tag, so logcat output can be filtered on it.
     */
    private static final String LOG_TAG = "NORTATOR-HUAWEI-SDK";

    public static void log(String log) {
        // Info level, written as given: masking happens in the format methods, not here, so raw
        // strings passed in reach the log unchanged.
        Log.i(LOG_TAG, log);
    }

    // 日志中不输出令牌明文
    private static String maskSecret(String secret) {
        // A non-null token, including an empty one, becomes "***" while null stays null and prints
        // as "null", so the log still shows whether a token was present.
        return secret == null ? null : "***";
    }

    public static String formatAppUpdateIntent(Intent intent) {
        String log = "Intent=";
        if (intent == null) {
            log += "[]";
        } else {
            // A missing status or failcause extra prints as -1 because of the getIntExtra default,
            // which keeps "absent" apart from a real 0; the update info is printed through its
            // toString.
            log += "[ " +
                    "status=" + intent.getIntExtra("status", -1) +
                    ", failcause=" + intent.getIntExtra("failcause", -1) +
                    ", failreason=" + intent.getStringExtra("failreason") +
                    ", updatesdk_update_info=" + intent.getSerializableExtra("updatesdk_update_info") +
                    " ]";
        }
        return log;
    }

    public static String formatAuthAccount(AuthAccount authAccount) {
        String log = "AuthAccount=";
        if (authAccount == null) {
            log += "[]";
        } else {
            // The token is masked here, but uid, openId and unionId are printed in full.
            log += "[ " +
                    "uid=" + authAccount.getUid() +
                    ", status=" + authAccount.getStatus() +
                    ", displayName=" + authAccount.getDisplayName() +
                    ", gender=" + authAccount.getGender() +
                    ", openId=" + authAccount.getOpenId() +
                    ", unionId=" + authAccount.getUnionId() +
                    ", accessToken=" + maskSecret(authAccount.getAccessToken()) +
                    " ]";
        }
        return log;
    }

    public static String formatPlayer(Player player) {
        String log = "Player=";
        if (player == null) {
            log += "[]";
        } else {
            // The level from getLevel is printed under the key playerLevel; the token is masked,
            // while playerSign, signTs, openIdSign and the ids are printed as returned.
            log += "[ " +
                    "displayName=" + player.getDisplayName() +
                    ", playerId=" + player.getPlayerId() +
                    ", playerLevel=" + player.getLevel() +
                    ", playerSign=" + player.getPlayerSign() +
                    ", signTs=" + player.getSignTs() +
                    ", openId=" + player.getOpenId() +
                    ", openIdSign=" + player.getOpenIdSign() +
                    ", unionId=" + player.getUnionId() +
                    ", accessToken=" + maskSecret(player.getAccessToken()) +
                    " ]";
        }
        return log;
    }

    public static String formatPlayerExtraInfo(PlayerExtraInfo extraInfo) {
        String log = "PlayerExtraInfo=";
        if (extraInfo == null) {
            log += "[]";
        } else {
            // The duration, real-name and adult values are printed as the getters return them, so
            // a missing value shows as "null".
            log += "[ " +
                    "openId=" + extraInfo.getOpenId() +
                    ", playerId=" + extraInfo.getPlayerId() +
                    ", playerDuration=" + extraInfo.getPlayerDuration() +
                    ", isRealName=" + extraInfo.getIsRealName() +
                    ", isAdult=" + extraInfo.getIsAdult() +
                    " ]";
        }
        return log;
    }

    public static String formatIsEnvReadyResult(IsEnvReadyResult isEnvReadyResult) {
        String log = "IsEnvReadyResult=";
        if (isEnvReadyResult == null) {
            log += "[]";
        } else {
            // The status object is printed through its toString after the numeric return code.
            log += "[ " +
                    "returnCode=" + isEnvReadyResult.getReturnCode() +
                    ", country=" + isEnvReadyResult.getCountry() +
                    ", carrierId=" + isEnvReadyResult.getCarrierId() +
                    ", status=" + isEnvReadyResult.getStatus() +
                    " ]";
        }
        return log;
    }

    public static String formatPurchaseIntentResult(PurchaseIntentResult purchaseIntentResult) {
        String log = "PurchaseIntentResult=";
        if (purchaseIntentResult == null) {
            log += "[]";
        } else {
            // An error message that is null appears as "errMsg=null" rather than being left out.
            log += "[ " +
                    "returnCode=" + purchaseIntentResult.getReturnCode() +
                    ", errMsg=" + purchaseIntentResult.getErrMsg() +
                    ", signatureAlgorithm=" + purchaseIntentResult.getSignatureAlgorithm() +
                    ", status=" + purchaseIntentResult.getStatus() +
                    " ]";
        }
        return log;
    }

    public static String formatPurchaseResultInfo(PurchaseResultInfo purchaseResultInfo) {
        String log = "PurchaseResultInfo=";
        if (purchaseResultInfo == null) {
            log += "[]";
        } else {
            // The whole purchase data string and its signature are copied into the text, so this
            // line can grow long and carries the full order contents.
            log += "[ " +
                    "returnCode=" + purchaseResultInfo.getReturnCode() +
                    ", errMsg=" + purchaseResultInfo.getErrMsg() +
                    ", inAppPurchaseData=" + purchaseResultInfo.getInAppPurchaseData() +
                    ", inAppDataSignature=" + purchaseResultInfo.getInAppDataSignature() +
                    ", signatureAlgorithm=" + purchaseResultInfo.getSignatureAlgorithm() +
                    " ]";
        }
        return log;
    }

    public static String formatOwnedPurchasesResult(OwnedPurchasesResult ownedPurchasesResult) {
        String log = "OwnedPurchasesResult=";
        if (ownedPurchasesResult == null) {
            log += "[]";
        } else {
            // The purchase data list is printed through the list's toString, giving for example
            // "[a, b]", or "null" when the result has no list.
            log += "[ " +
                    "returnCode=" + ownedPurchasesResult.getReturnCode() +
                    ", errMsg=" + ownedPurchasesResult.getErrMsg() +
                    ", inAppPurchaseDataList=" + ownedPurchasesResult.getInAppPurchaseDataList() +
                    " ]";
        }
        return log;
    }

    public static String formatConsumeOwnedPurchaseResult(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
        String log = "ConsumeOwnedPurchaseResult=";
        if (consumeOwnedPurchaseResult == null) {
            log += "[]";
        } else {
            // The consumed purchase data and its signature are included verbatim, the same as in
            // formatPurchaseResultInfo.
            log += "[ " +
                    "returnCode=" + consumeOwnedPurchaseResult.getReturnCode() +
                    ", errMsg=" + consumeOwnedPurchaseResult.getErrMsg() +
                    ", consumePurchaseData=" + consumeOwnedPurchaseResult.getConsumePurchaseData() +
                    ", dataSignature=" + consumeOwnedPurchaseResult.getDataSignature() +
                    ", signatureAlgorithm=" + consumeOwnedPurchaseResult.getSignatureAlgorithm() +
                    " ]";
        }
        return log;
    }

    public static String formatApiException(ApiException apiException) {
        String log = "ApiException=";
        if (apiException == null) {
            log += "[]";
        } else {
            // Only the status code is recorded; the exception message and cause are not part of
            // the text.
            log += "[ " +
                    "statusCode=" + apiException.getStatusCode() +
                    " ]";
        }
        return log;
    }

    public static String formatIapApiException(IapApiException iapApiException) {
        String log = "IapApiException=";
        if (iapApiException == null) {
            log += "[]";
        } else {
            // The status object is added after the code and printed through its toString.
            log += "[ " +
                    "statusCode=" + iapApiException.getStatusCode() +
                    ", status=" + iapApiException.getStatus() +
                    " ]";
        }
        return log;
    }
}
