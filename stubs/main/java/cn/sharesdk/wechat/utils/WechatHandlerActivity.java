// Stand-in for ShareSDK's WeChat handler (a sharing service, not served here): WeChat starts it with
// a request in the intent's extras; a show-message request that holds an app-extend object carries
// its extInfo.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_REQUEST = "wx_request";
    public static final String REQUEST_SHOW_MESSAGE = "show_message";
    public static final String EXTRA_EXT_INFO = "wx_ext_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (REQUEST_SHOW_MESSAGE.equals(intent.getStringExtra(EXTRA_REQUEST))) {
            WXMediaMessage message = new WXMediaMessage();
            if (intent.hasExtra(EXTRA_EXT_INFO)) {
                WXAppExtendObject object = new WXAppExtendObject();
                object.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
                message.mediaObject = object;
            }
            onShowMessageFromWXReq(message);
        }
        finish();
    }

    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }
}
