/*
 * Each instance creates its own single worker thread; the executor is a public, non-final field.
 */
package app.scannedfiles;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the folder scans one at a time, in the order they were submitted.
 */
public class ScannedFilesRepository {
    public Executor executor = Executors.newSingleThreadExecutor();
}
