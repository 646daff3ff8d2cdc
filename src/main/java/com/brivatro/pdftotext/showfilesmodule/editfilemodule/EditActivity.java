/*
 * Displays one extracted text, in one mode with its source image, behind a floating button menu
 * whose buttons carry copy, share and text listeners. onCreate reads "EDITINGMODE", derives
 * folderPath and fileName, and loads the text through the view model's text LiveData; each mode's
 * observer keeps the latest text in editedText. The first two modes call loadText on the view
 * model, while the third starts LoadTextFileTask on the folder itself and swaps in its result
 * holder before observing. hideFabMenu collapses the menu and clears isEditing, which
 * onBackPressed checks to choose between collapsing and leaving.
 */
package com.brivatro.pdftotext.showfilesmodule.editfilemodule;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.PdfScanHelper;
import app.binding.FileModifyBindingBase;
import app.prisario.ScannedFileInfo;
import app.pdftext.files.FilePair;
import app.pdftext.files.FileRepository;
import app.pdftext.files.FileViewModel;
import app.pdftext.main.files.edit.CopyClickListener;
import app.pdftext.main.files.edit.FabToggleListener;
import app.pdftext.main.files.edit.LoadTextFileTask;
import app.pdftext.main.files.edit.ShareClickListener;
import app.pdftext.main.files.edit.TextClickListener;
import com.squareup.picasso.Picasso;

import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.filemodule.ScannedFilesMainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Shows one extracted text. "EDITINGMODE" must be present, and it decides how "IMGNTXT" is read:
 * a FilePair for "/image_n_text/", a ScannedFileInfo for "/pages_to_texts/", or a folder
 * path String for "/pdf_to_textfile/".
 */
public class EditActivity extends AppCompatActivity {

    /**
     * Shows short messages; onCreate uses it to report a failure while attaching the button
     * listeners.
     */
    public PdfScanHelper toaster;
    public String editingMode = "";
    public FileViewModel editViewModel;
    /**
     * Latest text delivered by the active mode's observer; empty until the load finishes.
     */
    public String editedText = "";
    /**
     * Cleared by hideFabMenu; onBackPressed reads it to choose between collapsing the menu and
     * leaving.
     */
    public Boolean isEditing = false;
    public FloatingActionButton fab;
    public FloatingActionButton fabTxt;
    public FloatingActionButton fabShare;
    public FloatingActionButton fabCopy;
    /**
     * Loaded once in onCreate; hideFabMenu reuses the same instances on every collapse.
     */
    public Animation closeAnim;
    public Animation openAnim;
    public Animation rotateClockAnim;
    public Animation rotateAntiClockAnim;
    public TextView textTxt;
    public TextView textShare;
    public TextView textCopy;
    /**
     * Folder of the text: the parent of its path in the first two modes, or the passed folder in
     * the third. Starts empty so the loops in onCreate can append.
     */
    public String folderPath = "";
    public ClipData clip;
    public ClipboardManager clipboard;
    /**
     * Taken from the intent, then in the third mode overwritten by a .txt name found in the
     * folder.
     */
    public String fileName = "";
    /**
     * Only set in the image-and-text mode, to the image path.
     */
    public String fileTitle = "";
    public FilePair imgtxtlistInfo;
    public ScannedFileInfo txtfilemodel;
    public FileModifyBindingBase binding;

