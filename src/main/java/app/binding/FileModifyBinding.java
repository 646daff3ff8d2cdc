/*
 * Data binding for the file edit screen that keeps two EditTexts in two-way sync with the text
 * LiveData of a FileViewModel. Views are found through sViewsWithIds and mapBindings, then passed
 * by array slot to the base constructor. Dirty bits in pendingFlags drive executeBindings: bit 1
 * on a LiveData change, bit 2 on a new view model, bit 4 on creation or invalidateAll. Any of the
 * three pushes the current text into both edits, and bit 4 also installs the text watchers. Typing
 * flows back through the two inverse listeners into the same LiveData.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.pdftext.files.FileViewModel;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.brivatro.pdftotext.R;
import com.jsibbold.zoomage.ZoomageView;

public class FileModifyBinding extends FileModifyBindingBase {


    /**
     * Maps layout ids to slots in the array mapBindings returns; slots 0 to 2, the root and the
     * two edits, are not listed here and have their tags cleared after mapping.
     */
    public static final SparseIntArray sViewsWithIds;

    // writes the first edit's text back to the view model
    public InverseBindingListener firstEditCallback = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Both listeners write the same LiveData, whose change rebinds both edits, so typing
            // in one makes the other follow; TextViewBindingAdapter.setText skips an edit whose
            // text already matches, which stops the loop.
            String data = FileModifyBinding.this.firstEdit.getText().toString();

            FileViewModel viewModel = mViewModel;

            // With no view model, or a view model whose text is null, the typed text is dropped.
            if ((viewModel != null)) {


                MutableLiveData<String> text = viewModel.text;
                if ((text != null)) {
                    text.setValue(data);
                }

            }
        }
    };

    // writes the second edit's text back to the view model
    public InverseBindingListener secondEditCallback = new InverseBindingListener() {

        @Override
        public void onChange() {
            String data = FileModifyBinding.this.secondEdit.getText().toString();

            FileViewModel viewModel = mViewModel;

            if ((viewModel != null)) {


                MutableLiveData<String> text = viewModel.text;
                if ((text != null)) {
                    text.setValue(data);
                }

            }
        }
    };

    // dirty flag
    public long pendingFlags = -1l;

    /**
     * The layout root, taken from slot 0.
     */
    public final RelativeLayout rootLayout;

    static {

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnFab, 3);
        sViewsWithIds.put(R.id.uprootLL, 4);
        sViewsWithIds.put(R.id.lastll, 5);
        sViewsWithIds.put(R.id.imageIvModify, 6);
        sViewsWithIds.put(R.id.LinearLayoutMain, 7);
        sViewsWithIds.put(R.id.lldownholder, 8);


    }


    public FileModifyBinding(DataBindingComponent comp, View viewRoot) {
        // 9 is the slot count, one more than the highest index, 8, in sViewsWithIds.
        this(comp, viewRoot, mapBindings(comp, viewRoot, 9, null, sViewsWithIds));
    }

    private FileModifyBinding(DataBindingComponent comp, View viewRoot, Object[] bindings) {
        // One local field, the text LiveData, is observed as field 0. Slots map in parameter
        // order: slot 2 becomes firstEdit, slot 1 secondEdit, slot 6 imageView, slot 8 leftLayout
        // and slot 4 rightLayout.
        super(comp, viewRoot, 1, (EditText) bindings[2],
                (LinearLayout) bindings[7], (View) bindings[3], (EditText) bindings[1],
                (ZoomageView) bindings[6], (LinearLayout) bindings[5], (LinearLayout) bindings[8], (LinearLayout) bindings[4]


        );

        this.firstEdit.setTag(null);
        this.secondEdit.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);


        //set this binding to root_view
        viewRoot.setTag(androidx.databinding.library.R.id.dataBinding, this);

        // Async Invalidate
        synchronized (this) {
            // Bit 4 makes the first pass set both the text and the watchers.
            pendingFlags=4;
        }

        // Schedules executeBindings for later rather than running it now.
        requestRebind();


    }


    @Override
    public void executeBindings() {

        // Flags are read and cleared under the lock, so bits set by other threads during this pass
        // stay for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;

        }

        String valueStringDataInside = null;
        LiveData dataInside = null;

        FileViewModel viewModel = mViewModel;

        // 7 is 1|2|4, so a LiveData change, a new view model or a full invalidate all reach this
        // branch.
        if ((dirtyFlags & 7) != 0) {


            if (viewModel != null) {
                // read the text live data
                dataInside = viewModel.text;
            }
            // updates the LiveData observed as local field 0; with no view model or no text, the
            // listener on field 0 is removed and both edits receive null
            updateLiveDataRegistration(0, dataInside);


            if (dataInside != null) {
                // read value, null while not set
                Object value = dataInside.getValue();
                // The cast assumes the LiveData holds a String; a LiveData with no value gives
                // null.
                valueStringDataInside = (String) value;
            }
        }

        // if dirty flag:7, set the text of both edits
        if ((dirtyFlags & 7) != 0) {

            TextViewBindingAdapter.setText(this.firstEdit, valueStringDataInside);

            TextViewBindingAdapter.setText(this.secondEdit, valueStringDataInside);


        }

        // if dirty flag:4, set the text change listeners
        if ((dirtyFlags & 4) != 0) {

            // Watchers are added only on bit 4; the callbacks read mViewModel when they run, so a
            // new view model needs no new watchers.
            TextViewBindingAdapter.setTextWatcher(this.firstEdit, null,
                    null,
                    null,
                    firstEditCallback);
            TextViewBindingAdapter.setTextWatcher(this.secondEdit, null,
                    null,
                    null,
                    secondEditCallback);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the -1 start value before the constructor
            // stores 4.
            if (pendingFlags != 0) {
                //we have update
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // marks the text dirty when the observed live data changes

        switch (localFieldId) {
            case 0: {
                // fieldId 0 is what a LiveData update reports; returning true makes the base class
                // request a rebind.
                if (fieldId == (0)) {
                    synchronized (this) {
                        pendingFlags |= 1;
                    }
                    return true;
                }
                return false;
            }

        }
        return false;
    }

    @Override
    public void setViewModel(FileViewModel ViewModel) {

        this.mViewModel = ViewModel;
        synchronized (this) {
            pendingFlags |= 2;

        }
        // 2 is the variable id also accepted by setVariable; observers of this binding are told it
        // changed before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();


    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 2, the view model, is accepted; any other id returns false so the caller knows
        // it was not set.
        if (2 == variableId) {
            setViewModel((FileViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 drops the other bits, but 4 is inside the mask 7, so the text is still
            // rebound along with the watchers.
            pendingFlags = 4;
        }
        requestRebind();
    }
}
