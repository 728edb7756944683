/*
 * Drives the HMS login and payment flows as the native game would. Each sign-in or cashier
 * activity that is started gets answered with a result intent. The tests check what reaches the
 * recorded callbacks and which toasts appear. Purchases are registered on IapClient before the
 * cashier answers. The base class clears owned purchases and sign-in state before each test, so
 * they do not carry over.
 */
package com.nortator.hongzhongmjhd;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.nortator.sdk.hw.HwSdkConfig;
import com.nortator.sdk.hw.HwSdkUtil;
import com.nortator.sdk.hw.agent.HMSAgent;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class HwSdkTest extends AppTestBase {
    /**
     * Start of every expected login report, up to the three flags that each case appends.
     */
    private static final String LOGIN = "onLoginComplete[YOUR_HUAWEI_APP_ID, YOUR_HUAWEI_CP_ID, p1, 3, ps1, 1700000000, open1, os1, at1, ";
    /**
     * A cancelled payment reports empty data, signature and type, with false.
     */
    private static final String CANCELLED = "onPayComplete[, , , false]";

    @Before
    public void agree() {
        agreePolicy();
    }

    /** Runs the request as the native game does and answers it as the SDK's screen would. */
    private void answer(Runnable request, String action, int requestCode, Intent answer) {
        request.run();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Other activities may have been started for a result earlier; they are skipped until one
        // with the wanted action appears.
        while (!action.equals(started.intent.getAction())) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(requestCode, started.requestCode);
        // RESULT_OK is sent even for a null answer, so the code under test must tell success from
        // the missing data.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer);
        idle();
    }

    private void signIn(String playerId, Boolean realName, Boolean adult) {
        Intent account = new Intent().putExtra("openId", "open1").putExtra("accessToken", "at1")
                .putExtra("playerId", playerId).putExtra("level", 3).putExtra("playerSign", "ps1")
                .putExtra("signTs", "1700000000").putExtra("openIdSign", "os1");
        // Without realName, the account carries neither flag.
        if (realName != null) account.putExtra("isRealName", realName).putExtra("isAdult", adult);
        answer(HwSdkUtil::doSdkLogin, AccountAuthService.ACTION_SIGN_IN, 1000, account);
    }

    private void pay(String paidToken, boolean cashierAnswers) {
        // The purchase JSON, its signature and its algorithm are what a later paid report carries.
        if (paidToken != null) IapClient.setPaidPurchase("{\"token\":\"" + paidToken + "\"}", "sig-" + paidToken, "SHA256WithRSA", paidToken);
        answer(() -> HwSdkUtil.doSdkPay("coins_60", 0, "payload"), IapClient.ACTION_CASHIER, 1001, cashierAnswers ? new Intent() : null);
    }

    private static String paid(String token) {
        // paid("t1") is onPayComplete with the Base64 of the purchase JSON, "sig-t1",
        // "SHA256WithRSA" and true.
        String data = "{\"token\":\"" + token + "\"}";
        return "onPayComplete[" + Base64.getEncoder().encodeToString(data.getBytes()) + ", sig-" + token + ", SHA256WithRSA, true]";
    }

    @Test
    public void signInReportsThePlayerWithItsRealNameFlagsOrShowsAToast() {
        signIn("p1", true, true);
        signIn("p1", true, false);
        signIn("p1", false, false);
        signIn("p1", null, null);
        // Traced: (true, true) gives true, false, false; (true, false) gives true, true, false;
        // (false, false) gives false, true, false; no flags gives true, false, false.
        assertEquals(Arrays.asList(LOGIN + "true, false, false]", LOGIN + "true, true, false]",
                LOGIN + "false, true, false]", LOGIN + "true, false, false]"), received);
        answer(HwSdkUtil::doSdkLogin, AccountAuthService.ACTION_SIGN_IN, 1000, null);
        assertEquals("账号登录失败", ShadowToast.getTextOfLatestToast());
        signIn(null, true, true);
        assertEquals("游戏登录失败", ShadowToast.getTextOfLatestToast());
        // The four successes come first, so the two failures start at index 4.
        assertEquals(Arrays.asList("onLoginFailed[]", "onLoginFailed[]"), received.subList(4, received.size()));
    }

    @Test
    public void payReportsACancelOrThePaidOrderAndRestoresWhenOwnedOrUnanswered() {
        pay(null, true);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        pay("t1", true);
        pay("t1", true);
        pay(null, false);
        // The second t1 payment reports the owned purchase again, and the unanswered cashier still
        // reports t1 because t1 stays owned.
        assertEquals(Arrays.asList(CANCELLED, paid("t1"), paid("t1"), paid("t1")), received);
    }

    @Test
    public void deliverConsumesThePurchase() {
        pay("t2", true);
        HwSdkUtil.doSdkDeliver("t2");
        HwSdkUtil.doSdkRestore();
        idle();
        // After delivery t2 is no longer owned, so restore adds nothing to the one payment report.
        assertEquals(Collections.singletonList(paid("t2")), received);
    }

    @Test
    public void restoreReportsEachOwnedPurchase() {
        pay("t3", true);
        pay("t4", true);
        // Cleared so that only restore's reports remain, in the order the purchases were made.
        received.clear();
        HwSdkUtil.doSdkRestore();
        idle();
        assertEquals(Arrays.asList(paid("t3"), paid("t4")), received);
    }

    /** The SDK stand-ins take any activity, so this reads the one each service would run against. */
    @Test
    public void servicesRunOnTheRecreatedActivity() throws Exception {
        activity = controller.recreate().get();
        for (Object service : new Object[] {HMSAgent.getStartupApi(), HMSAgent.getLoginApi(), HMSAgent.getPayApi()}) {
            // Reads each service's private thisActivity field by name, so renaming that field
            // breaks this test.
            Field field = service.getClass().getDeclaredField("thisActivity");
            field.setAccessible(true);
            assertSame(activity, field.get(service));
        }
    }

    @Test
    public void appAndPayIdsAreTheConfiguredOnes() {
        assertEquals(HwSdkConfig.APP_ID, HwSdkUtil.doSdkGetAppId());
        assertEquals(HwSdkConfig.PAY_ID, HwSdkUtil.doSdkGetPayId());
    }
}
