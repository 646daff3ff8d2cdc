package app.prisario;

import android.app.Application;

import java.io.File;
import java.util.List;

public class PdfViewModel extends b.q.a_2 {
    public b.q.o<Integer> progress = new b.q.o<>();

    public b.q.o<List<ScannedFileInfo>> pdfFiles = new b.q.o<>();
    private b.q.o<Integer> pages = new b.q.o<>();
    public PdfRepository repository;


    public PdfViewModel(Application application) {
        super(application);
        repository = new PdfRepository(application);
        // Uses the static progress shared by every PdfRepository, so observers see conversions
        // from any repository.
        progress  = PdfRepository.progress;
    }


    /**
     * root is the PDF file and path the output folder. start and end are 1-based and inclusive.
     */
    public void startConversion(File root,File path, int height, int width, String type, int start, int end) {
        PdfRepository repo = repository;
        repo.executor.execute(new PdfConvertTask(repo, root, path, height, width, type, start, end));
    }


}
