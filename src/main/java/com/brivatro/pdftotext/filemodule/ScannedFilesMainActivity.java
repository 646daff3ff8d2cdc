/*
 * Hosts the scanned-folders screen: a navigation drawer, an options menu, purchase and language
 * dialogs, and a list of grouped files read from a fixed offline folder on external storage. Each
 * resume checks first-run state, storage availability and permission, and adjusts the page limit
 * held by the PdfScanHelper. It then calls loadFiles, which scans that folder and each of its
 * entries on the repository executor and delivers the results through LiveData on the view model,
 * with the groups LiveData driving the RecyclerView adapter. The permission callback loads files
 * and adjusts the limit by its own rules once access is granted, and the drawer toggle is resynced
 * after creation and on configuration changes.
 */
package com.brivatro.pdftotext.filemodule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import app.PdfScanHelper;
import app.LanguageAdapter;
import app.PrefsManager;
import app.billing.BillingManager;
import app.binding.MainDrawerBindingBase;
import app.prisario.ScannedFileGroup;
import app.prisario.ScannedFileInfo;
import app.scannedfiles.DrawerViewModel;
import app.scannedfiles.FilesDrawerListener;
import app.scannedfiles.FolderResultObserver;
import app.scannedfiles.FolderScanTask;
import app.scannedfiles.FolderScanWorker;
import app.scannedfiles.ScannedFilesRepository;
import app.scannedfiles.ScannedFilesViewModel;
import app.scannedfiles.ui.ParentFilesAdapter;

