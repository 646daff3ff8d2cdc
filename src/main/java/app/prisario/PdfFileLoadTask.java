package app.prisario;

import androidx.lifecycle.MutableLiveData;

import java.io.File;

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
        // The list passed on is repository.foundFiles itself, not a copy.
        liveData.postValue(repository.collectPdfFiles(dir));
    }

}
