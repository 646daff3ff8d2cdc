/*
 * Wraps ParentAdapter with a callback built in the constructor. When a child row reports its
 * ScannedFileInfo, the callback starts FileShowActivity from the same activity and passes the info
 * as the parcelable "Fileinfo" extra, the key the receiving screen must read.
 */
package app.scannedfiles.ui;

import android.app.Activity;
import android.content.Intent;

import app.prisario.ScanResultCallback;
import app.prisario.ScannedFileGroup;
import app.prisario.ScannedFileInfo;

import com.brivatro.pdftotext.showfilesmodule.FileShowActivity;

import java.util.List;

import pdf.scan.ui.ParentAdapter;

/**
 * The main screen's list: one row per mode folder with its output folders. A tap on an output
 * folder opens it in FileShowActivity.
 */
public class ParentFilesAdapter extends ParentAdapter {

    public ParentFilesAdapter(final Activity activity, List<ScannedFileGroup> groups) {
        super(activity, groups, new ScanResultCallback() {
            @Override
            public void onResult(ScannedFileInfo result) {
                activity.startActivity(new Intent(activity, FileShowActivity.class).putExtra("Fileinfo", result));
            }
        });
    }
}
