/*
 * Dialog click listener whose onClick does nothing, for a button that needs no action of its own.
 */
package app.billing;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(BillingManager binding) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
