/*
 * Backs the inner RecyclerView that lists one group's PDFs by file name. The adapter works on the
 * list it is given, not a copy. When a row is bound, it gets a ChildClickListener holding that
 * row's position. A tap then passes the matching ScannedFileInfo to the ScanResultCallback shared
 * by all rows.
 */
package pdf.scan.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivatro.pdftotext.R;

import app.prisario.ScannedFileInfo;
import app.prisario.ScanResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {

    public List<ScannedFileInfo> items = new ArrayList<>();
    public ScanResultCallback listener;

    public ChildAdapter(List<ScannedFileInfo> files, Context context, ScanResultCallback listener) {
        this.items= files;
        this.listener = listener;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.layout_childitem_rv_storage_files, parent, false);

        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {

        // A new listener is made on every bind, so a recycled row always reports the item it now
        // shows.
        holder.headerText.setText(items.get(position).name);

        holder.itemLayout.setOnClickListener(
                new ChildClickListener(this,position));
        Log.d("filenabechild", items.get(position).name);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the name label and the tappable row layout once, and reuses them each time the row
     * is bound.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView headerText;

        public LinearLayout itemLayout;

        public ChildViewHolder(View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.txtChileStoragefileHeader);
            itemLayout = itemView.findViewById(R.id.llChild);




        }




    }
}
