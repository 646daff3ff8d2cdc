/*
 * Shows image files in a RecyclerView, each row with its file name and a thumbnail that Picasso
 * loads from the file path. Tapping a row passes that row's ScannedFileInfo, through
 * ImgOnlyClickListener, to the callback given at construction. The adapter keeps the caller's list
 * itself, so getItemCount and binding read whatever that list currently holds.
 */
package app.pdftext.files.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingManager;
import app.prisario.ScanResultCallback;
import app.prisario.ScannedFileInfo;

import com.squareup.picasso.Picasso;

import com.brivatro.pdftotext.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgOnlyAdapter extends RecyclerView.Adapter {

    public List<ScannedFileInfo> items;
    public ScanResultCallback callback;

    public ImgOnlyAdapter(Context context, List<ScannedFileInfo> items, ScanResultCallback callback) {
        this.items = new ArrayList<>();
        this.items = items;

        new BillingManager(context);

        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.rvitem_only_img, parent, false);
        return new ImgOnlyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImgOnlyViewHolder) holder).nameView.setText(items.get(position).name);

        // Rows with a null path still show their name but start no image load.
        if(items.get(position).path != null)
            Picasso.get().load(new File(items.get(position).path)).into(((ImgOnlyViewHolder) holder).thumbView, null);

        ((ImgOnlyViewHolder) holder).container.setOnClickListener(new ImgOnlyClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list, so a null list makes this throw.
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class ImgOnlyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView nameView;
        public ImageView thumbView;

        public ImgOnlyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtFilenameOnlyimg);
            thumbView = itemView.findViewById(R.id.imgitemonlyimg);
            container = itemView.findViewById(R.id.llrootonlyimg);
        }
    }
}
