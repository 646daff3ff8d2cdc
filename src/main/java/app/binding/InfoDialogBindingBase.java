/*
 * Base binding for the info dialog that forwards only the component, root and local field count to
 * ViewDataBinding and keeps no view fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InfoDialogBindingBase extends ViewDataBinding {

	public InfoDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount
			, Button close, Button hello, TextView txtMyInfo
	) {


		super(_bindingComponent, _root, _localFieldCount);

	}

}
