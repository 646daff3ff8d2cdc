/*
 * Drives the activity's shared dialog from the view model's progress LiveData, turning it into a
 * progress dialog on first use.
 */
package app.prisario;

import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.offlinemodule.OfflinePdfScanActivity;

/**
 * Shows a conversion's progress (0 to 100) in the activity's dialog, and closes it at 100 or at -1,
 * which means the pages ran out or the PDF could not be read.
 */
public class ProgressShowObserver implements Observer<Integer> {
    public final OfflinePdfScanActivity activity;
    public ProgressBar progressBar;

    public ProgressShowObserver(OfflinePdfScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer progress) {
        Dialog dialog = activity.dialog;
        // For example, 45 moves the bar, while 100 or -1 only dismisses the dialog.
        if (progress >= 100 || progress < 0) {
            dialog.dismiss();
            return;
        }
        // The bar is made once and set as the dialog's content, with a title and no cancelling.
        // Later values, including those of a later run, only move it.
        if (progressBar == null) {
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            dialog.setContentView(progressBar);
            dialog.setTitle(R.string.converting);
            dialog.setCancelable(false);
        }
        progressBar.setProgress(progress);
        // show() is called on every value, so the dialog reopens after an earlier dismissal.
        dialog.show();
    }
}
