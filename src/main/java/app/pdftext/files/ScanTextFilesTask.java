/*
 * Lists the files that sit directly in one directory and posts a ScannedFileInfo, with absolute
 * path and name, for each non-folder whose name ends in .txt. Results go out through postValue, so
 * the task can run on a background thread.
 */
package app.pdftext.files;

import androidx.lifecycle.MutableLiveData;

import app.prisario.ScannedFileInfo;

import java.io.File;
import java.util.ArrayList;

public class ScanTextFilesTask implements Runnable {

    public final MutableLiveData liveData;
    public final FileRepository repository;
    public final String directory;

    public void run() {
        ArrayList<ScannedFileInfo> list = new ArrayList<>();
        // listFiles returns null for a missing or unreadable directory; the empty list is still
        // posted.
        File[] files = new File(directory).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                ScannedFileInfo info = new ScannedFileInfo();
                // The match is case-sensitive, so NOTES.TXT is skipped, and nested folders are not
                // searched.
                if (!files[i].isDirectory() && files[i].getName().endsWith(".txt")) {
                    info.path = files[i].getAbsolutePath();
                    info.name = files[i].getName();
                    list.add(info);
                }
            }
        }
        liveData.postValue(list);
    }

    public ScanTextFilesTask(FileRepository repository, MutableLiveData liveData, String directory) {
        this.repository = repository;
        this.liveData = liveData;
        this.directory = directory;
    }

}
