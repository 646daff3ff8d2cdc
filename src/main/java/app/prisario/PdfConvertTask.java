package app.prisario;

import android.graphics.Color;

import java.io.File;
import java.io.IOException;

/**
 * One conversion job for the repository's single-thread executor, so jobs run one at a time in
 * submission order.
 */
public class PdfConvertTask implements Runnable{
    public final PdfRepository repository;
    public final File inputFile;
    public final File outputDir;
    public final int height;
    public final int width;
    public final String mode;
    public final int startPage;
    public final int endPage;

    public PdfConvertTask(PdfRepository repository, File inputFile,  File outputDir, int height, int width, String mode, int startPage, int endPage) {
        this.repository = repository;
        this.inputFile = inputFile;
        this.outputDir = outputDir;
        this.height = height;
        this.width = width;
        this.mode = mode;
        this.startPage = startPage;
        this.endPage = endPage;
    }


    @Override
    public void run() {
        try {
            // A PDF that can't be opened, such as a removed or password-protected file, is shown as
            // an error, and -1 ends the run so the progress dialog closes.
            repository.renderPdf(inputFile,outputDir, height, width, mode,  startPage, endPage);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            repository.prefsHelper.showMessage("Error : " + e.getMessage(), Color.RED, Color.WHITE);
            PdfRepository.progress.postValue(-1);
        }

    }
}
