// Stand-in for ShareSDK's listener (a sharing and sign-in service, not served here).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);
    void onError(Platform platform, int action, Throwable throwable);
    void onCancel(Platform platform, int action);
}
