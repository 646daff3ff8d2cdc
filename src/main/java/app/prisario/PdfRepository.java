/*
 * Finds PDFs under a folder and converts chosen pages of a PDF. Each page is drawn with
 * PdfRenderer, can be saved as a PNG, and can be read with the Mobile Vision text recognizer into
 * .txt files. Each page spends points, which are kept by PrefsManager or come from the helper when
 * none are stored. extractText leaves its result in extractedText, which renderPdf reads right
 * after the call. Progress goes out through the static progress LiveData as a percentage, or as -1
 * when a run stops. Tasks run one at a time on a single-thread executor.
 */
package app.prisario;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.brivatro.pdftotext.R;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import app.common.text.util.TextFormatter;
import app.pdf.scan.PdfOutputDirs;
import app.PdfScanHelper;
import app.PrefsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PdfRepository {
    /**
     * The field is static, so every view model that observes it sees posts from any repository.
     * The values are 0 to 100 for progress and -1 when a run stops.
     */
    public static MutableLiveData<Integer> progress = new MutableLiveData<>();
    /**
     * Having one thread means queued conversions and file walks run in order and never overlap.
     */
    public Executor executor;


    /**
     * collectPdfFiles adds to this field rather than to a local list. A caller must therefore
     * reset it before starting a new walk.
     */
    public List<ScannedFileInfo> foundFiles = new ArrayList<>();
    public String extractedText = "";
 public   String accumulatedText = "";
 public    Application application;

    public PdfRepository(Application application) {
        this.executor = Executors.newSingleThreadExecutor();
        this.application = application;
     this.prefsHelper=new PdfScanHelper(application);
    }

    public PdfScanHelper prefsHelper;

    /**
     * Walks the folder tree depth-first and adds each file whose name ends in ".pdf". The match is
     * case-sensitive, so "a.PDF" is left out. listFiles returns null for a folder that can't be
     * read, and that folder is skipped.
     */
    public List<ScannedFileInfo> collectPdfFiles(File root) {
        File folder = root;
        File[] files = folder.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // The return value is not needed here, because the recursive call adds to the
                    // same foundFiles list.
                    collectPdfFiles(files[i]); // Recursively search sub-folders
                } else if (files[i].getName().endsWith(".pdf")) {
                    ScannedFileInfo fileInfo = new ScannedFileInfo();
                    fileInfo.name = files[i].getName();
                    fileInfo.path = files[i].getAbsolutePath();
                    foundFiles.add(fileInfo);

                }
            }
        }

        return foundFiles;
    }







    /**
     * Resetting extractedText first means a failure or a recognizer that isn't working leaves it
     * empty, not holding the last page's text. Line breaks inside each block become spaces, and
     * blocks are separated by a blank line. For example, the blocks "a\nb" and "c" give "a
     * b\n\nc\n\n".
     */
    public final void extractText(Bitmap converted) {


        try {

            extractedText = "";

            // Preprocess the bitmap before recognition
            Bitmap preprocessed = PdfScanHelper.preprocess(converted);

            // Build the text recognizer
            Application context = application;
            TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();


            // Check if text recognition is operational
            boolean operational = textRecognizer.isOperational();
            if (operational) {
                // Wrap preprocessed bitmap in Frame; the builder throws only if preprocess returned
                // null. The catch below then leaves extractedText empty.
                Frame imageFrame = new Frame.Builder().setBitmap(preprocessed).build();

                // Detect text blocks in the frame
                SparseArray<TextBlock> textBlocks = textRecognizer.detect(imageFrame);

                // Build string with results
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < textBlocks.size(); i++) {
                    TextBlock textBlock = textBlocks.valueAt(i);
                    stringBuilder.append(textBlock.getValue().replace("\n", " "));
                    stringBuilder.append("\n\n");
                }

                // Save extracted text
                extractedText = stringBuilder.toString();
            }
        } catch (Exception ex) {
            // Recognition failures leave extractedText empty
        }
    }

    /**
     * Writes the text as "<fileName>.txt" in the given folder. If a file with that name already
     * exists, it is left unchanged and the text is dropped. Errors are printed and not passed on
     * to the caller.
     */
    public final void writeTextFile(String text, String fileName, File image_dir) {
        File impPic = new File(image_dir, TextFormatter.withExtension(fileName, ".txt"));
        FileOutputStream f = null;
        try {
            if (!impPic.exists()) {
                f = new FileOutputStream(impPic);
                try {
                    f.write(text.getBytes());
                } finally {
                    // Closing in finally releases the stream even when the write fails.
                    f.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. A failure is printed, and the
     * conversion carries on.
     */
    public final void saveBitmapAsPng(Bitmap bmp, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start_page and end_page are 1-based and inclusive. For example, pages 3 to 5 give i = 2, 3,
     * 4 and total = 3, and progress is posted as 33, 67 and 100. IOException from opening the file
     * reaches PdfConvertTask.
     */
    public void renderPdf(File fileUri,File output, int targetHeight, int targetWidth, String mode, int start_page, int end_page) throws IOException {

        // Clearing this first keeps text from an earlier run out of this run's combined file.
        accumulatedText = "";

        File outputDir = output;
        outputDir.mkdirs();

        PdfRenderer.Page page;
        final PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(fileUri, ParcelFileDescriptor.MODE_READ_ONLY));

        int total = end_page - start_page + 1;
        int completed = 0;

        // Use a 0-based page index
        int pageCount = renderer.getPageCount();
        for (int i = start_page - 1; i < end_page; i++) {
            // Read the stored points, or refresh them from the helper when none are stored
            int points;
            // Points are read again for each page, so the amount taken for the page before is
            // counted.
            if (PrefsManager.getInstance(application).hasStoredPoints()) {
                points= PrefsManager.getInstance(application).getStoredPoints();
            }
            else{
                prefsHelper.refreshLimit();
                points= prefsHelper.getLimit();
                PrefsManager.getInstance(application).saveStoredPoints(points);

            }



            // Only a positive balance is checked. IMAGE_AND_TEXT costs 2 and the other modes cost
            // 1, so a balance of 1 in IMAGE_AND_TEXT is stored as -1 after the page, and the next
            // page stops the run.
            if(points>0)
            {
                page = renderer.openPage(i);
                // The bitmap is filled white so that parts of the page the renderer leaves clear
                // come out white. The page is scaled to the target size.
                Bitmap tempBIm = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                Canvas temCan = new Canvas(tempBIm);
                temCan.drawColor(Color.WHITE);
                temCan.drawBitmap(tempBIm, 0, 0, null);
                page.render(tempBIm, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next is opened.
                page.close();

                // The names use the 0-based index, so the first page becomes image0.png or
                // image0.txt.
                String name = "image" + i;
                File ImageFile = new File(outputDir.getAbsolutePath(), TextFormatter.withExtension(name, ".png"));
                // Removing an old image stops a mode that writes no PNG from leaving a stale one
                // behind.
                if (ImageFile.exists()) ImageFile.delete();

                // A mode that matches none of the PdfOutputDirs values still draws the page and
                // counts progress. It writes nothing and costs nothing.
                if (mode.equals(PdfOutputDirs.IMAGE_AND_TEXT)) {
                    saveBitmapAsPng(tempBIm, ImageFile);
                    extractText(tempBIm);
                    writeTextFile(extractedText, name,outputDir);
                    // When no points are stored, the new balance is set on the helper and then
                    // copied to PrefsManager, so both hold the same value.
                    if (!PrefsManager.getInstance(application).hasStoredPoints()) {
                        prefsHelper.refreshLimit();
                        prefsHelper.setLimit(points - 2);
                        int currentPoints = prefsHelper.getLimit();
                        PrefsManager.getInstance(application).saveStoredPoints(currentPoints);
                    }

                    else {
                        PrefsManager.getInstance(application).updateStoredPoints(points-2);
                    }


                } else if (mode.equals(PdfOutputDirs.TEXT)) {
                    extractText(tempBIm);
                    writeTextFile(extractedText, name,outputDir);
                    if (!PrefsManager.getInstance(application).hasStoredPoints()) {
                        prefsHelper.refreshLimit();
                        prefsHelper.setLimit(points - 1);
                        int currentPoints = prefsHelper.getLimit();
                        PrefsManager.getInstance(application).saveStoredPoints(currentPoints);
                    }

                    else {
                        PrefsManager.getInstance(application).updateStoredPoints(points-1);
                    }
                } else if (mode.equals(PdfOutputDirs.IMAGE)) {
                    saveBitmapAsPng(tempBIm, ImageFile);
                    if (!PrefsManager.getInstance(application).hasStoredPoints()) {
                        prefsHelper.refreshLimit();
                        prefsHelper.setLimit(points - 1);
                        int currentPoints = prefsHelper.getLimit();
                        PrefsManager.getInstance(application).saveStoredPoints(currentPoints);
                    }

                    else {
                        PrefsManager.getInstance(application).updateStoredPoints(points-1);
                    }
                } else if (mode.equals(PdfOutputDirs.ACCUMULATED_TEXT)) {
                    extractText(tempBIm);
                    // Collect the text; it is written to a single file after the loop
                    accumulatedText = accumulatedText + extractedText;
                    if (!PrefsManager.getInstance(application).hasStoredPoints()) {
                        prefsHelper.refreshLimit();
                        prefsHelper.setLimit(points - 1);
                        int currentPoints = prefsHelper.getLimit();
                        PrefsManager.getInstance(application).saveStoredPoints(currentPoints);
                    }

                    else {
                        PrefsManager.getInstance(application).updateStoredPoints(points-1);
                    }
                }
                completed++;
                long progress_per = Math.round(((double) completed / total) * 100);
                progress.postValue((int) progress_per);
                Log.d("getImagesFackground", String.valueOf(points));
            }

            else {
                // When out of points, the user is told and the balance is set to 0 in whichever
                // place holds it. Then -1 is posted and the loop ends, and pages already written
                // stay on disk.
                prefsHelper.showMessage(application.getString(R.string.nopoint), Color.RED, Color.WHITE);
                Log.d("getImagesFackground", String.valueOf(points));
                if (PrefsManager.getInstance(application).hasStoredPoints()) {
                    PrefsManager.getInstance(application).updateStoredPoints(0);
                }

                else {
                    prefsHelper.refreshLimit();
                    prefsHelper.setLimit(0);
                    int currentPoints = prefsHelper.getLimit();
                    PrefsManager.getInstance(application).saveStoredPoints(currentPoints);
                }
                // -1 signals that the run stopped for lack of points
                progress.postValue(-1);
                break;



            }

        }
        // Closing the renderer closes the PDF's descriptor too.
        renderer.close();

        // This also runs after an out-of-points stop, so the text gathered so far is saved. The
        // last four characters are cut off, so "report.pdf" becomes "report.txt".
        if(mode.equals(PdfOutputDirs.ACCUMULATED_TEXT))
        {
            String file_name = fileUri.getName();
            file_name=file_name.substring(0,file_name.length()-4);
            writeTextFile(accumulatedText,file_name,outputDir);
        }
    }



}
