/*
 * Reuses the text-only listener's whole click handling and changes only the warning's wording.
 */
package app.prisario;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.offlinemodule.OfflinePdfScanActivity;

/**
 * Same as the text-only listener but with the onlyimgwarn message.
 */
public class ImgOnlyModeListener extends OnlyTxtClickListener {

    public ImgOnlyModeListener(OfflinePdfScanActivity activity, Button warningButton, LinearLayout resultLayout, EditText startPageInput, EditText endPageInput, Integer pageCount) {
        super(activity, warningButton, resultLayout, startPageInput, endPageInput, pageCount);
    }

    @Override
    public void onClick(View v) {
        // The parent runs first, so the warning text it set is then replaced with the image-only
        // one.
        super.onClick(v);
        warningButton.setText(R.string.onlyimgwarn);
    }
}
