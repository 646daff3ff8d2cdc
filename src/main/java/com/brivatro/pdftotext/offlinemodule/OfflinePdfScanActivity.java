/*
 * Lists the PDF files found under external storage, grouped by parent folder, and opens a
 * scan-mode dialog for a document the user picks. onCreate checks storage and permission, then
 * loadFiles runs a background PdfFileLoadTask whose LiveData result is grouped into folderPaths
 * and groups and handed to a ParentAdapter. A picked document arrives in onActivityResult, which
 * stores its display name in Fname, resolves the URI to a file path and calls openPicked.
 * openPicked wraps the path and name in a ScannedFileInfo for onResult, which reads the page count
 * and shows the dialog built by showScanDialog.
 */
package com.brivatro.pdftotext.offlinemodule;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivatro.pdftotext.FileUriUtils;
import app.PdfScanHelper;
import app.PrefsManager;
import com.brivatro.pdftotext.R;
import app.binding.ParentFilesBindingBase;
import com.brivatro.pdftotext.filemodule.ScannedFilesMainActivity;
import app.prisario.ImgOnlyModeListener;
import app.prisario.OfflineDialogCancelListener;
import app.prisario.PrisaRioStartListener;
import app.prisario.OnlyTxtClickListener;
import app.prisario.OnlyTxtImageClickListener;
import app.prisario.PdfFileLoadTask;
import app.prisario.PdfRepository;
import app.prisario.PdfViewModel;
import app.prisario.ProgressShowObserver;
import app.prisario.ScanResultCallback;
import app.prisario.ScannedFileGroup;
import app.prisario.ScannedFileInfo;
import pdf.scan.ui.ParentAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class OfflinePdfScanActivity extends AppCompatActivity implements ScanResultCallback {
    /**
     * A plain Dialog created in onCreate; the scan-mode dialogs built by showScanDialog are
     * separate instances.
     */
    public Dialog dialog;
    public int startPage = 0;
    public int endPage = 0;
    public String Fname ="";
    public PdfScanHelper pdfScanHelper;
    public int screenHeight;
    public int screenWidth;

    /**
     * Distinct parent folders in the order they are first seen. It is a field, so a folder already
     * listed is not added again; the loadFiles observer adds one group per entry.
     */
    public List<String> folderPaths = new ArrayList<>();
    public List<ScannedFileGroup> groups = new ArrayList<>();
    public boolean loaded = false;
    public PdfViewModel viewModel;
    public ParentFilesBindingBase binding;
    public ParentAdapter adapter;
    /**
     * Builds but does not show the scan-mode dialog; callers call show(). The first and third
     * radio buttons share OnlyTxtClickListener. Each mode listener receives the warning button,
     * the page-range row, both page fields and the page count. The accept button gets the radio
     * group, file, name and dialog, so it can read the chosen mode and range when pressed.
     */
    public static Dialog showScanDialog(final OfflinePdfScanActivity offlinePdfScanActivity, final File file, final String str, final Integer count) {
        RadioButton radioButton;
        RadioButton radioButton2;
        RadioButton radioButton3;
        RadioButton radioButton4;
        Button button;
        LinearLayout linearLayout;
        EditText editText;
        EditText editText2;
        RadioGroup radioGroup;
        TextView textView;
        // The dialog uses the app's custom dialog theme rather than the activity theme.
        final Dialog dialog = new Dialog(offlinePdfScanActivity, R.style.DialogCustomTheme);
        try {
            dialog.setContentView(LayoutInflater.from(offlinePdfScanActivity).inflate(R.layout.scan_mood_pop, null));
            Button modAccept = dialog.findViewById(R.id.btnsmoodSubmit);
            Button modCancel = dialog.findViewById(R.id.btnsmoodclose);
            radioButton = dialog.findViewById(R.id.rdpdftotxtonly);
            radioButton2 = dialog.findViewById(R.id.rdpdftoimgonly);
            radioButton3 = dialog.findViewById(R.id.rdpdftotxtmultiple);
            radioButton4 = dialog.findViewById(R.id.rdpdftotxtimg);
            radioGroup = dialog.findViewById(R.id.rdogrpScanMd);
            textView = dialog.findViewById(R.id.txtPopTitlesmood);
            button = dialog.findViewById(R.id.btnsmoodwarn);
            linearLayout = dialog.findViewById(R.id.lllpageSelect);
            editText = dialog.findViewById(R.id.edttxtStartpage);
            editText2 = dialog.findViewById(R.id.edttxtEndpage);
            textView.setText(R.string.smoodc1Header);
            radioButton.setText(offlinePdfScanActivity.getString(R.string.rdtxtonly));
            radioButton2.setText(R.string.rdimgonly);
            radioButton3.setText(R.string.rdmultitxt);
            radioButton4.setText(R.string.rdtxtimg);
            modAccept.setText(R.string.scan);

            radioButton.setOnClickListener(new OnlyTxtClickListener(offlinePdfScanActivity, button, linearLayout, editText, editText2, count));
            radioButton2.setOnClickListener(new ImgOnlyModeListener(offlinePdfScanActivity, button, linearLayout, editText, editText2, count));
            radioButton3.setOnClickListener(new OnlyTxtClickListener(offlinePdfScanActivity, button, linearLayout, editText, editText2, count));
            radioButton4.setOnClickListener(new OnlyTxtImageClickListener(offlinePdfScanActivity, button, linearLayout, editText, editText2, count));
            modCancel.setOnClickListener(new OfflineDialogCancelListener(offlinePdfScanActivity, dialog));
            // count is the page count from onResult, so the mode and start listeners can check the
            // entered range against it.
            modAccept.setOnClickListener(new PrisaRioStartListener(offlinePdfScanActivity, editText, editText2, count, radioGroup, file, str, dialog));

        } catch (Exception e1) {
            // If inflating or wiring fails, only a toast appears and the dialog is still returned,
            // possibly with some controls unwired.
            Toast.makeText(offlinePdfScanActivity, "Error : " + e1.getMessage(), Toast.LENGTH_LONG).show();
        }
        return dialog;
    }

    @Override
    public void onResult(final ScannedFileInfo result) {
        File file = new File(result.path);
        MutableLiveData<Integer> mutableLiveData = new MutableLiveData<>();
        try {
            // The flag value is ParcelFileDescriptor.MODE_READ_ONLY, so the PDF is opened only for
            // reading its page count; closing the renderer closes the descriptor too.
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                mutableLiveData.setValue(renderer.getPageCount());
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // The value is set before observing; LiveData hands its current value to a new observer
        // once the activity is at least started, so the dialog appears then. Each call uses a
        // fresh LiveData, so each result shows one dialog.
        mutableLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer num) {
                showScanDialog(OfflinePdfScanActivity.this, new File(result.path), result.name, num).show();
                Log.d("LoadScanMood",String.valueOf(num));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        Cursor cursor = null;
        // Set only by the media-documents branch; it stays null for a media type other than image,
        // video or audio.
        Uri uri = null;
        try {
            super.onActivityResult(requestCode, resultCode, resultData);
            if (resultCode == RESULT_OK && requestCode == 1000) {
                Uri uri2 = resultData.getData();
                if (uri2.toString().startsWith("content://")) {
                    try {
                        cursor = getContentResolver().query(uri2, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            Fname = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            String Namei=Fname;
                            Log.v("nameis", Namei);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uri2.toString().startsWith("file://")) {
                    Fname = new File(uri2.toString()).getName();
                    String Name1 = Fname;
                    Log.v("nameis", Name1);
                }

                if (DocumentsContract.isDocumentUri(this, uri2)) {
                    String id;
                    // A document id like "primary:Download/a.pdf" splits into type "primary" and
                    // path "/Download/a.pdf". It is tried under the external storage root, then
                    // under the SECONDARY_STORAGE and EXTERNAL_STORAGE environment paths; if none
                    // exists, nothing opens. An id without a colon throws
                    // ArrayIndexOutOfBoundsException, which the outer catch rethrows.
                    if ("com.android.externalstorage.documents".equals(uri2.getAuthority())) {
                        String[] split = DocumentsContract.getDocumentId(uri2).split(":");
                        String type = split[0];
                        String path = "/" + split[1];
                        if (!("primary".equalsIgnoreCase(type) && FileUriUtils.fileExists(Environment.getExternalStorageDirectory() + path))) {
                            String str = "SECONDARY_STORAGE";
                            if (FileUriUtils.fileExists(System.getenv(str) + path)) {
                                openPicked(System.getenv(str) + path);
                                return;
                            }
                            str = "EXTERNAL_STORAGE";
                            if (FileUriUtils.fileExists(System.getenv(str) + path)) {
                                openPicked(System.getenv(str) + path);
                            }
                            return;
                        }
                        openPicked(Environment.getExternalStorageDirectory() + path);
                        return;
                    } else if ("com.android.providers.downloads.documents".equals(uri2.getAuthority())) {

                        // On API 23 and above, a row with a display name opens "<storage
                        // root>/Download/<name>". The concatenated path always has the prefix, so
                        // the emptiness check passes whenever a name is read, whether or not the
                        // file exists.
                        if (Build.VERSION.SDK_INT >= 23) {
                            Cursor nameCursor = null;
                            try {
                                nameCursor = getContentResolver().query(uri2, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                                if (nameCursor != null && nameCursor.moveToFirst()) {
                                    String fileName = nameCursor.getString(0);
                                    String downloadPath = Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName;
                                    if (!TextUtils.isEmpty(downloadPath)) {
                                        openPicked(downloadPath);
                                        return;
                                    }
                                }
                            } finally {
                                if (nameCursor != null) {
                                    nameCursor.close();
                                }
                            }
                            id = DocumentsContract.getDocumentId(uri2);
                            if (!TextUtils.isEmpty(id)) {
                                // A "raw:" id already holds an absolute path, so stripping the
                                // prefix leaves the file path.
                                if (id.startsWith("raw:")) {
                                    openPicked(id.replaceFirst("raw:", ""));
                                    return;
                                }
                                String[] contentUriPrefixes = new String[]{"content://downloads/public_downloads", "content://downloads/my_downloads"};
                                try {
                                    openPicked(FileUriUtils.queryDataColumn(this, ContentUris.withAppendedId(Uri.parse(contentUriPrefixes[0]), Long.valueOf(id)), null, null));
                                    return;
                                } catch (NumberFormatException e) {
                                    openPicked(uri2.getPath().replaceFirst("^/document/raw:", "").replaceFirst("^raw:", ""));
                                    return;
                                }
                            }
                            return;
                        }
                        // Below API 23 the name lookup is skipped, and only the raw prefix or the
                        // numeric id is tried.
                        id = DocumentsContract.getDocumentId(uri2);
                        if (id.startsWith("raw:")) {
                            openPicked(id.replaceFirst("raw:", ""));
                            return;
                        }
                        try {
                            // contentUri is a static field of FileUriUtils. If the id isn't
                            // numeric, it keeps whatever an earlier call stored; if it is still
                            // null, nothing opens.
                            FileUriUtils.contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        if (FileUriUtils.contentUri == null) {
                            return;
                        } else {
                            openPicked(FileUriUtils.queryDataColumn(this, FileUriUtils.contentUri, null, null));
                            return;
                        }

                    } else if ("com.android.providers.media.documents".equals(uri2.getAuthority())) {
                        // An id like "image:42" selects the Images table and queries the row with
                        // _id 42.
                        String[] split2 = DocumentsContract.getDocumentId(uri2).split(":");
                        String type2 = split2[0];
                        if ("image".equals(type2)) {
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type2)) {
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type2)) {
                            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        openPicked(FileUriUtils.queryDataColumn(this, uri, "_id=?", new String[]{split2[1]}));
                        return;
                    } else if (!FileUriUtils.needsLocalCopy(uri2)) {
                        return;
                    } else {
                        openPicked(FileUriUtils.copyFileFromUri(uri2, this));
                        return;
                    }
                } else if ("content".equalsIgnoreCase(uri2.getScheme())) {
                    String UriPath = "com.google.android.apps.photos.content";
                    if (UriPath.equals(uri2.getAuthority())) {
                        // For the Photos provider, the last path segment is taken as the file
                        // path.
                        openPicked(uri2.getLastPathSegment());
                        return;
                    } else if (FileUriUtils.needsLocalCopy(uri2)) {
                        openPicked(FileUriUtils.copyFileFromUri(uri2, this));
                        return;
                    } else if (Build.VERSION.SDK_INT == 24) {
                        // copy the picked content into the app's private files directory
                        Cursor returnCursor = getContentResolver().query(uri2, null, null, null, null);
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        returnCursor.moveToFirst();
                        String name = returnCursor.getString(nameIndex);
                        String size = Long.toString(returnCursor.getLong(sizeIndex));
                        returnCursor.close();
                        // getName keeps only the last segment of the display name, so a name
                        // containing slashes still lands directly inside getFilesDir.
                        File file = new File(getFilesDir(), new File(name).getName());
                        try (InputStream inputStream = getContentResolver().openInputStream(uri2);
                             FileOutputStream outputStream = new FileOutputStream(file)) {
                            int read;
                            // The buffer is capped at 1048576 bytes (1 MiB) and holds at least 8192, as
                            // a stream may report 0 available. 3 MiB available still reads through 1 MiB.
                            byte[] buffers = new byte[Math.max(8192, Math.min(inputStream.available(), 1048576))];
                            while ((read = inputStream.read(buffers)) != -1) {
                                outputStream.write(buffers, 0, read);
                            }
                            Log.e("File Size", "Size " + file.length());
                            inputStream.close();
                            outputStream.close();
                            Log.e("File Path", "Path " + file.getPath());
                            Log.e("File Size", "Size " + file.length());
                        } catch (Exception e2) {
                            Log.e("Exception", e2.getMessage());
                        }
                        // The path is opened even if the copy threw. onResult then shows the error
                        // toast if the file can't be rendered.
                        openPicked(file.getPath());
                        return;
                    }

                }else if ("file".equalsIgnoreCase(uri2.getScheme())) {
                    openPicked(uri2.getPath());
                    return;
                } else {
                    // URIs with any other scheme are ignored.
                    return;
                }
                // Reached only for a non-document content URI that is not from Photos, needs no
                // local copy, and is seen on an SDK other than 24. Its data column is read as the
                // path.
                openPicked(FileUriUtils.queryDataColumn(this, uri2, null, null));
            }
            return;
        } catch (Throwable th) {
            // The catch rethrows unchanged, so any failure during resolution still reaches the
            // caller.
            throw th;
        }
    }
    /**
     * Opens the scan-mode dialog for a picked document resolved to a file path, under the display
     * name read in onActivityResult. A document that resolves to no path opens nothing.
     */
    public final void openPicked(String path) {
        if (path != null) {
            ScannedFileInfo picked = new ScannedFileInfo();
            picked.name = Fname;
            picked.path = path;
            onResult(picked);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_offline_pdf_scan);
        viewModel = ViewModelProviders.of(this).get(PdfViewModel.class);
        // Setting the lifecycle owner lets the binding observe LiveData and stop observing when
        // the activity is destroyed.
        binding.setLifecycleOwner(this);
        dialog = new Dialog(this);
        pdfScanHelper = new PdfScanHelper(this);
        setTitle(R.string.strgpdf);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float heightPixels = (float) metrics.heightPixels;
        float widthPixels = (float) metrics.widthPixels;
        screenHeight = (int) heightPixels;
        screenWidth = (int) widthPixels;
        if (PdfScanHelper.isStorageAvailable() && pdfScanHelper.hasStoragePermission()) {
            try {
                loadFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                pdfScanHelper.requestStoragePermission();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewModel.progress.observe(this, new ProgressShowObserver(this));

    }
    /**
     * Starts a PdfFileLoadTask on the repository's executor, scanning from the external storage
     * root, and replaces viewModel.pdfFiles with the LiveData it fills. The observer runs on the
     * main thread when the list arrives and builds the grouped list.
     */
    public final void loadFiles() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        PdfRepository repository = viewModel.repository;
        MutableLiveData<List<ScannedFileInfo>> pdfLiveData = new MutableLiveData<>();
        repository.executor.execute(new PdfFileLoadTask(repository, pdfLiveData, externalStorageDirectory));
        viewModel.pdfFiles = pdfLiveData;
        viewModel.pdfFiles.observe(this, new Observer<List<ScannedFileInfo>>() {
            @Override
            public void onChanged(List<ScannedFileInfo> scannedFileInfos) {
                // collect the distinct parent folders of all found PDF files
                for (ScannedFileInfo sc: scannedFileInfos) {
                    String s1 = sc.path;
                    StringTokenizer stringTokenizer = new StringTokenizer(s1,"/");
                    int printToken = stringTokenizer.countTokens();
                    String get = "";
                    for (int i = 0; i < printToken - 1; i++) {
                        get += "/" + stringTokenizer.nextToken();
                    }

                    if (!folderPaths.contains(get)) {
                        folderPaths.add(get);
                    }
                }
                // group the files by parent folder
                for (int j = 0; j < folderPaths.size(); j++) {
                    List<ScannedFileInfo> someOtherList = new ArrayList<>();
                    for (int k = 0; k < scannedFileInfos.size(); k++) {

                        String s1 = scannedFileInfos.get(k).path;
                        StringTokenizer stringTokenizer = new StringTokenizer(s1, "/");
                        int printToken = stringTokenizer.countTokens();
                        String get = "";
                        for (int i = 0; i < printToken - 1; i++) {
                            get += "/" + stringTokenizer.nextToken();
                        }

                        if (folderPaths.get(j).equals(get)) {
                            someOtherList.add(scannedFileInfos.get(k));
                        }
                    }
                    ScannedFileGroup scannedFileGroup = new ScannedFileGroup();
                    scannedFileGroup.type = folderPaths.get(j);
                    scannedFileGroup.files = someOtherList;
                    groups.add(scannedFileGroup);
                }


                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                binding.recyclerView.setLayoutManager(linearLayoutManager);
                binding.recyclerView.setHasFixedSize(true);
                // The adapter receives the groups field itself, the same list this observer
                // appends to.
                adapter = new ParentAdapter(OfflinePdfScanActivity.this, groups,OfflinePdfScanActivity.this);
                binding.recyclerView.setAdapter(adapter);
                Log.d("onChangedbbbbbbbb",String.valueOf(folderPaths));
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ScannedFilesMainActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.CancleSub);
        MenuItem item1 = menu.findItem(R.id.premium);
        if (PrefsManager.getInstance(this).isSubscribed()) {
            item.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            Dialog dialog;
            if (item.getItemId() == R.id.CancleSub) {
                dialog = pdfScanHelper.cancelSubscriptionDialog(this);
                dialog.show();
            } else if (item.getItemId() == R.id.premium) {
                if (PrefsManager.getInstance(this).isSubscribed()) {
                    dialog = pdfScanHelper.premiumDialog();
                } else {
                    dialog = pdfScanHelper.purchaseDialog();
                }
                dialog.show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (requestCode == 400 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFiles();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
