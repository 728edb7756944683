// Stand-in for WeChat's app-extend object (a sharing service, not served here).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
