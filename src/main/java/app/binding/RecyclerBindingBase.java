/*
 * Base binding that keeps only the RecyclerView out of its four view arguments, exposing it as a
 * public field to subclasses such as FileShowBinding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jsibbold.zoomage.ZoomageView;

public abstract class RecyclerBindingBase extends ViewDataBinding {

	// recyclerview view field
	public final RecyclerView recyclerView;

	/**
	 * The container, zoomable image and image button are accepted but not stored.
	 */
	public RecyclerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
			, FrameLayout container, ZoomageView imageIvModify, RecyclerView pdfRecyclerViewer, ImageButton imageButton
	) {
		super(_bindingComponent, _root, _localFieldCount);

		this.recyclerView = pdfRecyclerViewer;

	}

}
