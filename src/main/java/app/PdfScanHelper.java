/*
 * Gathers what several screens need around a conversion: subscription and first-run dialogs,
 * storage checks and a permission request, a cached page allowance, toasts, and a grey-scale pass
 * over a rendered page. The first-run dialog leads straight into requestStoragePermission, which
 * needs the context to be an Activity. refreshLimit must run before getLimit returns the stored
 * count rather than 0 or an older value.
 */
package app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.billing.BillingManager;
import app.billing.NoOpClickListener;
import app.billing.OneMonthPurchaseListener;
import app.billing.ThreeMonthPurchaseListener;

import com.brivatro.pdftotext.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The screens' shared helper: the subscription and first-run dialogs, storage checks and the
 * permission request, the page allowance (limit), messages, and the page image's preparation for
 * text recognition.
 */
public class PdfScanHelper {
    public final Context context;
    /**
     * A copy of PAGES_LEFT; setLimit changes only this copy, never the stored value.
     */
    public int limit;
    public File scanFolder;

    public PdfScanHelper(Context context) {
        this.context = context;
    }

    public Dialog premiumDialog() {
        return new AlertDialog.Builder(context).setTitle(R.string.subscribed_title)
                .setMessage(R.string.subscribed_message).setPositiveButton(R.string.close, null).create();
    }

    public Dialog purchaseDialog() {
        // A new BillingManager is built each time this dialog is made, and all three button
        // listeners get that same one.
        BillingManager billing = new BillingManager(context);
        return new AlertDialog.Builder(context).setTitle(R.string.purchase_title).setMessage(R.string.purchase_message)
                .setPositiveButton(R.string.one_month, new OneMonthPurchaseListener(billing))
                .setNeutralButton(R.string.three_month, new ThreeMonthPurchaseListener(billing))
                .setNegativeButton(R.string.close, new NoOpClickListener(billing)).create();
    }

    public Dialog cancelSubscriptionDialog(final Activity activity) {
        // The button starts a view intent from the given activity, aimed at the store's
        // subscriptions page with this app's package name in the query.
        return new AlertDialog.Builder(activity).setTitle(R.string.cancelsub).setMessage(R.string.cancelsub_message)
                .setPositiveButton(R.string.open_store, (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName()))))
                .setNegativeButton(R.string.close, null).create();
    }

    /**
     * Accepting writes FIRST_TIME false and asks for the storage permissions.
     */
    public Dialog firstRunDialog() {
        return new AlertDialog.Builder(context).setTitle(R.string.firstrun_title).setMessage(R.string.firstrun_message)
                .setCancelable(false).setPositiveButton(R.string.firstrun_accept, (dialog, which) -> {
                    // Mode 0 is MODE_PRIVATE. The flag is written before the permission request,
                    // whatever the user then answers to that request.
                    context.getSharedPreferences(PrefsManager.PREFS_NAME, 0).edit().putBoolean("FIRST_TIME", false).apply();
                    requestStoragePermission();
                }).create();
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean hasStoragePermission() {
        // Both permissions must be granted; if either is missing the result is false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission() {
        // Request code 400 marks the answer that reaches the activity's
        // onRequestPermissionsResult. The cast throws ClassCastException when context is not an
        // Activity.
        ActivityCompat.requestPermissions((Activity) context, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 400);
    }

    /**
     * The subscription gate: every user who has not subscribed is in the trial.
     */
    public boolean isInTrial() {
        return !PrefsManager.getInstance(context).isSubscribed();
    }

    public void setScanFolder(File folder) {
        this.scanFolder = folder;
    }

    /**
     * Reads the stored page count, 100 when none is stored yet.
     */
    public void refreshLimit() {
        PrefsManager prefs = PrefsManager.getInstance(context);
        // contains() tells an unset key apart from a stored 0, so a user who has spent every page
        // gets 0 rather than a fresh 100.
        limit = prefs.hasStoredPoints() ? prefs.getStoredPoints() : 100;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows message in the given colours; callable from any thread.
     */
    public void showMessage(final String message, final int textColor, final int backgroundColor) {
        // The TextView and Toast are built inside the posted block, so they are always made on the
        // main thread, whichever thread called.
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView view = new TextView(context);
            view.setText(message);
            view.setTextColor(textColor);
            view.setBackgroundColor(backgroundColor);
            view.setPadding(32, 24, 32, 24);
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        });
    }

    /**
     * Prepares a page for recognition: lays it over white (what the page leaves transparent comes
     * out white) and turns it to grey.
     */
    public static Bitmap preprocess(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // The weights sum to 1000, so grey stays within 0 to 255. For example, red 200, green
            // 100 and blue 50 give 124200 / 1000 = 124.
            int grey = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
            // Blends toward white by alpha, using integer division. Alpha 255 keeps 124, alpha 0
            // gives 255, and alpha 128 gives 255 - 131 * 128 / 255 = 255 - 65 = 190. Every output
            // pixel is fully opaque.
            grey = 255 - (255 - grey) * Color.alpha(pixel) / 255;
            pixels[i] = Color.rgb(grey, grey, grey);
        }
        // The result is a new ARGB_8888 bitmap; the input bitmap is not changed.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * The file's text, or "" when it can't be read.
     */
    public String readText(File file) {
        try {
            // The whole file is read into memory and decoded with the platform's default charset.
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return "";
        }
    }
}
