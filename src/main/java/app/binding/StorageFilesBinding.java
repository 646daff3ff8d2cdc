/*
 * Binding for the storage files layout: a RelativeLayout root holding one RecyclerView, with no
 * variables and no observed data. The list is found by id through sViewsWithIds and passed to
 * ParentFilesBindingBase. pendingFlags only tracks that the first pass is pending until
 * executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatro.pdftotext.R;

public class StorageFilesBinding extends ParentFilesBindingBase {

	public static final SparseIntArray sViewsWithIds;
	static {


		sViewsWithIds = new SparseIntArray();
		// Slot 1 is the list; slot 0, the root, is not listed.
		sViewsWithIds.put(R.id.rvParentStrgFiles, 1);

	}

	// views
	public final RelativeLayout rootLayout;

	// dirty flag
	public long pendingFlags = -1;

	public StorageFilesBinding(DataBindingComponent comp, View viewRoot) {
		// 2 slots: the root at 0 and the list at 1.
		this(comp, viewRoot, mapBindings(comp, viewRoot, 2, null, sViewsWithIds));
	}

	private StorageFilesBinding(DataBindingComponent comp, View viewRoot, Object[] bindings) {
		super(comp, viewRoot, 0, (RecyclerView) bindings[1]

		);

		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);


		//set this binding to root_view
		viewRoot.setTag(androidx.databinding.library.R.id.dataBinding, this);

		// Async Invalidate
		synchronized (this) {
			// 2 marks the first pass as pending, and invalidateAll stores the same value.
			pendingFlags=2;
		}

		requestRebind();




	}
	// nothing to bind, only clears the dirty flags
	@Override
	public void executeBindings() {
		// No views have bound values, so the pass only resets the flags.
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
		// There are no observed fields, so a change never triggers a rebind.
		return false;
	}


	@Override
	public boolean setVariable(int variableId, Object variable) {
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
