/*
 * Binding for the drawer screen that routes the menu button's click to the DrawerViewModel. The
 * constructor wraps this binding in a PrisaRioClickListener with source id 1. executeBindings
 * attaches that listener to the button when bit 4 is set, which happens on creation and
 * invalidateAll. Clicks return through _internalCallbackOnClick, which reads the current view
 * model each time, so setting a model only marks bit 2 and needs no re-attach.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.prisario.nav.PrisaRioClickListener;
import app.scannedfiles.DrawerViewModel;

import com.brivatro.pdftotext.R;
import com.google.android.material.navigation.NavigationView;

public class MainDrawerBinding extends MainDrawerBindingBase implements PrisaRioClickListener.PrisaRioHost {

	public static final SparseIntArray sViewsWithIds;

	static {


		// Slot 0 is the DrawerLayout root and slot 1 the menu button; neither is listed here.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.content, 2);
		sViewsWithIds.put(R.id.toolbarDraw, 3);
		sViewsWithIds.put(R.id.navviewall, 4);
		sViewsWithIds.put(R.id.rvParentScannedFiles, 5);

	}

	// listeners
	public final View.OnClickListener clickListener;

	// dirty flag
	public long pendingFlags = -1;

	public MainDrawerBinding(DataBindingComponent comp, View viewRoot) {
		// 6 slots, indices 0 to 5.
		this(comp, viewRoot, mapBindings(comp, viewRoot, 6, null, sViewsWithIds));
	}

	private MainDrawerBinding(DataBindingComponent comp, View viewRoot, Object[] bindings) {
		// Slots go to the base in parameter order: 1 menu button, 2 content, 0 drawer, 4
		// navigation view, 5 list, 3 toolbar.
		super(comp, viewRoot, 0, (ImageButton) bindings[1], (LinearLayout) bindings[2],
				(DrawerLayout) bindings[0], (NavigationView) bindings[4], (RecyclerView) bindings[5], (Toolbar) bindings[3]

		);

		this.menuButton.setTag(null);
		this.drawerLayout.setTag(null);


		//set this binding to root_view
		viewRoot.setTag(androidx.databinding.library.R.id.dataBinding, this);
		// Created before the rebind request, so the first pass has a listener to attach.
		clickListener = new PrisaRioClickListener(this, 1);

		// Async Invalidate
		synchronized (this) {
			pendingFlags=4;
		}

		requestRebind();


	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = pendingFlags;
			pendingFlags = 0;

		}

		// if dirty flag:4, set the menu button's click listener
		if ((dirtyFlags & 4) != 0) {

			// Attached only on bit 4; the listener looks up the view model on each click, so a
			// model change needs no new listener.
			this.menuButton.setOnClickListener(clickListener);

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
	public void setDrawerViewModel(DrawerViewModel drawerViewModel) {
		this.drawerViewModel = drawerViewModel;
		synchronized (this) {
			pendingFlags |= 2;
		}
		// 1 is the variable id for the drawer view model, the same id setVariable accepts.
		notifyPropertyChanged(1);
		super.requestRebind();
	}


	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Any id other than 1 is refused with false.
		if (1 == variableId) {
			setDrawerViewModel((DrawerViewModel) variable);
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			pendingFlags = 4;
		}
		requestRebind();
	}

	// the menu button's click, handed on by PrisaRioClickListener
	@Override
	public void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
		// Reads the field once into a local so the null check and the call use the same model;
		// with no model the click does nothing.
		DrawerViewModel drawerViewModel = this.drawerViewModel;
		if (drawerViewModel != null) {
			drawerViewModel.onClickPro(callbackArg_0);
		}
	}
}
