/*
 * Toggles the edit screen's floating menu, using the activity's isEditing flag to record whether
 * the three actions are showing.
 */
package app.pdftext.main.files.edit;

import android.view.View;

import com.brivatro.pdftotext.showfilesmodule.editfilemodule.EditActivity;

/**
 * Opens the floating menu's three actions, or closes them when they are open.
 */
public class FabToggleListener implements View.OnClickListener {
    public final EditActivity activity;

    public FabToggleListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When isEditing is true, the click only closes the menu through hideFabMenu.
        if (activity.isEditing) {
            activity.hideFabMenu();
            return;
        }
        activity.textTxt.setVisibility(View.VISIBLE);
        activity.textShare.setVisibility(View.VISIBLE);
        activity.textCopy.setVisibility(View.VISIBLE);
        activity.fabTxt.startAnimation(activity.openAnim);
        activity.fabShare.startAnimation(activity.openAnim);
        activity.fabCopy.startAnimation(activity.openAnim);
        activity.fab.startAnimation(activity.rotateClockAnim);
        // The small buttons become clickable only once they are shown, so hidden ones can't be
        // tapped.
        activity.fabTxt.setClickable(true);
        activity.fabShare.setClickable(true);
        activity.fabCopy.setClickable(true);
        // Set last, so the next click takes the closing branch.
        activity.isEditing = true;
    }
}
