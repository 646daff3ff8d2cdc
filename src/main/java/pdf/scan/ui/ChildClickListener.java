/*
 * On a tap, reads the item at the stored position from the adapter's current list and passes it to
 * the adapter's callback.
 */
package pdf.scan.ui;

import android.view.View;

public class ChildClickListener implements View.OnClickListener {
    public final ChildAdapter adapter;
    public final int position;

    public ChildClickListener(ChildAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ChildAdapter childAdapter = adapter;
        childAdapter.listener.onResult(childAdapter.items.get(position));
    }
}
