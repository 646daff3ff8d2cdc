/*
 * Tests the offline PDF screen end to end. It covers listing PDFs under storage grouped by folder,
 * the permission request, the mode dialog and its page-range checks, conversion in each mode with
 * the pages charged, running out of pages, going back, and picking a document. PDFs come from
 * makePdf, so their text is known, and outputs are read back under OUT. The helpers work together:
 * open waits for the first scan, shown reads the list as laid out and records each row by name,
 * and tap clicks a recorded row and returns the dialog it opens.
 */
package com.brivatro.pdftotext.offlinemodule;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivatro.pdftotext.HostTest;
import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.filemodule.ScannedFilesMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import app.PrefsManager;
import app.prisario.PdfRepository;

/**
 * A tall screen at a fixed density; shown and tap see only rows that were laid out.
 */
@Config(qualifiers = "w640dp-h960dp-xhdpi")
public class OfflinePdfScanActivityTest extends HostTest {
    /**
     * The output root; the helpers append mode and folder paths to it.
     */
    static final String OUT = STORAGE + "/pdf_to_text_offline/";
    /**
     * Filled by shown; a name that appears in two folders keeps the row read last.
     */
    final Map<String, View> rows = new HashMap<>();

    OfflinePdfScanActivity open() {
        OfflinePdfScanActivity a = Robolectric.buildActivity(OfflinePdfScanActivity.class).setup().get();
        // The scan runs off the main thread; adapter is set only once it answers.
        waitFor(() -> a.adapter != null);
        return a;
    }

