/*
 * Forwards each of the four drawer events, unchanged, to the activity's drawerToggle.
 */
package app.scannedfiles;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brivatro.pdftotext.filemodule.ScannedFilesMainActivity;

/**
 * Hands the drawer's moves to the activity's toggle, so its icon follows the drawer.
 */
public class FilesDrawerListener implements DrawerLayout.DrawerListener {
    public final ScannedFilesMainActivity activity;

    public FilesDrawerListener(ScannedFilesMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The toggle is read from the activity on every event, so it must be set before the drawer
        // first moves, or this throws NullPointerException.
        activity.drawerToggle.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.drawerToggle.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.drawerToggle.onDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        activity.drawerToggle.onDrawerStateChanged(newState);
    }
}
