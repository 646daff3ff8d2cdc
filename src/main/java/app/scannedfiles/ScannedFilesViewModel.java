/*
 * Holds one repository and three LiveData holders that start with no value. The view model
 * outlives a screen rebuilt on rotation, so the lists and the repository's worker thread survive
 * that rebuild. The constructor only hands the application to AndroidViewModel.
 */
package app.scannedfiles;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.prisario.ScannedFileGroup;
import app.prisario.ScannedFileInfo;

import java.util.List;

/**
 * The main screen's scanned folders: the mode folders, a mode folder's output folders, and the
 * groups that the list shows.
 */
public class ScannedFilesViewModel extends AndroidViewModel {
    public ScannedFilesRepository repository = new ScannedFilesRepository();
    public MutableLiveData<List<ScannedFileInfo>> folders = new MutableLiveData<>();
    public MutableLiveData<List<ScannedFileInfo>> subfolders = new MutableLiveData<>();
    public MutableLiveData<List<ScannedFileGroup>> groups = new MutableLiveData<>();

    public ScannedFilesViewModel(Application application) {
        super(application);
    }
}