import com.brivatro.pdftotext.R;
import com.google.android.material.navigation.NavigationView;
import com.brivatro.pdftotext.offlinemodule.OfflinePdfScanActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScannedFilesMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public MainDrawerBindingBase binding;
    public ScannedFilesViewModel viewModel;
    public PdfScanHelper dialogs;

    public List<ScannedFileGroup> files;

    public ParentFilesAdapter fileAdapter;

    public DrawerLayout drawerLayout;
    public ActionBar actionBar;
    public ActionBarDrawerToggle drawerToggle;

    public LanguageAdapter languageAdapter;

    public BillingManager appHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView
                (this, R.layout.activity_scanned_files_main);

        // ViewModelProviders.of(this) returns the same ScannedFilesViewModel across configuration
        // changes, so its repository and LiveData outlive a recreated activity.
        viewModel = ViewModelProviders.of(this).get(ScannedFilesViewModel.class);
        // With a lifecycle owner set, LiveData bound in the layout updates the views only while
        // this activity is active.
        binding.setLifecycleOwner(this);

        this.setTitle(R.string.scndfoldrs);
        dialogs = new PdfScanHelper(ScannedFilesMainActivity.this);
        appHelper = new BillingManager(this);
        // The drawer's click handlers arrive through data binding and read the dialogs field,
        // which is why dialogs is created before the binding can deliver any click.
        binding.setDrawerViewModel(new DrawerViewModel() {

            @Override
            public void onClickPro(View v) {
                try {
                    Dialog d = null;
                    // Subscribed users get the premium dialog and others the purchase dialog; any
                    // exception from building or showing it becomes a long toast.
                    if (PrefsManager.getInstance(ScannedFilesMainActivity.this).isSubscribed()) {
                        d = dialogs.premiumDialog();
                    } else {
                        d = dialogs.purchaseDialog();
                    }

                    d.show();
                } catch (Exception ex) {
                    Toast.makeText(ScannedFilesMainActivity.this,
                            "Error : ".concat(ex.getMessage().toString()), Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onClickSPrtlgng(View v) {
                ArrayList<String> lst = new ArrayList<>();

                String[] languages = getResources().getStringArray(R.array.supported_locales);


                // Copies every supported_locales entry in array order; an empty array gives an
                // empty picker.
                for (int y = 0; y <= languages.length - 1; ++y) {
                    lst.add(languages[y]);
                }
                showLanguagePicker(lst);

            }
        });

        NavigationView navigation = binding.navigationView;
        drawerLayout = binding.drawerLayout;
        Toolbar toolbar = binding.toolbar;

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The home button shows the menu icon instead of an up arrow, and taps on it reach
        // onOptionsItemSelected, where the toggle handles them.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        navigation.setNavigationItemSelectedListener(this);
        drawerToggle.syncState();
        // Raising the navigation view to the front of the DrawerLayout makes it draw above the
        // content and receive touches.
        navigation.bringToFront();

        // Register the drawer listener with the drawer layout.
        FilesDrawerListener drawerListener = new FilesDrawerListener(this);
        drawerLayout.addDrawerListener(drawerListener);

        // Request the in-app review flow.
        Context applicationContext = getApplicationContext();
        // The review manager is built on the application context, falling back to the activity
        // when that is null.
        Context context = applicationContext == null ? this : applicationContext;
        manager = ReviewManagerFactory.create(context);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
        });
    }

    /**
     * Shows the labels in a full-screen dialog as a grid whose column count follows screen width:
     * pixel width divided by density gives dp, and each column takes about 160 dp, rounded to the
     * nearest whole number. For example, 1080 px at density 2.625 is about 411 dp, and 411 / 160 =
     * 2.57, plus 0.5 gives 3.07, cast to 3 columns. Any failure is only printed.
     */
    public final void showLanguagePicker(List<String> lst) {
        try {
            View dialog = LayoutInflater.from(this)
                    .inflate(R.layout.popup_rv_button_layout, null);
            Dialog myDialog = new Dialog(this, android.R.style.Theme_Wallpaper_NoTitleBar);
            myDialog.setContentView(dialog);
            myDialog.show();

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float dpWidth = metrics.widthPixels / metrics.density;

            int numberOfColumns = (int) (dpWidth / 160f + 0.5);

            RecyclerView recView = dialog.findViewById(R.id.recylrBtnLayoutpopup);
            TextView txtTitle = dialog.findViewById(R.id.txtbtnlyutTilte);
            txtTitle.setText(R.string.suprtlng);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, numberOfColumns);
            // A new LanguageAdapter replaces the field each time the picker opens.
            languageAdapter = new LanguageAdapter(lst, this);
            recView.setLayoutManager(layoutManager);
            recView.setAdapter(languageAdapter);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refresh the drawer toggle for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Let the drawer toggle handle the home button.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        try {
            Dialog d = null;
            // Cancel subscription, premium and supported languages are the handled items; premium
            // repeats the drawer's subscribed-or-purchase choice.
            if (item.getItemId() == R.id.CancleSub) {
                d = dialogs.cancelSubscriptionDialog(this);
                d.show();
            } else if (item.getItemId()==R.id.premium) {
                if (PrefsManager.getInstance(this).isSubscribed()) {
                    d = dialogs.premiumDialog();
                } else {
                    d = dialogs.purchaseDialog();
                }

                d.show();
            }
            else if(item.getItemId()==R.id.suprtlng)
            {
                ArrayList<String> lst = new ArrayList<>();

                String[] languages = getResources().getStringArray(R.array.supported_locales);


                for (int y = 0; y <= languages.length - 1; ++y) {
                    lst.add(languages[y]);
                }
                showLanguagePicker(lst);

            }
        } catch (Exception ex) {
            Toast.makeText(this,
                    "Error : ".concat(ex.getMessage().toString()), Toast.LENGTH_LONG).show();
        }

        // Even a handled item falls through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        // Both values come from the same preferences file: FIRST_TIME defaults to true, so a fresh
        // install shows the first-run dialog and skips loading on this pass, and SUB_POINT
        // defaults to 0.
        boolean da = PrefsManager.getInstance(this).context
                .getSharedPreferences("PDFTOTEXT_SHARED_PREF", 0).getBoolean("FIRST_TIME", true);
        int subscPt = PrefsManager.getInstance(this).context
                .getSharedPreferences("PDFTOTEXT_SHARED_PREF", 0).getInt("SUB_POINT", 0);


        if (da) {
            try {
                dialogs.firstRunDialog().show();
            } catch (Exception ex) {
                dialogs.showMessage("Error : ".concat(ex.getMessage().toString()));
            }
        }
        else {
            if (PdfScanHelper.isStorageAvailable() && dialogs.hasStoragePermission()) {
                try {
                    dialogs.refreshLimit();

                    // Outside the trial, the limit is reset on every resume to SUB_POINT when that
                    // is positive, otherwise to 100; during the trial the refreshed value is kept.
                    if (dialogs.isInTrial() == false) {
                        if (subscPt > 0) {
                            dialogs.setLimit(subscPt);
                        } else {
                            dialogs.setLimit(100);
                        }
                    }

                    int pagesLeft = dialogs.getLimit();
                // A limit above 100 is set to 0 in both the helper and the saved pages-left count;
                // for example, if getLimit reports 150 after SUB_POINT 150 was applied, both
                // become 0.
                if(pagesLeft > 100)
                {
                    dialogs.setLimit(0);
                    pagesLeft = 0;

                }
                    PrefsManager.getInstance(this).savePagesLeft(pagesLeft);

                    loadFiles();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    // Without storage or permission the helper requests access;
                    // onRequestPermissionsResult then loads the files itself.
                    dialogs.requestStoragePermission();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

        super.onResume();
    }

    /**
     * Creates the offline folder if it is absent (mkdir's result is ignored, so an existing folder
     * is fine) and hands it to the helper. It then starts a background scan whose LiveData
     * replaces viewModel.folders. If reading external storage throws, folder stays null and the
     * helper receives null.
     */
    public final void loadFiles() {

        File folder = null;
        try {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            folder = new File(externalStorageDirectory.getAbsolutePath() + "/pdf_to_text_offline");
            folder.mkdir();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialogs.setScanFolder(folder);

        // Scan the offline folder in the background.
        File rootFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf_to_text_offline");
        ScannedFilesRepository repository = viewModel.repository;
        MutableLiveData<List<ScannedFileInfo>> folderData = new MutableLiveData<>();
        // Each call submits a new FolderScanTask with a fresh LiveData, so every resume rescans
        // the folder and observes a new source.
        repository.executor.execute(new FolderScanTask(repository, folderData, rootFolder));
        viewModel.folders = folderData;

        viewModel.folders.observe(this, new Observer<List<ScannedFileInfo>>() {
            @Override
            public void onChanged(List<ScannedFileInfo> scannedlist) {
                files = new ArrayList<>();
                // Each entry found gets its own FolderScanWorker on the same executor and its own
                // FolderResultObserver bound to that entry; viewModel.subfolders ends up pointing
                // at the last entry's LiveData.
                for (ScannedFileInfo file : scannedlist) {
                    File subFolder = new File(file.path);
                    ScannedFilesRepository fileRepository = viewModel.repository;
                    MutableLiveData<List<ScannedFileInfo>> subFolderData = new MutableLiveData<>();
                    fileRepository.executor.execute(new FolderScanWorker(fileRepository, subFolderData, subFolder));
                    viewModel.subfolders = subFolderData;

                    // FolderResultObserver receives the activity together with the scanned entry.
                    viewModel.subfolders.observe(ScannedFilesMainActivity.this
                            , new FolderResultObserver(ScannedFilesMainActivity.this, file));
                }
            }
        });

        // groups outlives each load, so the previous load's observer goes before this one comes.
        viewModel.groups.removeObservers(this);
        viewModel.groups.observe(this, new Observer<List<ScannedFileGroup>>() {

            @Override
            public void onChanged(List<ScannedFileGroup> scannedFileGroups) {
                Log.d("onChangedbbbbbbbb", String.valueOf(scannedFileGroups));
                // An empty group list leaves the current adapter untouched, while a non-empty one
                // installs a new LinearLayoutManager and ParentFilesAdapter on every emission.
                if (scannedFileGroups.size() > 0) {

                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    binding.recyclerView.setLayoutManager(layoutManager);
                    // The fixed-size flag tells the RecyclerView that adapter changes do not alter
                    // its own dimensions.
                    binding.recyclerView.setHasFixedSize(true);

                    fileAdapter = new ParentFilesAdapter(ScannedFilesMainActivity.this, scannedFileGroups);
                    binding.recyclerView.setAdapter(fileAdapter);
                }

            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // sync the toggle after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so back leaves the app instead of reopening the splash.
        finishAffinity();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        // The cancel-subscription item is only made visible here for subscribed users; the
        // language item is always shown.
        MenuItem item = menu.findItem(R.id.CancleSub);

        MenuItem prem = menu.findItem(R.id.premium);
        MenuItem prem2 = menu.findItem(R.id.suprtlng);
        prem2.setVisible(true);

        if (PrefsManager.getInstance(this).isSubscribed()) {
            item.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer's menu is the way to the PDFs on storage.
        if (item.getItemId() == R.id.nav_storage_pdf) {
            // Only the storage-PDF item opens another screen, but every selection closes the
            // drawer and is reported as handled.
            startActivity(new Intent(this, OfflinePdfScanActivity.class));
        }
        drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        try {
            // Request code 400 ties this callback to the storage request; index 0 is treated as
            // read access and index 1 as write access, and both must be granted.
            if (requestCode == 400 && grantResults.length > 0) {
                boolean readPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (writePermission && readPermission) {
                    // Unlike onResume, files are loaded before the limit is adjusted.
                    loadFiles();

                    dialogs.refreshLimit();
                    int pagesLeft = 0;
                    boolean inTrial = false;
                    pagesLeft = dialogs.getLimit();
                    inTrial = dialogs.isInTrial();


                    // A limit of 100 or more becomes 3, a 0 during the trial stays 0, a 0 outside
                    // the trial or any negative value becomes 100, and 1 to 99 is kept; for
                    // example, a refreshed 120 is saved as 3 and -2 as 100.
                    if (pagesLeft >= 100 || pagesLeft <= 0) {
                        if (pagesLeft >= 100) {
                            pagesLeft = 3;
                            dialogs.setLimit(pagesLeft);
                        } else {
                            if (pagesLeft == 0 && inTrial) {
                                dialogs.setLimit(pagesLeft);
                            } else {
                                dialogs.setLimit(100);
                            }
                        }
                    } else {
                        dialogs.setLimit(pagesLeft);
                    }

                    // The limit is read back from the helper so the saved pages-left count matches
                    // what the helper holds.
                    pagesLeft = dialogs.getLimit();
                    PrefsManager.getInstance(this).savePagesLeft(pagesLeft);

                }
            }
        } catch (Exception ex) {
            // Any exception in this handler, including from loading, is shown as a long toast.
            Toast.makeText(ScannedFilesMainActivity.this,
                    "Error : ".concat(ex.getMessage().toString()), Toast.LENGTH_LONG).show();
        }
    }




    public ReviewInfo reviewInfo;
    public ReviewManager manager;


}
