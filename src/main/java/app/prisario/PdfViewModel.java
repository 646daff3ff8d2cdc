/*
 * Ties a screen to one PdfRepository and shares the repository's static progress LiveData, so
 * observers see each posted percentage or -1. startConversion queues a PdfConvertTask on the
 * repository's single-thread executor. Conversions therefore run off the main thread, one after
 * another.
 */
package app.prisario;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.List;

public class PdfViewModel extends AndroidViewModel {
    public MutableLiveData<Integer> progress = new MutableLiveData<>();

    public MutableLiveData<List<ScannedFileInfo>> pdfFiles = new MutableLiveData<>();
    private MutableLiveData<Integer> pages = new MutableLiveData<>();
    public PdfRepository repository;


    public PdfViewModel(Application application) {
        super(application);
        repository = new PdfRepository(application);
        // This replaces the field's own instance with the shared static one, so progress must be
        // observed after construction.
        progress  = PdfRepository.progress;
    }


    /**
     * start and end are 1-based and inclusive.
     */
    public void startConversion(File pdfFile, File outputDir, int height, int width, String mode, int start, int end) {
        repository.executor.execute(new PdfConvertTask(repository, pdfFile, outputDir, height, width, mode, start, end));
    }


}
