/*
 * Runs once for each scanned mode folder, wrapping each posted list in a new group.
 */
package app.scannedfiles;

import androidx.lifecycle.Observer;

import app.prisario.ScannedFileGroup;
import app.prisario.ScannedFileInfo;

import com.brivatro.pdftotext.filemodule.ScannedFilesMainActivity;

import java.util.List;

/**
 * Adds one mode folder's output folders to the activity's groups, headed by the folder's name, and
 * hands the groups to the view model.
 */
public class FolderResultObserver implements Observer<List<ScannedFileInfo>> {
    public final ScannedFilesMainActivity activity;
    public final ScannedFileInfo folder;

    public FolderResultObserver(ScannedFilesMainActivity activity, ScannedFileInfo folder) {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public void onChanged(List<ScannedFileInfo> outputFolders) {
        ScannedFileGroup group = new ScannedFileGroup();
        group.type = folder.name;
        group.files = outputFolders;
        // Each call appends to the activity's groups, so they appear in the order the results
        // arrive. A second result for the same folder adds a second group.
        activity.files.add(group);
        // The same list object is set each time, so observers always receive every group gathered
        // so far.
        activity.viewModel.groups.setValue(activity.files);
    }
}
