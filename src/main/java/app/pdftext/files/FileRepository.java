/*
 * Holds a single-thread executor that runs the tasks it is given one at a time, in the order they
 * were submitted, and creates a BillingManager for the application.
 */
package app.pdftext.files;

import android.app.Application;

import app.billing.BillingManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FileRepository {
    public Executor executor;

    public FileRepository(Application application) {
        this.executor = Executors.newSingleThreadExecutor();

        new BillingManager(application);

    }


}
