/*
 * Copies the edit field into EditSession, checks it with validateInput, writes it over the shown
 * file and records it as the saved text.
 */
package app.pdftext.main.files.edit;

import android.view.View;

import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.showfilesmodule.editfilemodule.EditActivity;
import com.brivatro.pdftotext.showfilesmodule.editfilemodule.EditSession;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Saves the edited text over the text file that the screen shows. Empty text is refused and
 * nothing is written.
 */
public class TextClickListener implements View.OnClickListener {
    public final EditActivity activity;

    public TextClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditSession.text = activity.binding.secondEdit.getText().toString();
        // A true result ends the click here: nothing is written and the menu stays open.
        if (EditActivity.validateInput(activity, EditSession.text)) {
            return;
        }
        try {
            // The path is folderPath and fileName joined directly, so folderPath must end with a
            // separator. The file is overwritten with the text in the platform default charset.
            Files.write(new File(activity.folderPath + activity.fileName).toPath(), EditSession.text.getBytes());
            // editedText changes only after the write succeeds.
            activity.editedText = EditSession.text;
            activity.toaster.showMessage(activity.getString(R.string.saved));
        } catch (IOException e) {
            // On failure the toast shows the exception's message, and the menu still folds below.
            activity.toaster.showMessage("Error : " + e.getMessage());
        }
        EditActivity.collapseFabMenu(activity);
    }
}
