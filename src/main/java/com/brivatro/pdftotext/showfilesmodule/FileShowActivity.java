/*
 * Lists the scanned outputs in one folder and zooms an image to full view. onCreate reads a
 * ScannedFileInfo from the intent and derives its parent folder. loadList matches that folder
 * against PdfOutputDirs constants and takes one of four paths: a paired image-and-text list, a
 * text grid, an image grid, or a hand-off to EditActivity. Each list path starts a scan task on
 * the repository executor, stores its MutableLiveData in the view model and observes it,
 * rebuilding the RecyclerView adapter on each emission. onResult, from ScanResultCallback, grows a
 * file's image from thumbButton's rectangle to the container's.
 */
package com.brivatro.pdftotext.showfilesmodule;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.pdf.scan.PdfOutputDirs;
import app.billing.BillingManager;
import app.binding.RecyclerBindingBase;
import app.prisario.ScannedFileInfo;
import app.prisario.ScanResultCallback;
import app.pdftext.files.AnimationClearListener;
import app.pdftext.files.FileRepository;
import app.pdftext.files.FileViewModel;
import app.pdftext.files.FilePair;
import app.pdftext.files.ScanImageFilesTask;
import app.pdftext.files.ScanPairedFilesTask;
import app.pdftext.files.ScanTextFilesTask;
import app.pdftext.files.ZoomResetClickListener;
import app.pdftext.files.adapters.ImgOnlyAdapter;
import app.pdftext.files.adapters.ImgTxtAdapter;
import app.pdftext.files.adapters.TxtOnlyAdapter;
import com.squareup.picasso.Picasso;

import com.brivatro.pdftotext.R;
import com.brivatro.pdftotext.filemodule.ScannedFilesMainActivity;
import com.brivatro.pdftotext.showfilesmodule.editfilemodule.EditActivity;
import com.jsibbold.zoomage.ZoomageView;

import java.io.File;
import java.util.List;
import java.util.StringTokenizer;

public class FileShowActivity extends AppCompatActivity implements ScanResultCallback {
    /**
     * Set in onCreate; the observers in loadList reach its recyclerView through the
     * RecyclerBindingBase cast.
     */
    public RecyclerBindingBase binding;
    public TxtOnlyAdapter fileGridAdapter;
    public ImgOnlyAdapter pageGridAdapter;
    public ImgTxtAdapter imageTextAdapter;
    /**
     * Starts empty because onCreate builds the parent folder by appending to it; loadList compares
     * the result with the PdfOutputDirs constants.
     */
    public String currentDirectory = "";
    public FileViewModel viewModel;
    /**
     * The zoom animation in progress, kept so a later onResult can cancel it before starting
     * another.
     */
    public Animator currentAnimator;
    /**
     * Read from the platform's short animation duration at the end of onCreate and used as the
     * zoom duration in onResult.
     */
    public int shortAnimTime;
    /**
     * Its on-screen rectangle is where the zoom starts; it is looked up once in onCreate and made
     * transparent when a zoom begins.
     */
    public View thumbButton;

    /**
     * The item passed under the "Fileinfo" extra; its path decides the list kind and, with a slash
     * added, is the folder the scan tasks read.
     */
    public ScannedFileInfo fileInfo;

