/*
 * Robolectric tests of the results screens: each test writes files into a report folder under one
 * mode folder, opens FileShowActivity on it, waits for the list, then clicks a row and checks the
 * intent that starts EditActivity, or drives the image zoom in place. The helpers chain: show
 * starts the screen with a ScannedFileInfo for the folder, row waits until every item is laid out
 * and finds one by its name text, and edit starts the captured intent and waits for the editor's
 * text. Editor tests share the static PAGE file, which textEditor rewrites, and the static
 * EditSession.text.
 */
package com.brivatro.pdftotext.showfilesmodule;

import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.*;

import app.prisario.ScannedFileInfo;

import com.brivatro.pdftotext.HostTest;
import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.filemodule.ScannedFilesMainActivity;
import com.brivatro.pdftotext.showfilesmodule.editfilemodule.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class ResultsTest extends HostTest {
    /**
     * Compared with the component of the intent that a back press starts, in both back tests.
     */
    static final String MAIN = ScannedFilesMainActivity.class.getName();

    /**
     * For example, dir("pages_to_texts") gives STORAGE/pdf_to_text_offline/pages_to_texts/report,
     * and the click tests expect that mode back as the EDITINGMODE extra "/pages_to_texts/".
     */
    static File dir(String mode) {
        return new File(STORAGE, "pdf_to_text_offline/" + mode + "/report");
    }

    static void png(File file) throws IOException {
        // Tests call png before the folder exists, and FileOutputStream cannot create missing
        // parent folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless; any decodable image will do
            // for the thumbnail and editor checks.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // in short clock steps: Picasso batches its results for 200 ms
    static void settle(BooleanSupplier condition) {
        // Each check first moves the paused main looper's clock 50 ms forward, so delayed posts
        // run between checks.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    static String read(File file) throws IOException {
        return Files.readString(file.toPath());
    }

    /**
     * Only name and path are set: show sends a folder's info as "Fileinfo", and textEditor sends a
     * file's info as "IMGNTXT".
     */
    static ScannedFileInfo info(File file) {
        ScannedFileInfo info = new ScannedFileInfo();
        info.name = file.getName();
        info.path = file.getAbsolutePath();
        return info;
    }

    FileShowActivity show(File dir) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // list exists before row looks at it.
        return Robolectric.buildActivity(FileShowActivity.class,
                new Intent(app, FileShowActivity.class).putExtra("Fileinfo", info(dir))).setup().get();
    }

    static View row(FileShowActivity activity, int nameId, String name) {
        RecyclerView list = activity.binding.recyclerView;
        // getChildCount counts only rows the RecyclerView has laid out, so this wait assumes every
        // item fits on screen, as the small folders here do.
        settle(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), nameId).equals(name)) {
                return list.getChildAt(i);
            }
        }
        // No row matched; the caller's next findViewById then throws NullPointerException.
        return null;
    }

    EditActivity edit(Intent intent, String text) {
        // Fails early if the click started some other screen, before that intent is used to build
        // the editor.
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // The second box is awaited because it may be filled after setup; the first box must
        // already hold the same text once the wait ends.
        settle(() -> text.equals(editor.binding.secondEdit.getText().toString()));
        assertEquals(text, editor.binding.firstEdit.getText().toString());
        return editor;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void textAndImageFolderListsPairsAndOpensImageEditor() throws IOException {
        File dir = dir("image_n_text");
        png(new File(dir, "image0.png"));
        // long0 is 11 + 80 = 91 characters; the row turns the newline into a space and shows 60
        // characters ("first line " plus 49 x) followed by " ...".
        String long0 = "first line\n" + "x".repeat(80);
        write(new File(dir, "image0.txt"), long0);
        write(new File(dir, "image1.txt"), "y".repeat(80));
        FileShowActivity activity = show(dir);
        View row = row(activity, R.id.txtFileNameimgtxt, "image0.txt");
        assertEquals("first line " + "x".repeat(49) + " ...", text(row, R.id.txtFileDiscpimgtxt));
        // An 80-character text without a newline is shown unchanged.
        assertEquals("y".repeat(80), text(row(activity, R.id.txtFileNameimgtxt, "image1.txt"), R.id.txtFileDiscpimgtxt));
        // The thumbnail is loaded asynchronously, so the drawable appears only after some clock
        // steps.
        settle(() -> ((ImageView) row.findViewById(R.id.imgfileimgtxt)).getDrawable() != null);

        row.findViewById(R.id.llrootimgtxt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The editing mode is the folder's mode name framed by slashes.
        assertEquals("/image_n_text/", next.getStringExtra("EDITINGMODE"));
        EditActivity editor = edit(next, long0);
        // The editor opened from a text-and-image row also loads the image.
        settle(() -> editor.binding.imageView.getDrawable() != null);
    }

    @Test
    public void emptyTextAndImageFolderShowsAnEmptyList() {
        dir("image_n_text").mkdirs();
        FileShowActivity activity = show(dir("image_n_text"));
        // An empty folder still gets an adapter, only with zero items.
        settle(() -> activity.imageTextAdapter != null);
        assertEquals(0, activity.imageTextAdapter.getItemCount());
    }

    @Test
    public void textFolderGridOpensTextEditor() throws IOException {
        write(new File(dir("pages_to_texts"), "image0.txt"), "page one");
        write(new File(dir("pages_to_texts"), "image1.txt"), "page two");
        FileShowActivity activity = show(dir("pages_to_texts"));
        View row = row(activity, R.id.txtFilenameOnlytxt, "image1.txt");
        // Text-only pages are laid out as a grid, checked through the layout manager's type.
        assertTrue(activity.binding.recyclerView.getLayoutManager() instanceof GridLayoutManager);

        row.findViewById(R.id.llrootonlytxt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("/pages_to_texts/", next.getStringExtra("EDITINGMODE"));
        // The text editor is recognised by its left layout being visible.
        assertEquals(VISIBLE, edit(next, "page two").binding.leftLayout.getVisibility());
    }

    @Test
    public void imageFolderZoomsPageInAndOut() throws IOException {
        png(new File(dir("pages_to_images"), "image0.png"));
        FileShowActivity activity = show(dir("pages_to_images"));
        View row = row(activity, R.id.txtFilenameOnlyimg, "image0.png");

        row.findViewById(R.id.llrootonlyimg).performClick();
        // A click on an image row zooms in place instead of starting another screen.
        View zoomed = activity.findViewById(R.id.expanded_image);
        assertEquals(VISIBLE, zoomed.getVisibility());
        assertNotNull(activity.currentAnimator);
        // shortAnimTime plus 100 ms of clock lets the zoom animator finish, after which the
        // activity clears currentAnimator to null.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(activity.shortAnimTime + 100));
        assertNull(activity.currentAnimator);

        zoomed.performClick();
        assertNotNull(activity.currentAnimator);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(activity.shortAnimTime + 100));
        // Zooming out hides the expanded image again and makes the thumbnail fully opaque.
        assertEquals(GONE, zoomed.getVisibility());
        assertEquals(1f, activity.thumbButton.getAlpha(), 0f);
        assertNull(activity.currentAnimator);
    }

    @Test
    public void combinedTextFolderOpensEditorThatSavesToItsFile() throws IOException {
        File dir = dir("pdf_to_textfile");
        File txt = write(new File(dir, "report.txt"), "all pages");
        // The combined-text folder starts the editor straight from show, with no row click.
        Intent next = shadowOf(show(dir)).getNextStartedActivity();
        assertEquals("/pdf_to_textfile/", next.getStringExtra("EDITINGMODE"));
        EditActivity editor = edit(next, "all pages");

        editor.binding.secondEdit.setText("changed");
        // fabtxt writes the edited text back into report.txt itself.
        editor.findViewById(R.id.fabtxt).performClick();
        assertEquals("changed", read(txt));
    }

    /**
     * Static and shared by the editor tests; textEditor rewrites it before each use.
     */
    static final File PAGE = new File(dir("pages_to_texts"), "image0.txt");

    EditActivity textEditor() throws IOException {
        write(PAGE, "old text");
        // Builds the editor intent by hand, with the extras a row click would send, instead of
        // going through the list.
        return edit(new Intent(app, EditActivity.class).putExtra("IMGNTXT", info(PAGE))
                .putExtra("EDITINGMODE", "/pages_to_texts/"), "old text");
    }

    @Test
    public void floatingMenuSavesSharesAndCopies() throws IOException {
        EditActivity editor = textEditor();
        View fab = editor.findViewById(R.id.fab);
        // The fab toggles the menu: isEditing and the share view's visibility change together.
        fab.performClick();
        assertTrue(editor.isEditing && editor.textShare.getVisibility() == VISIBLE);
        fab.performClick();
        assertFalse(editor.isEditing || editor.textShare.getVisibility() == VISIBLE);

        fab.performClick();
        // An empty text is refused: the box shows an error and the file keeps its old text.
        editor.binding.secondEdit.setText("");
        editor.findViewById(R.id.fabtxt).performClick();
        assertNotNull(editor.binding.secondEdit.getError());
        assertEquals("old text", read(PAGE));
        editor.binding.secondEdit.setText("new text");
        editor.findViewById(R.id.fabtxt).performClick();
        assertEquals("new text", read(PAGE));
        // A successful save also closes the menu.
        assertFalse(editor.isEditing);

        fab.performClick();
        editor.findViewById(R.id.fabshare).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser intent does.
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Action, type and text are joined so one assertion compares all three.
        assertEquals(Intent.ACTION_SEND + " text/plain new text",
                send.getAction() + " " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(editor.isEditing);

        fab.performClick();
        editor.findViewById(R.id.fabcopy).performClick();
        assertEquals("new text", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // Each menu action closes the menu, so the fab is pressed again before the next one.
        assertFalse(editor.isEditing);
    }

    @Test
    public void editorBackClosesMenuThenOpensMainScreen() throws IOException {
        EditActivity editor = textEditor();
        editor.findViewById(R.id.fab).performClick();
        // Set so the test can see the first back press clear it while only closing the menu.
        EditSession.text = "old text";
        editor.onBackPressed();
        assertFalse(editor.isEditing);
        assertEquals("", EditSession.text);
        assertNull(shadowOf(editor).getNextStartedActivity());

        // With the menu closed, back leaves the editor for the main screen.
        editor.onBackPressed();
        assertEquals(MAIN, shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileShowBackOpensMainScreenAndFinishes() {
        FileShowActivity activity = show(dir("pages_to_texts"));
        activity.onBackPressed();
        assertEquals(MAIN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back also finishes the list screen, so it does not stay on the back stack.
        assertTrue(activity.isFinishing());
    }
}
