package app.billing;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import c.a.a.a.e_2;
import c.a.a.a.f;
import c.a.a.a.g;
import c.a.a.a.l;
import c.a.a.a.n;

import java.util.Iterator;
import java.util.List;

/**
 * Dialog button handler for the "one_month_fifteen_hundred_scans" product. It ignores which dialog
 * or button fired it.
 */
public class OneMonthPurchaseListener implements DialogInterface.OnClickListener {
    public final BillingManager binding;

    public OneMonthPurchaseListener(BillingManager binding) {
        this.binding = binding;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {

            BillingManager.billingClient.e(new e_2() {
                @Override
                public void b(g billingResult) {
                    // Only result code 0 goes on. Any other code shows billingResult.b as a short
                    // toast and stops.
                    if (billingResult.a == 0) {
                        BillingManager.billingClient.d(binding.skuQuery.a(), new n() {
                            @Override
                            public void a(g billingResult, List<l> list) {
                                // A non-zero code or a null list ends here without a toast. An
                                // empty list does nothing.
                                if (billingResult.a == 0 && list != null) {
                                    Iterator<l> iter = list.iterator();
                                    while (iter.hasNext()) {
                                        l purchase = iter.next();
                                        String prodId = purchase.b();
                                        purchase.a();
                                        // Each item with this product id gets its own call, so two
                                        // matching items mean two calls.
                                        if ("one_month_fifteen_hundred_scans".equals(prodId)) {
                                            f.a_2 builder = f.a();
                                            builder.b(purchase);
                                            f p = builder.a();
                                            // binding.context must be an Activity, or the cast
                                            // throws.
                                            BillingManager.billingClient.b((Activity) binding.context, p);
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        Toast.makeText(binding.context, billingResult.b.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Left empty, so this callback changes nothing.
                @Override
                public void a() {
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // Covers only exceptions thrown while making the first call.
            Toast.makeText(binding.context, c.a.b.a.a_2.g("Error : ").append(ex.getMessage().toString()).toString(), Toast.LENGTH_LONG).show();
        }

    }
}
