/*
 * Checks the premium and cancel-subscription menu items on the files screen and the scan screen,
 * and how BillingManager records purchases. The dialog tests share helpers: menu selects an item
 * and returns the newest alert dialog, cancelItemVisible rebuilds the options menu so it reflects
 * the stored subscription at that moment, and subscribe marks a subscription through PrefsManager.
 * The purchase test builds no screen. It feeds onPurchasesUpdated with purchases built from JSON,
 * then reads the shared preferences the manager writes.
 */
package app.billing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import app.PrefsManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.brivatro.pdftotext.HostTest;
import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.filemodule.ScannedFilesMainActivity;
import com.brivatro.pdftotext.offlinemodule.OfflinePdfScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class SubscriptionTest extends HostTest {

    /**
     * Marks the first run as accepted before building, so the screen starts without its first-run
     * dialog.
     */
    private ScannedFilesMainActivity filesScreen() {
        firstRunDone();
        return Robolectric.buildActivity(ScannedFilesMainActivity.class).setup().get();
    }

    /**
     * Calls the activity's handler directly with a bare menu item, so no menu is drawn. The test
     * fails if the newest alert dialog is not showing.
     */
    private static AlertDialog menu(Activity activity, int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * A fresh MenuBuilder on every call, so the item's visibility comes only from what
     * onCreateOptionsMenu sets now.
     */
    private static boolean cancelItemVisible(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.CancleSub).isVisible();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * After this the screens treat the user as subscribed, as the later assertions show.
     */
    private void subscribe() {
        PrefsManager.getInstance(app).saveSubscription(1500);
    }

    @Test
    public void purchaseDialogOffersBothPlansAndShowsTheStoreAnswer() {
        ScannedFilesMainActivity activity = filesScreen();
        AlertDialog dialog = menu(activity, R.id.premium);
        assertEquals("Choose a plan:", message(dialog));
        assertEquals("1 month: 1500 pages", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("3 months: 3000 pages", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Close only dismisses the dialog: after the looper runs, no toast has been shown.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        // Both plan buttons reach the billing client. Here it finds no billing service, so each
        // button adds the same unavailable toast and the count goes from 1 to 2.
        menu(activity, R.id.premium).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());

        menu(activity, R.id.premium).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        // Neither failure marks a subscription or starts an activity.
        assertFalse(PrefsManager.getInstance(app).isSubscribed());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void completedPurchaseRecordsItsPlanOnly() throws Exception {
        BillingManager manager = new BillingManager(app);
        SharedPreferences prefs = app.getSharedPreferences("PDFTOTEXT_SHARED_PREF", 0);
        // In the billing library, response code 0 is OK; the 1 used below is a user cancel.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();

        // Three updates that must record nothing: an unknown product, a known product with a
        // non-OK answer, and a known product whose purchase state is 4 rather than 0.
        manager.onPurchasesUpdated(ok, Collections.singletonList(purchase("unknown_plan", 0)));
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(),
                Collections.singletonList(purchase("one_month_fifteen_hundred_scans", 0)));
        manager.onPurchasesUpdated(ok, Collections.singletonList(purchase("three_month_3000_scans", 4)));
        assertFalse(PrefsManager.getInstance(app).isSubscribed());
        assertFalse(prefs.contains("SUB_POINT"));

        // Only an OK answer with a known product in state 0 subscribes; the one-month product
        // writes 1500 to SUB_POINT.
        manager.onPurchasesUpdated(ok, Collections.singletonList(purchase("one_month_fifteen_hundred_scans", 0)));
        assertTrue(PrefsManager.getInstance(app).isSubscribed());
        assertEquals(1500, prefs.getInt("SUB_POINT", 0));

        // A later three-month purchase replaces the count with 3000; it is not added to it, which
        // would give 4500.
        manager.onPurchasesUpdated(ok, Collections.singletonList(purchase("three_month_3000_scans", 0)));
        assertEquals(3000, prefs.getInt("SUB_POINT", 0));
    }

    /**
     * Builds a Purchase from its JSON form, holding only a product id, a purchase state and a
     * fixed token.
     */
    private static Purchase purchase(String sku, int state) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"t\"}", "sig");
    }

    @Test
    public void subscriberSeesTheActiveSubscription() {
        // The subscription is stored before the screen is built, so the premium item opens the
        // active-subscription dialog.
        subscribe();
        AlertDialog dialog = menu(filesScreen(), R.id.premium);
        assertEquals("Premium active", shadowOf(dialog).getTitle().toString());
        assertEquals("Your subscription is active. Thank you!", message(dialog));
    }

    @Test
    public void cancelSubscriptionOpensTheStoreForSubscribersOnly() {
        // The same activity is checked before and after subscribe; only the menu rebuild shows the
        // change.
        ScannedFilesMainActivity activity = filesScreen();
        assertFalse(cancelItemVisible(activity));
        subscribe();
        assertTrue(cancelItemVisible(activity));

        AlertDialog dialog = menu(activity, R.id.CancleSub);
        assertEquals("To cancel, open your subscriptions in the Play Store.", message(dialog));
        // The positive button starts an ACTION_VIEW intent to the store's subscriptions page, with
        // this app's package as the query.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?package=com.brivatro.pdftotext",
                intent.getDataString());
    }

    @Test
    public void scanScreenMenuShowsTheSameDialogs() {
        // The scan screen is built without firstRunDone and answers both menu items the same way
        // as the files screen.
        OfflinePdfScanActivity activity = Robolectric.buildActivity(OfflinePdfScanActivity.class).setup().get();
        assertFalse(cancelItemVisible(activity));
        assertEquals("Go premium", shadowOf(menu(activity, R.id.premium)).getTitle().toString());

        subscribe();
        assertTrue(cancelItemVisible(activity));
        assertEquals("Premium active", shadowOf(menu(activity, R.id.premium)).getTitle().toString());
        AlertDialog cancel = menu(activity, R.id.CancleSub);
        assertEquals("To cancel, open your subscriptions in the Play Store.", message(cancel));
        cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
