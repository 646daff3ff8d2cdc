/*
 * Base binding holding one public RecyclerView, taken from the pdfRecyclerViewer argument, for
 * subclasses such as StorageFilesBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ParentFilesBindingBase extends ViewDataBinding {

	// recyclerview view field
	public final RecyclerView recyclerView;

	public ParentFilesBindingBase(Object _bindingComponent, View _root, int _localFieldCount
			, RecyclerView pdfRecyclerViewer
	) {
		super(_bindingComponent, _root, _localFieldCount);

		this.recyclerView = pdfRecyclerViewer;

	}


}
