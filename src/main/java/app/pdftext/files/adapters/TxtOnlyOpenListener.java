/*
 * Opens EditActivity for one text-only row, sending its ScannedFileInfo under IMGNTXT with the
 * mode /pages_to_texts/. ImgTxtOpenListener uses the same key for a FilePair; only the EDITINGMODE
 * string differs.
 */
package app.pdftext.files.adapters;

import android.content.Intent;
import android.view.View;

import com.brivatro.pdftotext.showfilesmodule.editfilemodule.EditActivity;

public class TxtOnlyOpenListener implements View.OnClickListener {
    public final TxtOnlyAdapter adapter;
    public final int position;

    public TxtOnlyOpenListener(TxtOnlyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, EditActivity.class)
                .putExtra("IMGNTXT", adapter.items.get(position))
                .putExtra("EDITINGMODE", "/pages_to_texts/"));
    }
}
