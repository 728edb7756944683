// The native game's stand-in (the game's native library is not here): a Robolectric shadow of
// PlatformFunction's native methods. Getters answer from game.properties; each callback is recorded,
// with its arguments, in received.
package com.nortator.host;

import com.nortator.jniutil.PlatformFunction;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PlatformFunction.class)
public class ShadowPlatformFunction {
    public static final Properties settings = new Properties();
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    static {
        try (InputStreamReader in = new InputStreamReader(
                ShadowPlatformFunction.class.getResourceAsStream("/game.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each call adds one string to received, e.g. record("onShareFinish", 2, true) adds
     * "onShareFinish[2, true]" in place of PlatformFunction's own code.
     */
    static void record(String name, Object... args) {
        received.add(name + Arrays.asList(args));
    }

    @Implementation protected static void onFinish(boolean success) { record("onFinish", success); }
    @Implementation protected static void onShareFinish(int socialType, boolean isSuccess) { record("onShareFinish", socialType, isSuccess); }
    @Implementation protected static void onAuthFinish(String accessToken, String refreshToken, String loginName, boolean isFail) { record("onAuthFinish", accessToken, refreshToken, loginName, isFail); }
    @Implementation protected static void onSaveSchemesData(String schemes, String projectSource) { record("onSaveSchemesData", schemes, projectSource); }
    @Implementation protected static void onLaunchAppParams(String paramsJsonStr) { record("onLaunchAppParams", paramsJsonStr); }
    /**
     * Each getter answers the game.properties value stored under its own method name, or null when
     * the file lacks that key, instead of running PlatformFunction's own method.
     */
    @Implementation protected static String getChannelGroupType() { return settings.getProperty("getChannelGroupType"); }
    @Implementation protected static String getChannelType() { return settings.getProperty("getChannelType"); }
    @Implementation protected static String getFeedbackUserId() { return settings.getProperty("getFeedbackUserId"); }
    @Implementation protected static String getWXAppId() { return settings.getProperty("getWXAppId"); }
    @Implementation protected static String getWXAppSecret() { return settings.getProperty("getWXAppSecret"); }
    @Implementation protected static String getQQAppId() { return settings.getProperty("getQQAppId"); }
    @Implementation protected static String getQQAppKey() { return settings.getProperty("getQQAppKey"); }
    @Implementation protected static String getSinaAppId() { return settings.getProperty("getSinaAppId"); }
    @Implementation protected static String getSinaAppSecret() { return settings.getProperty("getSinaAppSecret"); }
    @Implementation protected static String getDefaultRedirectLink() { return settings.getProperty("getDefaultRedirectLink"); }
    @Implementation protected static String getUdeskDomain() { return settings.getProperty("getUdeskDomain"); }
    @Implementation protected static String getUdeskAppKey() { return settings.getProperty("getUdeskAppKey"); }
    @Implementation protected static String getUdeskAppId() { return settings.getProperty("getUdeskAppId"); }
}
