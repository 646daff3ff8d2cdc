/*
 * Reads the current edit text into EditSession, offers it through a share chooser and folds the
 * floating menu.
 */
package app.pdftext.main.files.edit;

import android.content.Intent;
import android.view.View;

import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.showfilesmodule.editfilemodule.EditActivity;
import com.brivatro.pdftotext.showfilesmodule.editfilemodule.EditSession;

/**
 * Sends the edited text as plain text to an app that the user picks.
 */
public class ShareClickListener implements View.OnClickListener {
    public final EditActivity activity;

    public ShareClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditSession.text = activity.binding.secondEdit.getText().toString();
        // ACTION_SEND with text/plain carries the text itself, not a file.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, EditSession.text);
        // The chooser lists every app that accepts the intent, under the share string as its
        // title.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
        EditActivity.collapseFabMenu(activity);
    }
}
