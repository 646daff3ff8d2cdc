package app.pdftext.files;

import android.app.Application;
import android.os.Environment;

import app.billing.BillingManager;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FileRepository {
    /**
     * A single-thread executor runs submitted tasks one at a time, in the order they were
     * submitted.
     */
    public Executor executor;

    public FileRepository(Application application) {
        this.executor = Executors.newSingleThreadExecutor();

        File file = new File("/pdf_to_text_offline");
        new String(Environment.getExternalStorageDirectory() + file.getAbsolutePath());

        new BillingManager(application);

    }


}