    /**
     * Both rectangles are taken in screen coordinates and then shifted by the container's global
     * offset, so both are measured from the container's top-left corner before the start scale is
     * worked out.
     */
    @Override
    public void onResult(ScannedFileInfo scannedFileInfo) {
        String path = scannedFileInfo.path;
        if (this.currentAnimator != null) {
            // Stops an unfinished zoom so two animator sets started here do not drive the same
            // view at once.
            this.currentAnimator.cancel();
        }
        ZoomageView expandedImageView = findViewById(R.id.expanded_image);
        Picasso.get().load(new File(path)).into(expandedImageView, null);
        Rect startBounds = new Rect();
        Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        this.thumbButton.getGlobalVisibleRect(startBounds);
        findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        // Keep the aspect ratio of the zoomed image while growing it from the thumbnail
        float startScale;
        // The side that fits decides the scale, and the start rectangle is widened or heightened
        // about its center to the final ratio. Example: final 1000x2000 (ratio 0.5), thumbnail
        // 200x200 (ratio 1); 0.5 is not greater than 1, so the else branch gives startScale
        // 200/1000 = 0.2, a scaled height of 400, deltaHeight 100, and top and bottom move out by
        // 100 each.
        if (((float) finalBounds.width()) / ((float) finalBounds.height()) > ((float) startBounds.width()) / ((float) startBounds.height())) {
            startScale = ((float) startBounds.height()) / ((float) finalBounds.height());
            float startWidth = startScale * ((float) finalBounds.width());
            float deltaWidth = (startWidth - ((float) startBounds.width())) / 2.0f;
            startBounds.left = (int) (((float) startBounds.left) - deltaWidth);
            startBounds.right = (int) (((float) startBounds.right) + deltaWidth);
        } else {
            startScale = ((float) startBounds.width()) / ((float) finalBounds.width());
            float deltaHeight = ((startScale * ((float) finalBounds.height())) - ((float) startBounds.height())) / 2.0f;
            startBounds.top = (int) (((float) startBounds.top) - deltaHeight);
            startBounds.bottom = (int) (((float) startBounds.bottom) + deltaHeight);
        }

        // The thumbnail goes transparent rather than gone, so its layout space stays while the
        // enlarged copy covers it.
        this.thumbButton.setAlpha(0.0f);
        expandedImageView.setVisibility(View.VISIBLE);
        // Pivot at the top-left so scaling grows from the point the X and Y animators move,
        // keeping the image on startBounds at startScale.
        expandedImageView.setPivotX(0.0f);
        expandedImageView.setPivotY(0.0f);
        AnimatorSet set = new AnimatorSet();
        // All four animators run together: position from the start corner to the final corner, and
        // both scales from startScale up to 1.
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X, new float[]{(float) startBounds.left, (float) finalBounds.left})).with(ObjectAnimator.ofFloat(expandedImageView, View.Y, new float[]{(float) startBounds.top, (float) finalBounds.top})).with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, new float[]{startScale, 1.0f})).with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, new float[]{startScale, 1.0f}));
        set.setDuration(this.shortAnimTime);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimationClearListener(this));
        set.start();
        this.currentAnimator = set;
        // The click listener receives the start bounds and scale computed above, along with the
        // expanded view.
        expandedImageView.setOnClickListener(new ZoomResetClickListener(this, expandedImageView, startBounds, startScale));
    }

    /**
     * A missing extra or path makes the tokenizer throw inside the try, so nothing is listed, but
     * shortAnimTime is still read afterwards. BillingManager is created without keeping a
     * reference.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_file_show);
        this.viewModel = ViewModelProviders.of(this).get(FileViewModel.class);
        this.binding.setLifecycleOwner(this);
        setTitle(R.string.file);
        this.thumbButton = findViewById(R.id.thumb_button_1);
        new BillingManager(this);
        this.fileInfo = getIntent().getParcelableExtra("Fileinfo");
        try {
            // Parent directory of the file, with leading and trailing slash
            StringTokenizer tokens = new StringTokenizer(this.fileInfo.path, "/");
            // Example: path "/a/b/c" has three tokens; the loop takes the first two, giving
            // "/a/b", and the slash after it makes "/a/b/". A one-token path gives just "/".
            int countTokens = tokens.countTokens();
            for (int i = 0; i < countTokens - 1; i++) {
                this.currentDirectory = this.currentDirectory + "/" + tokens.nextToken();
            }
            this.currentDirectory += "/";
            loadList(this.currentDirectory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Picks the list kind by exact string match of the folder against PdfOutputDirs constants; any
     * other value returns with nothing shown. Each list branch stores its fresh holder in the view
     * model field before observing, so the observer attached at the end sits on the holder its
     * task fills.
     */
    public final void loadList(String currentDirectory) {
        LiveData liveData;
        Observer observer;
        if (currentDirectory.equals(PdfOutputDirs.IMAGE_AND_TEXT_DIR)) {
            FileViewModel fileViewModel = this.viewModel;
            // The scan reads the item's own path as a folder, not currentDirectory.
            String str = this.fileInfo.path + "/";
            FileRepository fileRepository = fileViewModel.repository;
            MutableLiveData<List<FilePair>> result = new MutableLiveData<>();
            fileRepository.executor.execute(new ScanPairedFilesTask(fileRepository, result, str));
            fileViewModel.pairs = result;
            liveData = this.viewModel.pairs;
            // Each emission replaces the layout manager and adapter with new ones built from the
            // whole list.
            observer = new Observer<List<FilePair>>() {
                @Override
                public void onChanged(List<FilePair> imageTextModels) {
                    Log.d("imageTextModels", String.valueOf(imageTextModels.size()));
                    try {
                        LinearLayoutManager llm = new LinearLayoutManager(FileShowActivity.this.getApplicationContext());
                        ((RecyclerBindingBase) FileShowActivity.this.binding).recyclerView.setLayoutManager(llm);
                        ((RecyclerBindingBase) FileShowActivity.this.binding).recyclerView.setHasFixedSize(true);
                        FileShowActivity.this.imageTextAdapter = new ImgTxtAdapter(FileShowActivity.this, imageTextModels);
                        ((RecyclerBindingBase) FileShowActivity.this.binding).recyclerView.setAdapter(FileShowActivity.this.imageTextAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } else if (currentDirectory.equals(PdfOutputDirs.TEXT_DIR)) {
            FileViewModel fileViewModel2 = this.viewModel;
            String str2 = this.fileInfo.path + "/";
            FileRepository fileRepository2 = fileViewModel2.repository;
            MutableLiveData<List<ScannedFileInfo>> result2 = new MutableLiveData<>();
            fileRepository2.executor.execute(new ScanTextFilesTask(fileRepository2, result2, str2));
            fileViewModel2.textFiles = result2;
            liveData = this.viewModel.textFiles;
            observer = new Observer<List<ScannedFileInfo>>() {
                @Override
                public void onChanged(List<ScannedFileInfo> scannedFileInfoList) {
                    try {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        FileShowActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // One column per roughly 150dp of screen width
                        int dpWidth = (int) ((((float) displayMetrics.widthPixels) / displayMetrics.density) / 150.0f + 0.5);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(FileShowActivity.this, dpWidth);
                        FileShowActivity fileShowActivity = FileShowActivity.this;
                        fileShowActivity.fileGridAdapter = new TxtOnlyAdapter(fileShowActivity, scannedFileInfoList);
                        ((RecyclerBindingBase) FileShowActivity.this.binding).recyclerView.setLayoutManager(gridLayoutManager);
                        ((RecyclerBindingBase) FileShowActivity.this.binding).recyclerView.setAdapter(FileShowActivity.this.fileGridAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } else if (currentDirectory.equals(PdfOutputDirs.IMAGE_DIR)) {
            FileViewModel fileViewModel3 = this.viewModel;
            String str3 = this.fileInfo.path + "/";
            FileRepository fileRepository3 = fileViewModel3.repository;
            MutableLiveData<List<ScannedFileInfo>> result3 = new MutableLiveData<>();
            fileRepository3.executor.execute(new ScanImageFilesTask(fileRepository3, result3, str3));
            fileViewModel3.imageFiles = result3;
            liveData = this.viewModel.imageFiles;
            observer = new Observer<List<ScannedFileInfo>>() {
                @Override
                public void onChanged(List<ScannedFileInfo> scannedFileInfoList) {
                    try {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        FileShowActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // One column per roughly 150dp of screen width
                        int dpWidth = (int) ((((float) displayMetrics.widthPixels) / displayMetrics.density) / 150.0f + 0.5);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(FileShowActivity.this, dpWidth);
                        FileShowActivity fileShowActivity = FileShowActivity.this;
                        // The activity is passed again as the last argument, alongside the list.
                        fileShowActivity.pageGridAdapter = new ImgOnlyAdapter(fileShowActivity, scannedFileInfoList, fileShowActivity);
                        ((RecyclerBindingBase) FileShowActivity.this.binding).recyclerView.setLayoutManager(gridLayoutManager);
                        ((RecyclerBindingBase) FileShowActivity.this.binding).recyclerView.setAdapter(FileShowActivity.this.pageGridAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } else if (currentDirectory.equals(PdfOutputDirs.PDF_TEXT_FILE_DIR)) {
            // A whole-PDF text folder is not listed; it opens EditActivity in "/pdf_to_textfile/"
            // mode with the folder path as a plain String under "IMGNTXT", the form that mode
            // reads.
            Intent intent = new Intent(this, EditActivity.class);
            startActivity(intent.putExtra("IMGNTXT", this.fileInfo.path + "/").putExtra("FILENAME", this.fileInfo.name).putExtra("EDITINGMODE", "/pdf_to_textfile/"));
            // Returns here because no LiveData was set up to observe.
            return;
        } else {
            return;
        }
        // Observing with this activity as owner ties delivery to its lifecycle; a value the scan
        // posted earlier is still delivered once the observer is active.
        liveData.observe(this, observer);
    }

    /**
     * Goes to ScannedFilesMainActivity and finishes, in place of returning to whatever screen
     * opened this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ScannedFilesMainActivity.class);
        startActivity(intent);
        finish();
    }
}
