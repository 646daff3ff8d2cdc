package app.prisario;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;

public class PdfFileLoadTask implements Runnable{
    public final PdfRepository repository;
    public final MutableLiveData liveData;
    public final File dir;

    public PdfFileLoadTask(PdfRepository repository, MutableLiveData liveData, File dir) {
        this.repository = repository;
        this.liveData = liveData;
        this.dir = dir;
    }

    @Override
    public void run(){
        // Each walk starts from an empty list, so a screen made again with the same view model (as on
        // rotation) lists each PDF once. The list passed on is repository.foundFiles itself.
        repository.foundFiles = new ArrayList<>();
        liveData.postValue(repository.collectPdfFiles(dir));
    }

}
