/*
 * Receives the store's purchase updates and saves a completed purchase of either known plan as a
 * subscription in PrefsManager. The constructor builds the billing client with this object as its
 * listener and prepares a query for the two subscription IDs. Neither connecting the client nor
 * running the query happens here.
 */
package app.billing;

import android.content.Context;

import app.PrefsManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.List;

/**
 * The store's billing client and the query for the two subscription plans. A purchase that the
 * store reports as completed is recorded with the pages of its plan.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * The field is static, so each new BillingManager replaces the client built by an earlier one.
     */
    public static BillingClient billingClient;

    public final Context context;
    public final SkuDetailsParams.Builder skuQuery;

    public BillingManager(Context context) {
        this.context = context;
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        skuQuery = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList("one_month_fifteen_hundred_scans", "three_month_3000_scans"))
                .setType(BillingClient.SkuType.SUBS);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A failed or cancelled result, or an OK result with no purchase list, saves nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // A pending purchase is skipped; nothing is saved until the store reports it as
            // PURCHASED.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // A known ID maps to 1500 or 3000 pages, and unknown IDs are ignored. When one
            // purchase lists both IDs, the one later in its list sets SUB_POINT.
            for (String sku : purchase.getSkus()) {
                if ("one_month_fifteen_hundred_scans".equals(sku)) {
                    PrefsManager.getInstance(context).saveSubscription(1500);
                } else if ("three_month_3000_scans".equals(sku)) {
                    PrefsManager.getInstance(context).saveSubscription(3000);
                }
            }
        }
    }
}
