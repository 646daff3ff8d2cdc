/*
 * Forwards a tap on one image row to the adapter's callback, passing the item at the position that
 * was captured when the row was bound.
 */
package app.pdftext.files.adapters;

import android.view.View;

public class ImgOnlyClickListener implements View.OnClickListener {
    public final ImgOnlyAdapter adapter;
    public final int position;

    public ImgOnlyClickListener(ImgOnlyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onResult(adapter.items.get(position));
    }
}
