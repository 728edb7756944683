// Stand-in for Huawei's sign-in service (a sign-in service, not rebuilt here): its intent opens the
// sign-in screen, whose answer comes back as an activity result.
package com.huawei.hms.support.account.service;

import android.content.Intent;

public class AccountAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
