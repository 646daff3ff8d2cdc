package app.pdftext.files;

import android.app.Application;

import b.q.a_2;
import b.q.o;

import app.prisario.ScannedFileInfo;

import java.util.List;

/**
 * Keeps one holder each for paired, text-only and image-only listings. The repository is built
 * once per view model.
 */
public class FileViewModel extends a_2 {
    public FileRepository repository;
    public o<List<FilePair>> pairs;
    public o<List<ScannedFileInfo>> textFiles;
    public o<List<ScannedFileInfo>> imageFiles;

    public FileViewModel(Application application) {
        super(application);
        this.pairs = new o<>();
        this.textFiles = new o<>();
        this.imageFiles = new o<>();
        new o<>();
        new o<>();
        this.repository = new FileRepository(application);
    }
}
