/*
 * Two click handlers that a binding calls from the drawer header.
 */
package app.scannedfiles;

import android.view.View;

/**
 * What the main screen's drawer header offers: the premium button and the supported languages.
 */
public interface DrawerViewModel {
    void onClickPro(View v);

    void onClickSPrtlgng(View v);
}
