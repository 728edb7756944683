// Stand-in for the Udesk customer-service SDK (not served here): it keeps the account and opens the
// chat screen with an intent that carries the account, the user's token, user info and text fields.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    public static final String ACTION_CHAT = "cn.udesk.CHAT";
    private static final UdeskSDKManager instance = new UdeskSDKManager();
    private String domain;
    private String appKey;
    private String appId;

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void initApiKey(Context context, String domain, String appKey, String appId) {
        this.domain = domain;
        this.appKey = appKey;
        this.appId = appId;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        context.startActivity(new Intent(ACTION_CHAT)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("domain", domain)
                .putExtra("appId", appId)
                .putExtra("sdkToken", sdkToken)
                .putExtra("userInfo", config.userInfo)
                .putExtra("textFields", config.textFields));
    }
}
