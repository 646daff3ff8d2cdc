/*
 * Gets the user ready for a text-and-image conversion when clicked, working the same way as the
 * text-only listener. It shows the warning button with the text-and-image warning and reveals the
 * result layout. It then presets the page range to the whole document, page 1 through pageCount.
 */
package app.prisario;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.offlinemodule.OfflinePdfScanActivity;

public class OnlyTxtImageClickListener implements View.OnClickListener {

    public final Button warningButton;
    public final LinearLayout resultLayout;

    public final EditText startPageInput;

    public final EditText endPageInput;

    public final Integer pageCount;
    public OnlyTxtImageClickListener(OfflinePdfScanActivity activity, Button warningButton, LinearLayout resultLayout, EditText startPageInput, EditText endPageInput, Integer pageCount) {
        this.warningButton=warningButton;
    this.resultLayout=resultLayout;
    this.startPageInput=startPageInput;
    this.endPageInput=endPageInput;
    this.pageCount=pageCount;
    }



    @Override
    public void onClick(View v) {
        warningButton.setVisibility(View.VISIBLE);
        warningButton.setText(R.string.onlytxtimgwarn);
        resultLayout.setVisibility(View.VISIBLE);
        // The range defaults to the whole document, so a 5-page PDF gives "1" and "5".
        startPageInput.setText("1");
        endPageInput.setText(String.valueOf(pageCount));
    }
}
