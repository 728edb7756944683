/*
 * When WeChat asks to show a message carrying an app-extend object, its extInfo goes to
 * PlatformFunction as launch parameters and the app's launch activity is started.
 */
package com.nortator.hongzhongmjhd.huawei.wxapi;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.nortator.jniutil.PlatformFunction;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message) {
        // Other message types and null messages are ignored.
        if (message != null && message.mediaObject != null && (message.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject)message.mediaObject;
            PlatformFunction.onLaunchAppParamsResult(obj.extInfo);
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
    }
}
