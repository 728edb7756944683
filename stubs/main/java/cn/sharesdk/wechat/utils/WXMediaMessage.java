// Stand-in for WeChat's message (a sharing service, not served here).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
