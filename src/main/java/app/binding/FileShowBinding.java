/*
 * Binding for a layout with a container, a RecyclerView, an image button and a zoomable image,
 * with no variables and no observed data. The views are found once through sViewsWithIds and
 * passed to RecyclerBindingBase. The dirty flag only records that a first pass is pending until
 * executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatro.pdftotext.R;
import com.jsibbold.zoomage.ZoomageView;

public class FileShowBinding extends RecyclerBindingBase {

	/**
	 * Slot numbers index the array from mapBindings; slot 0, the root, is not listed.
	 */
	public static final SparseIntArray sViewsWithIds;

	static {


		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.container, 1);
		sViewsWithIds.put(R.id.rvFileShow, 2);
		sViewsWithIds.put(R.id.thumb_button_1, 3);
		sViewsWithIds.put(R.id.expanded_image, 4);

	}

	// views
	public final LinearLayout rootLayout;

	// dirty flag
	public long pendingFlags = -1;

	public FileShowBinding(DataBindingComponent comp, View viewRoot) {
		// 5 slots: the root plus the four views in sViewsWithIds.
		this(comp, viewRoot, mapBindings(comp, viewRoot, 5, null, sViewsWithIds));
	}

	private FileShowBinding(DataBindingComponent comp, View viewRoot, Object[] bindings) {
		// No local fields are observed, so the count is 0.
		super(comp, viewRoot, 0, (FrameLayout) bindings[1], (ZoomageView) bindings[4],
				(RecyclerView) bindings[2], (ImageButton) bindings[3]

		);

		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);


		//set this binding to root_view
		viewRoot.setTag(androidx.databinding.library.R.id.dataBinding, this);

		// Async Invalidate
		synchronized (this) {
			// Any non-zero value means a pass is pending; the constructor and invalidateAll both
			// store 2.
			pendingFlags=2;
		}

		requestRebind();


	}

	// nothing to bind, only clears the dirty flags
	@Override
	public void executeBindings() {
		synchronized (this) {
			pendingFlags = 0;
		}


	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (pendingFlags != 0) {
				//we have update
				return true;
			}
			return false;
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observed fields exist, so no change ever asks for a rebind.
		return false;
	}


	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No variables are declared, so every id is refused.
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			pendingFlags = 2;
		}
		requestRebind();
	}
}
