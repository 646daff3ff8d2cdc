/*
 * Copies the edit field's current text into the static EditSession, then onto the system
 * clipboard, confirms with a toast and folds the floating menu.
 */
package app.pdftext.main.files.edit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.showfilesmodule.editfilemodule.EditActivity;
import com.brivatro.pdftotext.showfilesmodule.editfilemodule.EditSession;

/**
 * Puts the edited text on the clipboard.
 */
public class CopyClickListener implements View.OnClickListener {
    public final EditActivity activity;

    public CopyClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The field is read afresh at each click, as the share and save buttons also do, so the
        // latest edit is what gets copied.
        EditSession.text = activity.binding.secondEdit.getText().toString();
        activity.clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the file name; the clipboard and the clip are both kept on the
        // activity.
        activity.clip = ClipData.newPlainText(activity.fileName, EditSession.text);
        activity.clipboard.setPrimaryClip(activity.clip);
        activity.toaster.showMessage(activity.getString(R.string.copied));
        EditActivity.collapseFabMenu(activity);
    }
}
