// Stand-in for a ShareSDK platform (a sharing and sign-in service, not served here): share hands the
// content to the platform's app as an ACTION_SEND intent; showUser is a plain WeChat sign-in that
// makes a new token with the platform's AppId and AppSecret, or is cancelled when a test has set
// userCancelsSignIn.
package cn.sharesdk.framework;

import android.os.Bundle;
import android.content.Intent;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    /** Set by a test: the user backs out of the next sign-in screen. */
    public static boolean userCancelsSignIn;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        HashMap<String, Object> info = ShareSDK.getDevInfo(name);
        return info == null ? -1 : Integer.parseInt(String.valueOf(info.get("Id")));
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (ShareSDK.getDevInfo(name) == null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " has no dev info"));
            return;
        }
        try {
            ShareSDK.startActivity(new Intent(Intent.ACTION_SEND).putExtra("platform", name).putExtras(params.values));
        } catch (RuntimeException e) {
            listener.onError(this, ACTION_SHARE, e);
            return;
        }
        // Completion is reported on the caller's thread as soon as the intent starts, whereas
        // ShareSDK reports once the platform answers.
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public void showUser(String account) {
        HashMap<String, Object> info = ShareSDK.getDevInfo(name);
        if (info == null || isEmpty(info.get("AppId")) || isEmpty(info.get("AppSecret"))) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " has no AppId or AppSecret"));
            return;
        }
        if (userCancelsSignIn) {
            userCancelsSignIn = false;
            listener.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        // ShareSDK gets its tokens from the platform's server, but here both are random UUIDs. The
        // openid is a name-based UUID of the AppId and token, so each sign-in gives new values.
        db.put("token", UUID.randomUUID().toString());
        db.put("refresh_token", UUID.randomUUID().toString());
        db.put("openid", UUID.nameUUIDFromBytes((info.get("AppId") + "/" + db.get("token")).getBytes()).toString());
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }

    public static class ShareParams {
        final Bundle values = new Bundle();

        public void setText(String text) { values.putString("text", text); }
        public void setTitle(String title) { values.putString("title", title); }
        public void setTitleUrl(String titleUrl) { values.putString("titleUrl", titleUrl); }
        public void setUrl(String url) { values.putString("url", url); }
        public void setImageUrl(String imageUrl) { values.putString("imageUrl", imageUrl); }
        public void setImagePath(String imagePath) { values.putString("imagePath", imagePath); }
        public void setShareType(int shareType) { values.putInt("shareType", shareType); }
        public void setWxUserName(String wxUserName) { values.putString("wxUserName", wxUserName); }
        public void setWxPath(String wxPath) { values.putString("wxPath", wxPath); }
        public void setWxMiniProgramType(int type) { values.putInt("wxMiniProgramType", type); }
        public void setWxWithShareTicket(boolean withTicket) { values.putBoolean("wxWithShareTicket", withTicket); }
    }
}
