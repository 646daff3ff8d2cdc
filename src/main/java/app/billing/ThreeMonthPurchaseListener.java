/*
 * Starts a Play Billing purchase of the three-month product when a dialog button is clicked. It
 * connects the client shared through BillingManager's static field. On setup code 0, it queries
 * product details with the given manager's query builder and launches the billing flow for each
 * entry whose SKU is the three-month id. The manager's context is cast to Activity for the flow
 * and is also used for error toasts. Setup failures and exceptions thrown while connecting end in
 * a toast.
 */
package app.billing;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Iterator;
import java.util.List;

public class ThreeMonthPurchaseListener implements DialogInterface.OnClickListener {
    /**
     * Source of the SKU query builder and of the context used for toasts and, as an Activity, for
     * the purchase screen.
     */
    public final BillingManager binding;

    public ThreeMonthPurchaseListener(BillingManager binding) {
        this.binding=binding;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {

            // A new connection is started on each click; everything after it happens in callbacks,
            // so the try only guards the start itself.
            BillingManager.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only result code 0 goes on. Any other code shows the debug message as a short
                    // toast and stops.
                    if (billingResult.getResponseCode() == 0) {
                        // The builder is built again for each query, so any change the manager
                        // made to it is picked up here.
                        BillingManager.billingClient.querySkuDetailsAsync(binding.skuQuery.build(), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                // Without code 0 and a non-null list nothing happens and no
                                // message is shown; an empty list simply finds no match.
                                if (billingResult.getResponseCode() == 0 && list != null) {
                                    Iterator<SkuDetails> iter = list.iterator();
                                    while (iter.hasNext()) {
                                        SkuDetails purchase = iter.next();
                                        String prodId = purchase.getSku();
                                        purchase.getPrice();
                                        // The literal's equals makes a null SKU a plain mismatch;
                                        // if several entries match, each one starts a flow.
                                        if ("three_month_3000_scans".equals(prodId)) {
                                            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                                            builder.setSkuDetails(purchase);
                                            BillingFlowParams p= builder.build();
                                            // The cast requires the manager's context to be an
                                            // Activity, which launchBillingFlow needs to show its
                                            // screen.
                                            BillingManager.billingClient.launchBillingFlow((Activity) binding.context, p);
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        Toast.makeText(binding.context, billingResult.getDebugMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }

            });
        }catch (Exception ex){
            ex.printStackTrace();
            // Logs the stack trace, then shows "Error : " followed by the exception message as a
            // long toast.
            Toast.makeText(binding.context, new StringBuilder("Error : ").append(ex.getMessage().toString()).toString(), Toast.LENGTH_LONG).show();
        }

    }


}
