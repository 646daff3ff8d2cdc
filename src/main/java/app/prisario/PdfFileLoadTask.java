package app.prisario;

import java.io.File;

public class PdfFileLoadTask implements Runnable{
    public final PdfRepository repository;
    public final b.q.o liveData;
    public final File dir;

    public PdfFileLoadTask(PdfRepository repository, b.q.o liveData, File dir) {
        this.repository = repository;
        this.liveData = liveData;
        this.dir = dir;
    }

    @Override
    public void run(){
        // The list passed on is repository.foundFiles itself, not a copy.
        liveData.i(repository.collectPdfFiles(dir));
    }

}
