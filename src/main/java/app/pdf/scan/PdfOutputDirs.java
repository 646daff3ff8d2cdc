/*
 * Builds fixed output paths by joining strings under the external storage root.
 */
package app.pdf.scan;

import android.os.Environment;

/**
 * The conversion modes and the output folder of each under
 * &lt;external storage&gt;/pdf_to_text_offline/. A mode is also its folder's name; the folders are in
 * the "/.../" form that FileShowActivity compares with.
 */
public class PdfOutputDirs {
    public static final String IMAGE_AND_TEXT = "image_n_text";
    public static final String TEXT = "pages_to_texts";
    public static final String IMAGE = "pages_to_images";
    public static final String ACCUMULATED_TEXT = "pdf_to_textfile";

    /**
     * Computed once, when the class loads. Each folder path is ROOT_DIR plus the mode plus "/";
     * for example, TEXT_DIR is ROOT_DIR + "pages_to_texts/".
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf_to_text_offline/";
    public static final String IMAGE_AND_TEXT_DIR = ROOT_DIR + IMAGE_AND_TEXT + "/";
    public static final String TEXT_DIR = ROOT_DIR + TEXT + "/";
    public static final String IMAGE_DIR = ROOT_DIR + IMAGE + "/";
    public static final String PDF_TEXT_FILE_DIR = ROOT_DIR + ACCUMULATED_TEXT + "/";
}
