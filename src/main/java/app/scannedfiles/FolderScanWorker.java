/*
 * Adds nothing to FolderScanTask: the constructor passes the repository, the LiveData that
 * receives the list and the one mode folder straight to the parent.
 */
package app.scannedfiles;

import androidx.lifecycle.MutableLiveData;

import app.prisario.ScannedFileInfo;

import java.io.File;
import java.util.List;

/**
 * Lists the output folders (one per converted PDF) inside one mode's folder.
 */
public class FolderScanWorker extends FolderScanTask {

    public FolderScanWorker(ScannedFilesRepository repository, MutableLiveData<List<ScannedFileInfo>> liveData, File modeFolder) {
        super(repository, liveData, modeFolder);
    }
}
