/*
 * Lists text files in a RecyclerView and shows only each file's name. Tapping a row opens that
 * file in EditActivity through TxtOnlyOpenListener. Unlike the image adapters, it loads no
 * thumbnail and reads no file contents while binding, so binding costs no disk access. The
 * caller's list is kept as it is, so the rows follow that list.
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
import app.prisario.ScannedFileInfo;

import com.brivatro.pdftotext.R;

import java.util.ArrayList;
import java.util.List;

public class TxtOnlyAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ScannedFileInfo> items;

    public TxtOnlyAdapter(Context context, List<ScannedFileInfo> items) {
        this.items = new ArrayList<>();
        this.context = context;
        this.items = items;

        new BillingManager(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.rvitem_only_txt, parent, false);
        return new TxtOnlyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TxtOnlyViewHolder) holder).nameView.setText(items.get(position).name);
        ((TxtOnlyViewHolder) holder).container.setOnClickListener(new TxtOnlyOpenListener(this, position));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list; a null list makes this throw.
        return items.size();
    }

    /**
     * Caches the container and name views once per inflated layout.
     */
    public class TxtOnlyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView nameView;

        public TxtOnlyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtFilenameOnlytxt);
            ImageView thumbView = itemView.findViewById(R.id.imgitemonlytxt);
            container = itemView.findViewById(R.id.llrootonlytxt);
        }
    }

}
