package com.nortator.hongzhongmjhd;

import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.udesk.UdeskSDKManager;

import com.nortator.host.ShadowPlatformFunction;
import com.nortator.jniutil.PlatformFunction;
import com.nortator.jniutil.SysUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestBase {
    private static final String LINK = "http://127.0.0.1/room";
    private static final String IMAGE = "http://127.0.0.1/room.png";

    @Test
    public void feedbackOpensTheChatForAnOnlineOrOfflineUser() {
        // The first call uses the feedback user id from the settings. The second blanks that id,
        // which must open the chat as the offline user, as the second nick name shows.
        PlatformFunction.showFeedback();
        idle();
        ShadowPlatformFunction.settings.setProperty("getFeedbackUserId", "");
        PlatformFunction.showFeedback();
        idle();
        List<Intent> chats = started(UdeskSDKManager.ACTION_CHAT);
        // The device's mobile id must appear both as sdkToken and as the third text field.
        String token = SysUtil.getInstance().getMobileID();
        assertEquals(token, chats.get(0).getStringExtra("sdkToken"));
        assertEquals("127.0.0.1", chats.get(0).getStringExtra("domain"));
        assertEquals("在线用户10001@麻将", ((Map<?, ?>) chats.get(0).getSerializableExtra("userInfo")).get("nick_name"));
        assertEquals("离线用户@麻将", ((Map<?, ?>) chats.get(1).getSerializableExtra("userInfo")).get("nick_name"));
        Map<?, ?> fields = (Map<?, ?>) chats.get(0).getSerializableExtra("textFields");
        assertEquals("麻将/1.0/1", fields.get("TextField_1871"));
        assertEquals("hw_official/huawei", fields.get("TextField_1872"));
        assertEquals(token, fields.get("TextField_1873"));
    }

    @Test
    public void sharePageFollowsEachPlatformsRuleAndReportsItsId() {
        agreePolicy();
        // Types 0 to 4 map to Wechat, WechatMoments, QQ, QZone and SinaWeibo, as the asserts below
        // show.
        for (int type = 0; type <= 4; type++) {
            PlatformFunction.sharePage(type, "来打牌", IMAGE, LINK, "房间");
        }
        // An empty text gives neither a share nor a callback, so the loop's five shares plus two
        // of the three calls below make six.
        PlatformFunction.sharePage(0, "", IMAGE, LINK, "房间");
        // An empty link and title fall back: share 5 gets the title 麻将 and the default download
        // url.
        PlatformFunction.sharePage(0, "来打牌", IMAGE, "", "");
        // With checkActivities on, starting an intent that no app handles throws. This QZone share
        // therefore fails and reports onShareFinish[3, false].
        shadowOf(app).checkActivities(true);
        PlatformFunction.sharePage(3, "来打牌", IMAGE, LINK, "房间");
        idle();
        List<Intent> shares = started(Intent.ACTION_SEND);
        assertEquals(6, shares.size());
        assertShare(shares.get(0), "Wechat", "来打牌", "房间", LINK, 4);
        assertEquals(IMAGE, shares.get(0).getStringExtra("imageUrl"));
        // Moments uses the text as the title as well.
        assertShare(shares.get(1), "WechatMoments", "来打牌", "来打牌", LINK, 4);
        assertShare(shares.get(2), "QQ", "来打牌", "房间", LINK, 4);
        assertEquals(LINK, shares.get(2).getStringExtra("titleUrl"));
        assertShare(shares.get(3), "QZone", "来打牌", "房间", LINK, 4);
        assertEquals(LINK, shares.get(3).getStringExtra("titleUrl"));
        // Weibo appends the link to the text and sends no url, as an image share of type 2: 来打牌
        // plus LINK becomes the whole text.
        assertShare(shares.get(4), "SinaWeibo", "来打牌" + LINK, "房间", "", 2);
        assertShare(shares.get(5), "Wechat", "来打牌", "麻将", "http://127.0.0.1:8080/download", 4);
        assertEquals(Arrays.asList("onShareFinish[0, true]", "onShareFinish[1, true]", "onShareFinish[2, true]",
                "onShareFinish[3, true]", "onShareFinish[4, true]", "onShareFinish[0, true]", "onShareFinish[3, false]"), received);
    }

    @Test
    public void shareImageRecompressesALocalFileOrPassesAUrl() throws Exception {
        agreePolicy();
        File picture = picture("table.png");
        File notPicture = new File(app.getCacheDir(), "missing/table.png");
        // A local picture is shared by path, a URL is passed as imageUrl, and a missing file fails
        // with a toast and no callback.
        PlatformFunction.shareImage(1, picture.getPath(), 0);
        PlatformFunction.shareImage(4, IMAGE, 1);
        PlatformFunction.shareImage(0, notPicture.getPath(), 0);
        idle();
        List<Intent> shares = started(Intent.ACTION_SEND);
        assertEquals(2, shares.size());
        assertEquals("WechatMoments", shares.get(0).getStringExtra("platform"));
        assertEquals(picture.getPath(), shares.get(0).getStringExtra("imagePath"));
        assertEquals(2, shares.get(0).getIntExtra("shareType", 0));
        // After the share the picture file starts with 0xFF, the first byte of a JPEG, so it was
        // rewritten in place.
        assertEquals((byte) 0xFF, Files.readAllBytes(picture.toPath())[0]);
        assertEquals("SinaWeibo", shares.get(1).getStringExtra("platform"));
        assertEquals(IMAGE, shares.get(1).getStringExtra("imageUrl"));
        assertEquals("哎呀，分享失败了，请您重新分享吧", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("onShareFinish[1, true]", "onShareFinish[4, true]"), received);
    }

    @Test
    public void shareMiniSharesTheReleaseMiniProgramToAWeChatSession() {
        agreePolicy();
        PlatformFunction.shareMini("gh_0001", "pages/room?id=1", "来打牌", IMAGE, LINK, "房间");
        idle();
        Intent share = started(Intent.ACTION_SEND).get(0);
        assertShare(share, "Wechat", "来打牌", "房间", LINK, 11);
        assertEquals("gh_0001", share.getStringExtra("wxUserName"));
        assertEquals("pages/room?id=1", share.getStringExtra("wxPath"));
        assertEquals(0, share.getIntExtra("wxMiniProgramType", -1));
        assertEquals(Arrays.asList("onShareFinish[0, true]"), received);
    }

    @Test
    public void weChatAuthReportsTheTokensOrAFailure() throws Exception {
        agreePolicy();
        PlatformFunction.doWeChatAuth();
        idle();
        assertTrue(received.get(0), received.get(0).matches("onAuthFinish\\[[-0-9a-f]{36}, [-0-9a-f]{36}, [-0-9a-f]{36}, false\\]"));
        Platform.userCancelsSignIn = true;
        PlatformFunction.doWeChatAuth();
        idle();
        assertEquals("onAuthFinish[, , , true]", received.get(1));

        launch();
        ShadowPlatformFunction.settings.setProperty("getWXAppSecret", "");
        agreePolicy();
        PlatformFunction.doWeChatAuth();
        idle();
        assertEquals(Arrays.asList("onAuthFinish[, , , true]"), received);
    }

    private static void assertShare(Intent share, String platform, String text, String title, String url, int type) {
        assertEquals(platform, share.getStringExtra("platform"));
        assertEquals(text, share.getStringExtra("text"));
        assertEquals(title, share.getStringExtra("title"));
        assertEquals(url, share.getStringExtra("url"));
        assertEquals(type, share.getIntExtra("shareType", 0));
    }
}
