// Stand-in for Huawei's account sign-in (a sign-in service, not rebuilt here): the sign-in screen's
// answer, given back to the host as an activity result, carries the account in its extras.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /** The extras of the last answer that held an account: the signed-in account. */
    public static Bundle signedIn;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            return Task.failure(new ApiException(2001));
        }
        signedIn = data.getExtras();
        return Task.success(new AuthAccount(signedIn));
    }
}
