/*
 * Base class for the Robolectric tests. setUpDevice runs before each test and resets the shared
 * device state; the static helpers wait on background work and write input files. Subclasses use
 * app for preferences and permissions, STORAGE for inputs and outputs, and waitFor after anything
 * that runs on the app's own threads.
 */
package com.brivatro.pdftotext;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.prisario.PdfRepository;

import com.squareup.picasso.PicassoProvider;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * What the device does for every test: mounted storage with the storage permissions granted, and
 * Picasso's provider started. The storage folder is one for the whole run, as on a device
 * (PdfOutputDirs reads it once), and emptied before each test. Each test starts as a fresh process
 * would: no view-model factory holding an earlier test's app, no conversion progress left.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Named by process id, so test JVMs running at the same time never share or empty each other's
     * folder.
     */
    public static final File STORAGE = new File(System.getProperty("java.io.tmpdir"), "pdftotext-storage-" + ProcessHandle.current().pid());

    public Application app;

    @Before
    public void setUpDevice() throws IOException {
        // Deleted and made again, so no file from an earlier test survives into this one.
        delete(STORAGE);
        STORAGE.mkdirs();
        // The external storage directory now points at STORAGE, and the mounted state makes it
        // usable.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted for every test; tests of the denied path revoke
        // them with denyPermissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brivatro.pdftotext.com.squareup.picasso");
        // Nulling the factory's static singleton makes the next getInstance build one with this
        // test's Application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        PdfRepository.progress = new MutableLiveData<>();
    }

    /** Marks the first-run dialog as accepted. */
    public void firstRunDone() {
        // Mode 0 is private mode; commit writes synchronously, so an activity built next reads the
        // value.
        app.getSharedPreferences("PDFTOTEXT_SHARED_PREF", 0).edit().putBoolean("FIRST_TIME", false).commit();
    }

    /** Runs the main looper until condition holds, while the app's worker threads go on. */
    public static void waitFor(BooleanSupplier condition) {
        // One minute in all. Each pass idles the main looper first, so values posted from workers
        // are delivered before the condition is read.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // A short sleep gives the worker threads time instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static File write(File file, String text) throws IOException {
        // Missing folders are made first; an existing file is overwritten, encoded in the
        // platform's default charset.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** A PDF with one page of large printed text per string (lines split at "\n"). */
    public static File makePdf(File file, String... pages) throws IOException {
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            // Each string becomes one page, and each line one showText moved down by the 52-point
            // leading. For example, "Hello\nworld" puts Hello at y=700 and world at y=648, both 40
            // points from the left edge.
            for (String text : pages) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream stream = new PDPageContentStream(document, page)) {
                    stream.beginText();
                    stream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 40);
                    stream.setLeading(52);
                    stream.newLineAtOffset(40, 700);
                    for (String line : text.split("\n")) {
                        stream.showText(line);
                        stream.newLine();
                    }
                    stream.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first because a folder must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
