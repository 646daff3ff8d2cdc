/*
 * Runs on whatever thread executes it and reports through LiveData.
 */
package app.scannedfiles;

import androidx.lifecycle.MutableLiveData;

import app.prisario.ScannedFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders directly inside folder, by name, and posts them. A missing folder gives an
 * empty list.
 */
public class FolderScanTask implements Runnable {
    public final ScannedFilesRepository repository;
    public final MutableLiveData<List<ScannedFileInfo>> liveData;
    public final File folder;

    public FolderScanTask(ScannedFilesRepository repository, MutableLiveData<List<ScannedFileInfo>> liveData, File folder) {
        this.repository = repository;
        this.liveData = liveData;
        this.folder = folder;
    }

    @Override
    public void run() {
        List<ScannedFileInfo> list = new ArrayList<>();
        // listFiles returns null when folder does not exist or is not a directory; the empty list
        // is then posted.
        File[] files = folder.listFiles();
        if (files != null) {
            // File sorts by pathname, which with one parent means by name in String order, so "B"
            // comes before "a".
            Arrays.sort(files);
            for (File file : files) {
                // Plain files are skipped; only subfolders are listed.
                if (file.isDirectory()) {
                    ScannedFileInfo info = new ScannedFileInfo();
                    info.name = file.getName();
                    info.path = file.getAbsolutePath();
                    list.add(info);
                }
            }
        }
        // postValue can be called from a worker thread; observers receive the list on the main
        // thread.
        liveData.postValue(list);
    }
}