    /**
     * EditSession.reset runs on every back press, before either branch, and exceptions from either
     * branch are printed, not passed on.
     */
    @Override
    public void onBackPressed() {
        EditSession.reset();
        try {
            // While isEditing is true, back only collapses the menu. Otherwise it starts
            // ScannedFilesMainActivity in a new task and finishes this one.
            if (isEditing) {
                hideFabMenu();
            } else {
                Intent back = new Intent(getApplicationContext(), ScannedFilesMainActivity.class);
                back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(back);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The right layout starts shown and the left hidden; the image-and-text mode keeps that
     * arrangement, while the other two switch to the left layout once text arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit);
        editViewModel = ViewModelProviders.of(this).get(FileViewModel.class);
        binding.setViewModel(editViewModel);
        binding.setLifecycleOwner(this);
        setTitle(R.string.edit);
        toaster = new PdfScanHelper(this);
        this.fab = findViewById(R.id.fab);
        this.fabTxt = findViewById(R.id.fabtxt);
        this.fabShare = findViewById(R.id.fabshare);
        this.fabCopy = findViewById(R.id.fabcopy);
        this.closeAnim = AnimationUtils.loadAnimation(this, R.anim.fab_close);
        this.openAnim = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        this.rotateClockAnim = AnimationUtils.loadAnimation(this, R.anim.fab_rotate_clock);
        this.rotateAntiClockAnim = AnimationUtils.loadAnimation(this, R.anim.fab_rotate_anticlock);
        this.textTxt = findViewById(R.id.textview_txt);
        this.textShare = findViewById(R.id.textview_Share);
        this.textCopy = findViewById(R.id.textview_copy);
        this.textTxt.setText(getString(R.string.changesave));

        // Set outside the try, so the main button works even if attaching a later listener fails.
        this.fab.setOnClickListener(new FabToggleListener(this));
        try {
            this.fabCopy.setOnClickListener(new CopyClickListener(this));
            this.fabTxt.setOnClickListener(new TextClickListener(this));
            this.fabShare.setOnClickListener(new ShareClickListener(this));
        } catch (Exception e) {
            toaster.showMessage("Error : " + e.getMessage().toString());
        }
        binding.rightLayout.setVisibility(View.VISIBLE);
        binding.leftLayout.setVisibility(View.GONE);
        this.editingMode = getIntent().getStringExtra("EDITINGMODE");
        if (this.editingMode.equals("/image_n_text/")) {
            this.imgtxtlistInfo = getIntent().getParcelableExtra("IMGNTXT");
            this.fileName = this.imgtxtlistInfo.txtName;
            this.fileTitle = this.imgtxtlistInfo.imagePath;
            try {
                // Example: txtPath "/x/y/z.txt" yields "/x/y/"; the last token, the file name, is
                // dropped.
                StringTokenizer st = new StringTokenizer(this.imgtxtlistInfo.txtPath, "/");
                int tokens = st.countTokens();
                for (int i = 0; i < tokens - 1; i++) {
                    this.folderPath += "/" + st.nextToken();
                }
                this.folderPath += "/";
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.editViewModel.loadText(this.imgtxtlistInfo.txtPath);
            this.editViewModel.text.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String txt_info) {
                    EditActivity.this.editedText = txt_info;
                    // The image is reloaded on every text emission, and only when the pair has an
                    // image path.
                    if (imgtxtlistInfo.imagePath != null) {
                       Picasso.get().load(new File(imgtxtlistInfo.imagePath)).into(binding.imageView, null);
                   }
                }
            });
            return;
        }else if (this.editingMode.equals("/pages_to_texts/")) {
            this.txtfilemodel = getIntent().getParcelableExtra("IMGNTXT");
            this.fileName = this.txtfilemodel.name;
            try {
                StringTokenizer st2 = new StringTokenizer(this.txtfilemodel.path, "/");
                int tokens2 = st2.countTokens();
                for (int i2 = 0; i2 < tokens2 - 1; i2++) {
                    this.folderPath += "/" + st2.nextToken();
                }
                this.folderPath += "/";
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            this.editViewModel.loadText(this.txtfilemodel.path);
            this.editViewModel.text.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String txt_info) {
                    EditActivity.this.editedText = txt_info;
                    binding.rightLayout.setVisibility(View.GONE);
                    binding.leftLayout.setVisibility(View.VISIBLE);
                }
            });
            return;
        }else if (this.editingMode.equals("/pdf_to_textfile/")) {
            // Here "IMGNTXT" is a String folder path, like the one FileShowActivity sends with a
            // trailing slash.
            this.folderPath = getIntent().getStringExtra("IMGNTXT");
            this.fileName = getIntent().getStringExtra("FILENAME");
            FileViewModel viewModel = this.editViewModel;
            FileRepository repository = viewModel.repository;
            MutableLiveData<String> result = new MutableLiveData<>();
            repository.executor.execute(new LoadTextFileTask(repository, result, this.folderPath));
            viewModel.text = result;
            // Observe only after text was replaced above, or the observer would sit on the old
            // holder and miss this load.
            this.editViewModel.text.observe(this, new Observer<String>() {
                 @Override
                 public void onChanged(String txt_info) {
                    Log.d("sigletxt", txt_info);
                     // Use the name of the text file found in the folder
                     File[] files = new File(EditActivity.this.folderPath).listFiles();
                     // listFiles returns null when the path is not a readable folder, and then the
                     // "FILENAME" extra stays. With several .txt files the last one in listing
                     // order wins, and File.listFiles defines no order.
                     if (files != null) {
                         for (int i = 0; i < files.length; i++) {
                             if (!files[i].isDirectory() && files[i].getName().endsWith(".txt")) {
                                 EditActivity.this.fileName = files[i].getName();
                             }
                         }
                     }
                     binding.rightLayout.setVisibility(View.GONE);
                     binding.leftLayout.setVisibility(View.VISIBLE);
                     EditActivity.this.editedText = txt_info;
                 }
            });
        }
    }

    /**
     * Returns true when the text fails the check, after putting an error on secondEdit and
     * focusing it. Only the empty string fails; whitespace passes.
     */
    public static boolean validateInput(EditActivity activity, String txt) {
        if (txt.isEmpty()) {
            activity.binding.secondEdit.setError(activity.getString(R.string.validation));
            activity.binding.secondEdit.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static route to hideFabMenu for code that holds only the activity reference.
     */
    public static void collapseFabMenu(EditActivity activity) {
        activity.hideFabMenu();
    }

    /**
     * Hides the three labels, plays the close animation on the three secondary buttons and the
     * anticlockwise rotation on the main one, then makes the secondary buttons unclickable so they
     * ignore taps once collapsed.
     */
    public final void hideFabMenu() {
        this.textTxt.setVisibility(View.INVISIBLE);
        this.textShare.setVisibility(View.INVISIBLE);
        this.textCopy.setVisibility(View.INVISIBLE);
        this.fabTxt.startAnimation(this.closeAnim);
        this.fabShare.startAnimation(this.closeAnim);
        this.fabCopy.startAnimation(this.closeAnim);
        this.fab.startAnimation(this.rotateAntiClockAnim);
        this.fabTxt.setClickable(false);
        this.fabShare.setClickable(false);
        this.fabCopy.setClickable(false);
        // Cleared last, so the next back press leaves the screen instead of collapsing again.
        this.isEditing = false;
    }

}
