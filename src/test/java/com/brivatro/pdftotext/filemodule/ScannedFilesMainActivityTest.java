/*
 * Drives the scanned-files screen through its lifecycle under Robolectric: the first-run dialog,
 * the answer to the storage permission request, the page allowance reset on each resume, the list
 * of modes and output folders, the drawer, the options menu and the review request. build runs the
 * activity up to resumed; start does the same after marking the first run accepted, so no dialog
 * comes first. Allowance checks write PAGES_LEFT, SUBSCRIBED and SUB_POINT straight to the shared
 * preferences. They then trigger a permission answer or a resume and read the result back through
 * PrefsManager.
 */
package com.brivatro.pdftotext.filemodule;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.LanguageAdapter;
import app.PrefsManager;
import app.prisario.ScannedFileInfo;
import com.brivatro.pdftotext.HostTest;
import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.offlinemodule.OfflinePdfScanActivity;
import com.brivatro.pdftotext.showfilesmodule.FileShowActivity;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.model.ReviewErrorCode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ScannedFilesMainActivityTest extends HostTest {
    private static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    private SharedPreferences prefs() {
        return app.getSharedPreferences("PDFTOTEXT_SHARED_PREF", 0);
    }

    private static ActivityController<ScannedFilesMainActivity> build() {
        return Robolectric.buildActivity(ScannedFilesMainActivity.class).setup();
    }

    private ScannedFilesMainActivity start() {
        firstRunDone();
        return build().get();
    }

    private int pages() {
        return PrefsManager.getInstance(app).getStoredPoints();
    }

    private CharSequence latestAlertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    @Test
    public void firstRunDialogOnEveryResumeUntilAcceptedThenAsksForStorage() {
        // The first run is not marked as accepted: the first-run dialog shows and folder loading
        // has not started.
        var c = build();
        var first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        assertFalse(c.get().viewModel.folders.hasObservers());
        // Each resume builds a new dialog rather than showing the old one again.
        c.pause().resume();
        var second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        // Accepting stores FIRST_TIME false and asks for both storage permissions with request
        // code 400.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(prefs().getBoolean("FIRST_TIME", true));
        var request = shadowOf(c.get()).getLastRequestedPermission();
        assertEquals(400, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
    }

    @Test
    public void permissionAnswerLoadsFoldersAndSetsAllowance() {
        // One output folder, so the list has something to load once folders are observed.
        new File(STORAGE, "pdf_to_text_offline/pdf_to_textfile/doc").mkdirs();
        var a = build().get();
        // An answer with either permission denied starts no loading and writes no allowance.
        a.onRequestPermissionsResult(400, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        a.onRequestPermissionsResult(400, PERMS, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertFalse(a.viewModel.folders.hasObservers());
        assertFalse(prefs().contains("PAGES_LEFT"));
        // The cases trace the allowance rule. No stored count gives 3. A non-subscriber keeps 42
        // and 0. A subscriber at 0 and any user at -2 get 100. A subscriber holding 150 gets 3.
        assertEquals(3, answer(a, null, false)); // new user
        // Loading runs on a worker thread, so the adapter appears some time after the first full
        // grant.
        waitFor(() -> a.fileAdapter != null);
        assertEquals(42, answer(a, 42, false));
        assertEquals(0, answer(a, 0, false)); // out of pages in the trial
        assertEquals(100, answer(a, 0, true));
        assertEquals(100, answer(a, -2, false));
        assertEquals(3, answer(a, 150, true));
    }

    /**
     * clear wipes every key first, FIRST_TIME included, so each call starts from SUBSCRIBED alone,
     * plus PAGES_LEFT when stored is not null.
     */
    private int answer(ScannedFilesMainActivity a, Integer stored, boolean subscribed) {
        var edit = prefs().edit().clear().putBoolean("SUBSCRIBED", subscribed);
        (stored == null ? edit : edit.putInt("PAGES_LEFT", stored)).commit();
        a.onRequestPermissionsResult(400, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        return pages();
    }

    @Test
    public void resumeResetsAllowance() {
        firstRunDone();
        var c = build();
        // The first resume, with only FIRST_TIME stored, leaves 100 pages.
        assertEquals(100, pages());
        // Cases as (stored, subscribed, SUB_POINT) and result: (0, no, 0) gives 0, (150, no, 0)
        // gives 0, (3, yes, 50) gives 50, (3, yes, 0) gives 100, and (3, yes, 150) gives 0.
        assertEquals(0, resume(c, 0, false, 0)); // out of pages in the trial
        assertEquals(0, resume(c, 150, false, 0)); // over 100
        assertEquals(50, resume(c, 3, true, 50));
        assertEquals(100, resume(c, 3, true, 0));
        assertEquals(0, resume(c, 3, true, 150));
        // After the build and five resumes, groups still has a single observer, so resuming does
        // not add observers.
        SafeIterableMap<?, ?> observers = ReflectionHelpers.getField(c.get().viewModel.groups, "mObservers");
        assertEquals(1, observers.size());
        // Without write permission, a resume leaves the stored 7 as it is and asks for permissions
        // again with code 400.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        assertEquals(7, resume(c, 7, true, 50));
        assertEquals(400, shadowOf(c.get()).getLastRequestedPermission().requestCode);
    }

    /**
     * Unlike answer, nothing is cleared here, so FIRST_TIME and the keys from earlier calls stay.
     */
    private int resume(ActivityController<ScannedFilesMainActivity> c, int stored, boolean subscribed, int subPoint) {
        prefs().edit().putInt("PAGES_LEFT", stored).putBoolean("SUBSCRIBED", subscribed).putInt("SUB_POINT", subPoint).commit();
        c.pause().resume();
        return pages();
    }

    @Test
    public void listsOutputFoldersByModeAndOpensOne() throws IOException {
        File root = new File(STORAGE, "pdf_to_text_offline");
        // Two mode folders with one output folder each, plus a plain file that must not be listed
        // as an output folder.
        File report = new File(root, "image_n_text/report");
        report.mkdirs();
        new File(root, "pages_to_texts/letter").mkdirs();
        write(new File(root, "pages_to_texts/notes.txt"), "not a folder");
        var a = start();
        // Waits for two groups, then idles once more so the rows are laid out before they are
        // read.
        waitFor(() -> a.fileAdapter != null && a.fileAdapter.getItemCount() == 2);
        shadowOf(getMainLooper()).idle();
        RecyclerView list = a.binding.recyclerView;
        assertEquals(List.of("image_n_text", "pages_to_texts"), texts(list, R.id.txtParentHeader));
        RecyclerView first = list.getChildAt(0).findViewById(R.id.rvChild);
        assertEquals(List.of("report"), texts(first, R.id.txtChileStoragefileHeader));
        assertEquals(List.of("letter"), texts(list.getChildAt(1).findViewById(R.id.rvChild), R.id.txtChileStoragefileHeader));
        // Tapping the output folder's row starts FileShowActivity with the folder's
        // ScannedFileInfo as "Fileinfo"; its path is the folder's absolute path.
        first.getChildAt(0).findViewById(R.id.llChild).performClick();
        var next = shadowOf(a).getNextStartedActivity();
        assertEquals(FileShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(report.getAbsolutePath(), next.<ScannedFileInfo>getParcelableExtra("Fileinfo").path);
    }

    /**
     * Reads only the children that are laid out, so it sees the rows on screen, not the adapter's
     * whole data.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void drawerTogglesAndItsButtonsWork() {
        var a = start();
        // Home toggles the drawer, and settle lets each slide finish. The toggle's arrow then
        // reads 1 when open and 0 when closed.
        shadowOf(a).clickMenuItem(android.R.id.home);
        settle(a.drawerLayout);
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(1f, a.drawerToggle.getDrawerArrowDrawable().getProgress(), 0f);
        shadowOf(a).clickMenuItem(android.R.id.home);
        settle(a.drawerLayout);
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(0f, a.drawerToggle.getDrawerArrowDrawable().getProgress(), 0f);
        // The menu button opens the purchase dialog, and the storage item in the navigation view
        // starts OfflinePdfScanActivity.
        a.binding.menuButton.performClick();
        assertEquals(a.getString(R.string.purchase_title), latestAlertTitle());
        a.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_storage_pdf, 0);
        assertEquals(OfflinePdfScanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The frames of a device: the drawer slides on at each draw. */
    private static void settle(DrawerLayout drawer) {
        // 50 frames of 20 ms, one second in all; computeScroll moves the drawer's slide on, as a
        // draw would.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void optionsMenuFollowsSubscription() {
        // Premium and cancel follow saveSubscription without rebuilding the activity.
        var a = start();
        assertFalse(cancelShown(a));
        shadowOf(a).clickMenuItem(R.id.premium);
        assertEquals(a.getString(R.string.purchase_title), latestAlertTitle());
        shadowOf(a).clickMenuItem(R.id.suprtlng);
        // The language item opens a dialog whose adapter holds supported_locales in resource
        // order.
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.recylrBtnLayoutpopup);
        assertEquals(List.of(a.getResources().getStringArray(R.array.supported_locales)),
                ((LanguageAdapter) languages.getAdapter()).languages);
        PrefsManager.getInstance(a).saveSubscription(50);
        assertTrue(cancelShown(a));
        shadowOf(a).clickMenuItem(R.id.premium);
        assertEquals(a.getString(R.string.subscribed_title), latestAlertTitle());
    }

    private static boolean cancelShown(ScannedFilesMainActivity a) {
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
        var menu = new PopupMenu(a, a.binding.menuButton).getMenu();
        a.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.CancleSub).isVisible();
    }

    @Test
    public void reviewRequestFailsQuietly() {
        // The review request completes with PLAY_STORE_NOT_FOUND here; the test checks that error
        // code, not any change on screen.
        var request = start().manager.requestReviewFlow();
        waitFor(request::isComplete);
        assertEquals(ReviewErrorCode.PLAY_STORE_NOT_FOUND, ((ReviewException) request.getException()).getErrorCode());
    }

    @Test
    public void backLeavesTheApp() {
        var a = start();
        // Back finishes this activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
