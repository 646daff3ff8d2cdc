/*
 * Keeps LiveData holders for paired files, text files, image files and loaded text, and passes
 * loading work to the repository's single-thread executor so it runs off the calling thread.
 * Observers receive results through these holders rather than as return values.
 */
package app.pdftext.files;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.pdftext.main.files.edit.LoadTextFileTask;
import app.prisario.ScannedFileInfo;

import java.util.List;

public class FileViewModel extends AndroidViewModel {
    public FileRepository repository;
    public MutableLiveData<List<FilePair>> pairs;
    public MutableLiveData<List<ScannedFileInfo>> textFiles;
    public MutableLiveData<List<ScannedFileInfo>> imageFiles;
    public MutableLiveData<String> text;

    public FileViewModel(Application application) {
        super(application);
        this.pairs = new MutableLiveData<>();
        this.textFiles = new MutableLiveData<>();
        this.imageFiles = new MutableLiveData<>();
        this.text = new MutableLiveData<>();
        this.repository = new FileRepository(application);
    }

    /**
     * Reads the text file at path, or the text file in the folder at path, into text.
     */
    public void loadText(String path) {
        // Queued tasks run in submission order, so this load starts only after any earlier task on
        // the same executor has finished.
        repository.executor.execute(new LoadTextFileTask(repository, text, path));
    }
}
