// Stand-in for Huawei's in-app payment client (a billing service, not rebuilt here). It answers
// unpaid: the cashier's answer is "cancelled" unless a test's own call to setPaidPurchase has set a
// paid purchase, which is then held as owned until it is consumed.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    public static final String ACTION_CASHIER = "com.huawei.hms.iap.CASHIER";
    /** Each purchase is {data, signature, algorithm, token}. */
    private static String[] paid;
    private static final List<String[]> owned = new ArrayList<>();

    public static void setPaidPurchase(String data, String signature, String algorithm, String token) {
        paid = new String[] {data, signature, algorithm, token};
    }

    /**
     * Always succeeds here, unlike HMS, which fails when no account is signed in.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.success(new IsEnvReadyResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent cashier = new Intent(ACTION_CASHIER)
                .putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.success(new PurchaseIntentResult(new Status(0, cashier)));
    }

    /**
     * Reads nothing from the intent but its null check, whereas HMS parses the cashier's extras.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(-1, null);
        }
        String[] purchase = paid;
        paid = null;
        if (purchase == null) {
            return new PurchaseResultInfo(60000, null);
        }
        if (find(purchase[3]) != null) {
            return new PurchaseResultInfo(60051, null);
        }
        owned.add(purchase);
        return new PurchaseResultInfo(0, purchase);
    }

    /**
     * The request's price type is ignored and every owned purchase is returned, whereas HMS
     * returns only purchases of that type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.success(new OwnedPurchasesResult(owned));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        String[] purchase = find(req.getPurchaseToken());
        if (purchase == null) {
            return Task.failure(new IapApiException(new Status(60052, null)));
        }
        owned.remove(purchase);
        return Task.success(new ConsumeOwnedPurchaseResult(purchase));
    }

    private static String[] find(String token) {
        for (String[] purchase : owned) {
            if (purchase[3].equals(token)) {
                return purchase;
            }
        }
        return null;
    }
}
