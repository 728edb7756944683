// Stand-in for ShareSDK's WechatMoments platform (a sharing service, not served here): its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
