/*
 * Base of the drawer binding that exposes the drawer, menu button, navigation view, list and
 * toolbar as public fields, plus the drawer view model variable.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.scannedfiles.DrawerViewModel;

import com.google.android.material.navigation.NavigationView;

public abstract class MainDrawerBindingBase extends ViewDataBinding {

	// views
	public final DrawerLayout drawerLayout;

	public final ImageButton menuButton;

	public final NavigationView navigationView;

	public final RecyclerView recyclerView;

	public final Toolbar toolbar;

	// variables
	public DrawerViewModel drawerViewModel;

	/**
	 * Parameters map to fields: banner to menuButton, dr_Layout to drawerLayout, nv_ALL to
	 * navigationView, parentscannedRv to recyclerView and toolbarDraw to toolbar; content_Main is
	 * not kept.
	 */
	public MainDrawerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
			, ImageButton banner, LinearLayout content_Main, DrawerLayout dr_Layout, NavigationView nv_ALL, RecyclerView parentscannedRv
			, Toolbar toolbarDraw
	) {
		super(_bindingComponent, _root, _localFieldCount);

		this.menuButton = banner;
		this.drawerLayout = dr_Layout;

		this.navigationView = nv_ALL;

		this.recyclerView = parentscannedRv;

		this.toolbar = toolbarDraw;


	}

	/**
	 * In MainDrawerBinding this stores the model, marks bit 2 and requests a rebind.
	 */
	public abstract void setDrawerViewModel(DrawerViewModel drawerViewModel);

}
