// Stand-in for Huawei's signed-in account (a sign-in service, not rebuilt here): read from the
// sign-in screen's answer.
package com.huawei.hms.support.account.result;

import android.os.Bundle;

public class AuthAccount {
    private final Bundle answer;

    public AuthAccount(Bundle answer) {
        this.answer = answer;
    }

    public String getUid() { return answer.getString("uid"); }
    public int getStatus() { return answer.getInt("status"); }
    public String getDisplayName() { return answer.getString("displayName"); }
    public int getGender() { return answer.getInt("gender"); }
    public String getOpenId() { return answer.getString("openId"); }
    public String getUnionId() { return answer.getString("unionId"); }
    public String getAccessToken() { return answer.getString("accessToken"); }
}
