/*
 * Base of the file edit binding that keeps the two EditTexts, the zoomable image view, two layouts
 * and the view model as public fields.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.pdftext.files.FileViewModel;

import com.jsibbold.zoomage.ZoomageView;

public abstract class FileModifyBindingBase extends ViewDataBinding {

    public final EditText firstEdit;

    public final LinearLayout leftLayout;

    public final LinearLayout rightLayout;


    /**
     * Set through setViewModel and read when bindings run and when either edit's inverse listener
     * fires.
     */
    public FileViewModel mViewModel;

    public final EditText secondEdit;

    public final ZoomageView imageView;

    /**
     * Parameters map to fields as follows: firstEdit and secondEdit by name, imageIvModify to
     * imageView, leftLL to leftLayout and rightLL to rightLayout.
     */
    public FileModifyBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , EditText firstEdit, LinearLayout LinearLayoutMain, View btnFab
            , EditText secondEdit, ZoomageView imageIvModify, LinearLayout lastll, LinearLayout leftLL, LinearLayout rightLL
             ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.imageView = imageIvModify;

        this.leftLayout = leftLL;
        this.rightLayout = rightLL;


    }

    /**
     * In FileModifyBinding this stores the model, marks bit 2 and requests a rebind.
     */
    public abstract void setViewModel(FileViewModel viewModel);


}