    /** The list as laid out: "folder: [names]" per group; keeps each row by name in rows. */
    Set<String> shown(OfflinePdfScanActivity a) {
        // 100 ms of looper time lets posted list updates and layout run before the children are
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Set<String> groups = new HashSet<>();
        RecyclerView list = a.binding.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View group = list.getChildAt(i);
            RecyclerView files = group.findViewById(R.id.rvChild);
            // Sorted, so each group prints as, for example, ".../Docs: [a.pdf, b.pdf]"; the outer
            // set ignores the order of groups.
            Set<String> names = new TreeSet<>();
            for (int j = 0; j < files.getChildCount(); j++) {
                View row = files.getChildAt(j).findViewById(R.id.llChild);
                String name = text(row.findViewById(R.id.txtChileStoragefileHeader));
                names.add(name);
                rows.put(name, row);
            }
            groups.add(text(group.findViewById(R.id.txtParentHeader)) + ": " + names);
        }
        return groups;
    }

    Dialog tap(OfflinePdfScanActivity a, String name) {
        // Refreshes rows from the current layout before clicking.
        shown(a);
        rows.get(name).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void range(Dialog d, String start, String end) {
        ((EditText) d.findViewById(R.id.edttxtStartpage)).setText(start);
        ((EditText) d.findViewById(R.id.edttxtEndpage)).setText(end);
    }

    static String read(String path) throws IOException {
        // Lower-cased so text checks ignore case; decoded with the default charset.
        return new String(Files.readAllBytes(new File(OUT + path).toPath())).toLowerCase();
    }

    static Set<String> files(String folder) {
        // A sorted listing, compared through its toString, for example "[image0.png, image1.png]".
        return new TreeSet<>(Arrays.asList(new File(OUT + folder).list()));
    }

    @Test
    public void listsStoragePdfsByFolder() throws IOException {
        // Two PDFs in Docs, one in a subfolder, and a text file that must not appear; each folder
        // is its own group, named by its absolute path.
        makePdf(new File(STORAGE, "Docs/a.pdf"), "A");
        makePdf(new File(STORAGE, "Docs/b.pdf"), "B");
        makePdf(new File(STORAGE, "Docs/Old/c.pdf"), "C");
        write(new File(STORAGE, "Docs/notes.txt"), "not a pdf");
        assertEquals(new HashSet<>(Arrays.asList(STORAGE + "/Docs: [a.pdf, b.pdf]", STORAGE + "/Docs/Old: [c.pdf]")), shown(open()));
        // Turned: the screen is made again with the same view model, and still lists each PDF once.
        OfflinePdfScanActivity turned = Robolectric.buildActivity(OfflinePdfScanActivity.class).setup().recreate().get();
        waitFor(() -> turned.adapter != null);
        // Counts come from the activity's groups, not from views, so they cover every file in each
        // group.
        Set<String> sizes = new HashSet<>();
        turned.groups.forEach(g -> sizes.add(g.type + ": " + g.files.size()));
        assertEquals(Set.of(STORAGE + "/Docs: 2", STORAGE + "/Docs/Old: 1"), sizes);
    }

    @Test
    public void withoutPermissionAsksAndLoadsOnGrant() throws IOException {
        makePdf(new File(STORAGE, "Docs/a.pdf"), "A");
        // With both permissions denied, the screen asks with code 400, including
        // READ_EXTERNAL_STORAGE.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        OfflinePdfScanActivity a = Robolectric.buildActivity(OfflinePdfScanActivity.class).setup().get();
        assertEquals(400, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(READ_EXTERNAL_STORAGE));
        // Answering -1 (denied) starts no observation of pdfFiles; answering 0 (granted) loads the
        // list.
        a.onRequestPermissionsResult(400, asked, new int[]{-1, -1});
        assertFalse(a.viewModel.pdfFiles.hasObservers());
        a.onRequestPermissionsResult(400, asked, new int[]{0, 0});
        waitFor(() -> a.adapter != null);
        assertEquals(Collections.singleton(STORAGE + "/Docs: [a.pdf]"), shown(a));
    }

    @Test
    public void tappingPdfOpensModeDialog() throws IOException {
        // Three pages. With both boxes empty, picking any of the four modes shows that mode's
        // warning and fills the range 1 to 3; the two text modes share one warning.
        makePdf(new File(STORAGE, "Docs/report.pdf"), "One", "Two", "Three");
        OfflinePdfScanActivity a = open();
        Dialog d = tap(a, "report.pdf");
        int[] modes = {R.id.rdpdftotxtonly, R.id.rdpdftotxtmultiple, R.id.rdpdftoimgonly, R.id.rdpdftotxtimg};
        int[] warnings = {R.string.onlytxtwarn, R.string.onlytxtwarn, R.string.onlyimgwarn, R.string.onlytxtimgwarn};
        for (int i = 0; i < modes.length; i++) {
            range(d, "", "");
            d.findViewById(modes[i]).performClick();
            assertEquals(a.getString(warnings[i]), text(d.findViewById(R.id.btnsmoodwarn)));
            assertEquals(View.VISIBLE, d.findViewById(R.id.btnsmoodwarn).getVisibility());
            assertEquals("1 3", text(d.findViewById(R.id.edttxtStartpage)) + " " + text(d.findViewById(R.id.edttxtEndpage)));
        }
        d.findViewById(R.id.btnsmoodclose).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void impossibleRangeStartsNothing() throws IOException {
        makePdf(new File(STORAGE, "Docs/report.pdf"), "One", "Two");
        OfflinePdfScanActivity a = open();
        Dialog d = tap(a, "report.pdf");
        d.findViewById(R.id.rdpdftoimgonly).performClick();
        // Two pages, images only. The bad ranges are an empty start, start 0, end 3 past the last
        // page, and start after end. Each adds one invalidrange toast and leaves the dialog open,
        // and no output root is ever made.
        String[][] bad = {{"", "2"}, {"0", "2"}, {"1", "3"}, {"2", "1"}};
        for (int i = 0; i < bad.length; i++) {
            range(d, bad[i][0], bad[i][1]);
            d.findViewById(R.id.btnsmoodSubmit).performClick();
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(a.getString(R.string.invalidrange), ShadowToast.getTextOfLatestToast());
            assertTrue(d.isShowing());
        }
        assertFalse(new File(OUT).exists());
    }

    /** Each mode through the dialog: its folder, its files, the recognised text and its charge. */
    @Test
    public void scanConvertsInEachModeAndCharges() throws IOException {
        makePdf(new File(STORAGE, "Docs/report.pdf"), "Hello world", "Second page");
        OfflinePdfScanActivity a = open();
        // Each row holds the mode button, start page, output folder, the files expected there, and
        // the stored pages after the run; the end page is always 2. The counts fall 99, 97, 95,
        // 91: images and text each cost 1 a page over two pages, and text with images costs 2 a
        // page. Multi-file text over page 2 alone writes only image1.txt, so the file numbers are
        // page minus one.
        Object[][] runs = {
                {R.id.rdpdftotxtmultiple, "2", "pages_to_texts/report", "[image1.txt]", 99},
                {R.id.rdpdftoimgonly, "1", "pages_to_images/report", "[image0.png, image1.png]", 97},
                {R.id.rdpdftotxtonly, "1", "pdf_to_textfile/report", "[report.txt]", 95},
                {R.id.rdpdftotxtimg, "1", "image_n_text/report", "[image0.png, image0.txt, image1.png, image1.txt]", 91}};
        for (Object[] run : runs) {
            Dialog d = tap(a, "report.pdf");
            d.findViewById((Integer) run[0]).performClick();
            range(d, (String) run[1], "2");
            d.findViewById(R.id.btnsmoodSubmit).performClick();
            // Submit closes the mode dialog and shows the activity's progress dialog, which closes
            // once progress reaches 100.
            assertFalse(d.isShowing());
            assertTrue(a.dialog.isShowing());
            waitFor(() -> Integer.valueOf(100).equals(PdfRepository.progress.getValue()));
            assertFalse(a.dialog.isShowing());
            assertEquals(run[3], files((String) run[2]).toString());
            assertEquals(run[4], PrefsManager.getInstance(app).getStoredPoints());
        }
        // Page 2 alone in the multi-file run: its text holds the second page and none of the
        // first.
        assertTrue(read("pages_to_texts/report/image1.txt").contains("second"));
        assertFalse(read("pages_to_texts/report/image1.txt").contains("hello"));
        // The single text file holds both pages, in page order.
        assertTrue(read("pdf_to_textfile/report/report.txt").matches("(?s).*hello world.*second page.*"));
        assertTrue(read("image_n_text/report/image0.txt").contains("hello world"));
        assertTrue(read("image_n_text/report/image1.txt").contains("second page"));
        // After four conversions, the source PDF has no descriptor left open in this process.
        assertFalse(isOpen(new File(STORAGE, "Docs/report.pdf")));
    }

    /** Whether this process still holds a descriptor on file (Linux's /proc/self/fd). */
    static boolean isOpen(File file) {
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(file.toPath())) return true;
            } catch (IOException e) {
                // closed while listing
            }
        }
        return false;
    }

    /** 3 pages left, 2 a page: page 1 leaves 1, page 2 still runs (leaves -1), page 3 stops at 0. */
    @Test
    public void runningOutStopsAndKeepsPagesDone() throws IOException {
        makePdf(new File(STORAGE, "Docs/report.pdf"), "Hello world", "Second page", "Third page");
        // Three pages and 3 stored points; submitting without touching the range converts the full
        // 1 to 3 that picking the mode filled.
        PrefsManager.getInstance(app).saveStoredPoints(3);
        OfflinePdfScanActivity a = open();
        Dialog d = tap(a, "report.pdf");
        d.findViewById(R.id.rdpdftotxtimg).performClick();
        d.findViewById(R.id.btnsmoodSubmit).performClick();
        // A run stopped for lack of points leaves progress at -1, with the progress dialog closed.
        waitFor(() -> Integer.valueOf(-1).equals(PdfRepository.progress.getValue()));
        assertFalse(a.dialog.isShowing());
        // The files for pages 1 and 2 stay; page 3 writes nothing.
        assertEquals("[image0.png, image0.txt, image1.png, image1.txt]", files("image_n_text/report").toString());
        assertEquals(0, PrefsManager.getInstance(app).getStoredPoints());
        // The no-points toast uses a custom view, so its text is read from that view.
        assertEquals(a.getString(R.string.nopoint), text(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void backOpensScannedFiles() {
        OfflinePdfScanActivity a = open();
        a.onBackPressed();
        // Back starts ScannedFilesMainActivity.
        assertEquals(ScannedFilesMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedDocumentKeepsDisplayNameAndOpensModeDialog() throws IOException {
        // Registers Picked under the authority test.picked, which the URIs below use.
        Robolectric.setupContentProvider(Picked.class, "test.picked");
        OfflinePdfScanActivity a = open();
        // Request code 999 is ignored, so Fname stays empty.
        a.onActivityResult(999, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.picked/doc")));
        assertEquals("", a.Fname);
        // Code 1000 takes Fname from the provider's display-name row. A path with no row leaves
        // the earlier name. Neither provider URI brings up a dialog; Picked answers queries only
        // and opens no file content.
        a.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.picked/doc")));
        assertEquals("picked.pdf", a.Fname);
        a.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.picked/none")));
        assertEquals("picked.pdf", a.Fname);
        assertNull(ShadowDialog.getLatestDialog());
        // A file URI to a real two-page PDF sets Fname from the file name and opens the mode
        // dialog, whose range fills as 1 to 2.
        a.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(makePdf(new File(STORAGE, "Docs/report.pdf"), "One", "Two"))));
        assertEquals("report.pdf", a.Fname);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.rdpdftoimgonly).performClick();
        assertEquals("1 2", text(d.findViewById(R.id.edttxtStartpage)) + " " + text(d.findViewById(R.id.edttxtEndpage)));
    }

    /** A document provider: "doc" is named picked.pdf, any other path has no row. */
    public static class Picked extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Projection, selection and sort order are ignored; every cursor has only the
            // display-name column, and is empty unless the path is /doc.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            if (uri.getPath().equals("/doc")) cursor.addRow(new Object[]{"picked.pdf"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
