/*
 * Opens EditActivity for one image-and-text row, passing the row's FilePair under IMGNTXT and the
 * mode /image_n_text/ under EDITINGMODE. Passing the pair through putExtra requires FilePair to be
 * Serializable or Parcelable.
 */
package app.pdftext.files.adapters;

import android.content.Intent;
import android.view.View;

import com.brivatro.pdftotext.showfilesmodule.editfilemodule.EditActivity;

public class ImgTxtOpenListener implements View.OnClickListener {
    public final ImgTxtAdapter adapter;
    public final int position;

    public ImgTxtOpenListener(ImgTxtAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, EditActivity.class)
                .putExtra("IMGNTXT", adapter.items.get(position))
                .putExtra("EDITINGMODE", "/image_n_text/"));
    }
}
