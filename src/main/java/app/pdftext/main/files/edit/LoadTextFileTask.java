/*
 * Runs on whatever thread executes it and hands the text to observers through LiveData.
 */
package app.pdftext.main.files.edit;

import androidx.lifecycle.MutableLiveData;

import app.pdftext.files.FileRepository;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads a text file, or the text file in a folder (the last ".txt" listed, as EditActivity names
 * it), and posts its text; "" when there is none.
 */
public class LoadTextFileTask implements Runnable {
    public final FileRepository repository;
    public final MutableLiveData<String> liveData;
    public final String path;

    public LoadTextFileTask(FileRepository repository, MutableLiveData<String> liveData, String path) {
        this.repository = repository;
        this.liveData = liveData;
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(path);
        // listFiles returns null when path is a plain file or does not exist; file then stays the
        // given path and is read directly.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Each match replaces the one before, so with several text files the result
                // depends on listing order, which listFiles does not sort.
                if (!child.isDirectory() && child.getName().endsWith(".txt")) {
                    file = child;
                }
            }
        }
        String text = "";
        try {
            // A folder with no .txt file leaves file pointing at the folder itself; reading it
            // throws IOException, and "" is posted.
            text = new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // postValue can be called from a worker thread, and observers receive the value on the
        // main thread.
        liveData.postValue(text);
    }
}
