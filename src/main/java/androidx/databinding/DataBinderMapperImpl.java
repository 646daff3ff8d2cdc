/*
 * Builds the generated binding class for an inflated layout. DataBindingUtil passes in the layout
 * id and root view, and a match on one of four known layouts builds that layout's binding. Every
 * other lookup answers with null or 0, so only these four layouts, inflated with a single root
 * view, get a binding.
 */
package androidx.databinding;

import android.view.View;

import app.binding.FileModifyBinding;
import app.binding.FileShowBinding;
import app.binding.MainDrawerBinding;
import app.binding.StorageFilesBinding;

import com.brivatro.pdftotext.R;

/**
 * The mapper that a data-binding build generates: DataBindingUtil asks it for the binding of each
 * layout that has one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The id is checked against each layout in turn; an id not listed falls through to the
        // null at the end.
        if (layoutId == R.layout.activity_scanned_files_main) {
            return new MainDrawerBinding(component, view);
        } else if (layoutId == R.layout.activity_offline_pdf_scan) {
            return new StorageFilesBinding(component, view);
        } else if (layoutId == R.layout.activity_file_show) {
            return new FileShowBinding(component, view);
        } else if (layoutId == R.layout.activity_edit) {
            return new FileModifyBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
