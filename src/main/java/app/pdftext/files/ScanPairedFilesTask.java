/*
 * Collects the .png and .txt files directly inside one directory and posts one FilePair for each
 * text file. When an image has the same base name, that image is filled into the pair. Pairs
 * without a matching image keep their image fields unset, and images that have no text file are
 * left out.
 */
package app.pdftext.files;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;

public class ScanPairedFilesTask implements Runnable {

    public final MutableLiveData liveData;
    public final FileRepository repository;
    public final String directory;

    public void run() {
        ArrayList<FilePair> pairs = new ArrayList<>();
        ArrayList<File> images = new ArrayList<>();
        ArrayList<File> texts = new ArrayList<>();
        // A null listing, meaning the path is missing or unreadable, leaves pairs empty, and that
        // empty list is posted.
        File[] files = new File(directory).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    if (files[i].getName().endsWith(".png")) {
                        images.add(files[i]);
                    }
                    if (files[i].getName().endsWith(".txt")) {
                        texts.add(files[i]);
                    }
                }
            }
            // Pair each text file with the image sharing its base name
            for (int i = 0; i < texts.size(); i++) {
                FilePair pair = new FilePair();
                pair.txtPath = texts.get(i).getAbsolutePath();
                pair.txtName = texts.get(i).getName();
                // Strips the four-character .txt suffix, so notes.txt gives notes.
                String baseName = texts.get(i).getName().substring(0, texts.get(i).getName().length() - 4);
                for (int j = 0; j < images.size(); j++) {
                    String imageName = images.get(j).getName();
                    // Image names lose .png the same way, so notes.png matches notes.txt. The loop
                    // does not stop at the first match, but one folder holds only one notes.png.
                    if (baseName.equals(imageName.substring(0, imageName.length() - 4))) {
                        pair.imagePath = images.get(j).getAbsolutePath();
                        pair.imageName = imageName;
                    }
                }
                pairs.add(pair);
            }
        }
        // postValue hands the list to the main thread, so observers see it even though run
        // executes on a background thread.
        liveData.postValue(pairs);
    }

    public ScanPairedFilesTask(FileRepository repository, MutableLiveData liveData, String directory) {
        this.repository = repository;
        this.liveData = liveData;
        this.directory = directory;
    }

}
