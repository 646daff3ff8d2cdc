/*
 * Dismisses the dialog it was built with and does nothing else; the activity passed in is not
 * kept.
 */
package app.prisario;

import android.app.Dialog;
import android.view.View;

import com.brivatro.pdftotext.offlinemodule.OfflinePdfScanActivity;

/**
 * Closes the scan-mode dialog without scanning.
 */
public class OfflineDialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public OfflineDialogCancelListener(OfflinePdfScanActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
