package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.pdftext.files.FileViewModel;

import b.q.o;

import com.brivatro.pdftotext.R;
import com.jsibbold.zoomage.ZoomageView;

/**
 * Ties both edits to the same FileViewModel.text. Each edit writes back to it, and a change to it
 * rewrites both edits.
 */
public class FileModifyBinding extends FileModifyBindingBase {


    /**
     * Maps view ids to slots 3 to 8. Slots 0 to 2 are not listed here; the constructor reads the
     * root from 0 and the edits from 1 and 2.
     */
    public static final SparseIntArray sViewsWithIds;

    // writes the first edit's text back to the view model
    public b.k.g firstEditCallback = new b.k.g() {

        @Override
        public void a() {
            String data = FileModifyBinding.this.firstEdit.getText().toString();

            FileViewModel viewModel = mViewModel;

            // With no view model or a null text, the typed text is dropped.
            if ((viewModel != null)) {


                o<String> text = viewModel.text;
                if ((text != null)) {
                    text.h(data);
                }

            }
        }
    };

    // writes the second edit's text back to the view model
    public b.k.g secondEditCallback = new b.k.g() {

        @Override
        public void a() {
            String data = FileModifyBinding.this.secondEdit.getText().toString();

            FileViewModel viewModel = mViewModel;

            // With no view model or a null text, the typed text is dropped.
            if ((viewModel != null)) {


                o<String> text = viewModel.text;
                if ((text != null)) {
                    text.h(data);
                }

            }
        }
    };

    // dirty flag
    public long pendingFlags = -1l;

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


    /**
     * 9 is the slot count, 0 through 8. R.id.lldownholder at slot 8 is the highest index read.
     */
    public FileModifyBinding(b.k.e_2 comp, View viewRoot) {
        this(comp, viewRoot, ViewDataBinding.g(comp, viewRoot, 9, sViewsWithIds));
    }

    private FileModifyBinding(b.k.e_2 comp, View viewRoot, Object[] bindings) {
        // Slot 2 becomes firstEdit and slot 1 secondEdit. Slots 8 and 4 go to the leftLL and
        // rightLL parameters.
        super(comp, viewRoot, 1, (EditText) bindings[2],
                (LinearLayout) bindings[7], (View) bindings[3], (EditText) bindings[1],
                (ZoomageView) bindings[6], (LinearLayout) bindings[5], (LinearLayout) bindings[8], (LinearLayout) bindings[4]


        );

        this.firstEdit.setTag(null);
        this.secondEdit.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);


        //set this binding to root_view
        viewRoot.setTag(b.k.k.a_2.dataBinding, this);

        // Async Invalidate
        synchronized (this) {
            // Bit 4 makes the first pass set the text and install both text listeners. It replaces
            // the field's -1, which only holds between super() and here.
            pendingFlags=4;
        }

        k();


    }


    /**
     * Takes and clears all pending bits under the lock, then works from the copy. Bits set during
     * the pass wait for the next one.
     */
    @Override
    public void b() {

        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;

        }

        String valueStringDataInside = null;
        LiveData dataInside = null;

        FileViewModel viewModel = mViewModel;

        // Bits 1 (text changed), 2 (view model set) and 4 (first pass) all re-read viewModel.text.
        // Flags of 2 alone take this branch but skip the listener setup below.
        if ((dirtyFlags & 7) != 0) {


            if (viewModel != null) {
                // read the text live data
                dataInside = viewModel.text;
            }
            // updates the LiveData observed as local field 0
            m = true;
            try {
                ViewDataBinding.e_2 listenerCreator = ViewDataBinding.p;
                // With no view model or no text, the listener on field 0 is removed and both edits
                // receive null.
                if (dataInside == null) {
                    ViewDataBinding.h listener = e[0];
                    if (listener != null) {
                        listener.a();
                    }
                } else {
                    ViewDataBinding.h[] listeners = e;
                    ViewDataBinding.h listener = listeners[0];
                    if (listener != null) {
                        // Only a different LiveData instance is re-registered. The same instance
                        // keeps its current listener.
                        if (listener.c != dataInside) {
                            ViewDataBinding.h oldListener = listeners[0];
                            if (oldListener != null) {
                                oldListener.a();
                            }
                            j(0, dataInside, listenerCreator);
                        }
                    } else {
                        j(0, dataInside, listenerCreator);
                    }
                }
            } finally {
                // In finally, so m returns to false even if registration throws.
                m = false;
            }


            if (dataInside != null) {
                // read value, null while not set
                Object value = dataInside.d;
                // A value identical to LiveData.j reaches the edits as null.
                valueStringDataInside = (String) (value == LiveData.j ? null : value);
            }
        }

        // if dirty flag:7, set the text of both edits
        if ((dirtyFlags & 7) != 0) {

            // Both edits get the same string, so they match after any pass that takes this branch.
            a.a.a.a.a_2.o0(this.firstEdit, valueStringDataInside);

            a.a.a.a.a_2.o0(this.secondEdit, valueStringDataInside);


        }

        // if dirty flag:4, set the text change listeners
        if ((dirtyFlags & 4) != 0) {

            // Runs only on bit 4, which only the constructor sets here. A later view model change
            // does not reinstall the listeners.
            a.a.a.a.a_2.q0(this.firstEdit, null,
                    null,
                    null,
                    firstEditCallback);
            a.a.a.a.a_2.q0(this.secondEdit, null,
                    null,
                    null,
                    secondEditCallback);
        }

    }

    @Override
    public boolean d() {
        // True while any bit is pending.
        synchronized (this) {
            if (pendingFlags != 0) {
                //we have update
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean h(int localFieldId, Object object, int fieldId) {
        // marks the text dirty when the observed live data changes

        switch (localFieldId) {
            // Only field 0 with fieldId 0 marks bit 1. Every other combination returns false and
            // leaves the flags unchanged.
            case 0: {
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

        // The model is stored before bit 2 is set, so a pass that sees the bit reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            pendingFlags |= 2;

        }
        a(2);
        super.k();


    }



}
