/*
 * Gets the user ready for a text-only conversion when clicked. It shows the warning button with
 * the text-only warning and reveals the result layout. It also fills the page-range fields with
 * the whole document, from page 1 to the stored page count.
 */
package app.prisario;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.offlinemodule.OfflinePdfScanActivity;

public class OnlyTxtClickListener implements View.OnClickListener {

    public final Button warningButton;
    public final LinearLayout resultLayout;

    public final EditText startPageInput;

    public final EditText endPageInput;

    /**
     * The page count is used only as the default last page. The constructor stores it along with
     * the views it updates.
     */
    public final Integer pageCount;
    public OnlyTxtClickListener(OfflinePdfScanActivity activity, Button warningButton, LinearLayout resultLayout, EditText startPageInput, EditText endPageInput, Integer pageCount) {
        this.warningButton=warningButton;
    this.resultLayout=resultLayout;
    this.startPageInput=startPageInput;
    this.endPageInput=endPageInput;
    this.pageCount=pageCount;
    }



    @Override
    public void onClick(View v) {
        warningButton.setVisibility(View.VISIBLE);
        warningButton.setText(R.string.onlytxtwarn);
        resultLayout.setVisibility(View.VISIBLE);
        // Filling the range with 1 and pageCount selects every page by default. For example, with
        // pageCount 12 the fields read "1" and "12".
        startPageInput.setText("1");
        endPageInput.setText(String.valueOf(pageCount));
    }
}
