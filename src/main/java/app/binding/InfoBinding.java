/*
 * Binding for the info dialog layout: a LinearLayout root with an info text and two buttons, with
 * no variables and no observed data. Views are found through sViewsWithIds and passed to
 * InfoDialogBindingBase. pendingFlags only marks the first pass, which executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivatro.pdftotext.R;

public class InfoBinding extends InfoDialogBindingBase {

	public static final SparseIntArray sViewsWithIds;

	static {


		// Slot 0, the root, is not listed; the three views take slots 1 to 3.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.txtmyinfo, 1);
		sViewsWithIds.put(R.id.hello, 2);
		sViewsWithIds.put(R.id.close, 3);

	}

	// views
	public final LinearLayout rootLayout;

	// dirty flag
	public long pendingFlags = -1;

	public InfoBinding(DataBindingComponent comp, View viewRoot) {
		// 4 slots: the root plus three mapped views.
		this(comp, viewRoot, mapBindings(comp, viewRoot, 4, null, sViewsWithIds));
	}

	private InfoBinding(DataBindingComponent comp, View viewRoot, Object[] bindings) {
		// Slot 3 goes in as close, slot 2 as hello and slot 1 as the info text, following the base
		// parameter order.
		super(comp, viewRoot, 0, (Button) bindings[3], (Button) bindings[2], (TextView) bindings[1]

		);

		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);


		//set this binding to root_view
		viewRoot.setTag(androidx.databinding.library.R.id.dataBinding, this);

		// Async Invalidate
		synchronized (this) {
			// Non-zero marks a pass as pending; invalidateAll stores the same value.
			pendingFlags=1;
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
		return false;
	}


	@Override
	public boolean setVariable(int variableId, Object variable) {
		// There are no variables, so every id is refused with false.
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			pendingFlags = 1;
		}
		requestRebind();
	}
}
