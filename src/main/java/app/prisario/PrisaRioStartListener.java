/*
 * Keeps the dialog's inputs and the chosen PDF, and reads the inputs only when start is clicked.
 * It then hands the range, mode and output folder to the activity's view model, which runs the
 * conversion.
 */
package app.prisario;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.pdf.scan.PdfOutputDirs;

import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.offlinemodule.OfflinePdfScanActivity;

import java.io.File;

/**
 * Starts the scan from the scan-mode dialog: checks the 1-based page range against the page count,
 * maps the checked mode to its output folder, starts the conversion at the screen size and closes
 * the dialog. An invalid range shows a message and starts nothing.
 */
public class PrisaRioStartListener implements View.OnClickListener {
    public final OfflinePdfScanActivity activity;
    public final EditText startPageInput;
    public final EditText endPageInput;
    public final Integer pageCount;
    public final RadioGroup modeGroup;
    public final File pdfFile;
    public final String pdfName;
    public final Dialog dialog;

    public PrisaRioStartListener(OfflinePdfScanActivity activity, EditText startPageInput, EditText endPageInput, Integer pageCount, RadioGroup modeGroup, File pdfFile, String pdfName, Dialog dialog) {
        this.activity = activity;
        this.startPageInput = startPageInput;
        this.endPageInput = endPageInput;
        this.pageCount = pageCount;
        this.modeGroup = modeGroup;
        this.pdfFile = pdfFile;
        this.pdfName = pdfName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Starting at 0 means a failed parse falls into the range check below.
        int start = 0;
        int end = 0;
        try {
            start = Integer.parseInt(startPageInput.getText().toString().trim());
            end = Integer.parseInt(endPageInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            // An empty field leaves start at 0, or end below start: the check below refuses both.
        }
        // Pages are 1-based and inclusive. With a pageCount of 10, "3" to "10" passes, while "0"
        // to "5", "4" to "12" and "6" to "2" are all refused.
        if (start < 1 || end > pageCount || start > end) {
            activity.pdfScanHelper.showMessage(activity.getString(R.string.invalidrange));
            return;
        }

        String mode;
        // Only the four known radio ids are accepted. With no button checked the id is -1, and the
        // smoodc1Header message shows instead.
        int checked = modeGroup.getCheckedRadioButtonId();
        if (checked == R.id.rdpdftotxtonly) {
            mode = PdfOutputDirs.ACCUMULATED_TEXT;
        } else if (checked == R.id.rdpdftotxtmultiple) {
            mode = PdfOutputDirs.TEXT;
        } else if (checked == R.id.rdpdftoimgonly) {
            mode = PdfOutputDirs.IMAGE;
        } else if (checked == R.id.rdpdftotxtimg) {
            mode = PdfOutputDirs.IMAGE_AND_TEXT;
        } else {
            activity.pdfScanHelper.showMessage(activity.getString(R.string.smoodc1Header));
            return;
        }

        // One output folder per PDF: "report.pdf" converts into <mode folder>/report.
        File output = new File(PdfOutputDirs.ROOT_DIR + mode, pdfName.substring(0, pdfName.length() - 4));
        // The range is kept on the activity as well as being passed to startConversion below.
        activity.startPage = start;
        activity.endPage = end;
        // setValue tells active observers at once, so ProgressShowObserver shows the progress
        // dialog at 0 before the conversion posts any value.
        activity.viewModel.progress.setValue(0);
        // Height is passed before width.
        activity.viewModel.startConversion(pdfFile, output, activity.screenHeight, activity.screenWidth, mode, start, end);
        // Only the mode dialog closes; the activity's progress dialog is a different one.
        dialog.dismiss();
    }
}
