/*
 * Shows each FilePair as a row with the text file's name, an optional image thumbnail, and a
 * one-line preview of the text contents. The preview is read from disk through PdfScanHelper every
 * time a row is bound, then flattened to one line and shortened. Tapping a row opens EditActivity
 * with that pair through ImgTxtOpenListener.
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

import app.common.text.util.TextFormatter;
import app.PdfScanHelper;
import com.squareup.picasso.Picasso;

import app.pdftext.files.FilePair;

import com.brivatro.pdftotext.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgTxtAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<FilePair> items;
    public PdfScanHelper repository;

    public ImgTxtAdapter(Context context, List<FilePair> items) {
        this.items = new ArrayList<>();
        this.context = context;
        this.items = items;
        this.repository = new PdfScanHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.rvitem_img_txt, parent, false);
        return new ImgTxtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImgTxtViewHolder) holder).nameView.setText(items.get(position).txtName);

        // Pairs with no matching image have a null imagePath, so no thumbnail load is started for
        // them.
        if(items.get(position).imagePath != null)
            Picasso.get().load(new File(items.get(position).imagePath)).into(((ImgTxtViewHolder) holder).thumbView, null);

        // The file is read on the thread that binds the row, and read again each time that row is
        // rebound.
        StringBuilder builder = TextFormatter.newBuilder(repository.readText(new File(items.get(position).txtPath)));

        // Each newline becomes a space so the preview stays on one line; a carriage return from
        // Windows line endings is left in place.
        for (int i = 0; i < builder.length(); i++)
            if (builder.charAt(i) == '\n')
                builder.setCharAt(i, ' ');

        String desc = builder.toString();

        // Text longer than 80 characters is cut to its first 60 plus " ...", so 81 characters
        // become 64. Text of exactly 80 characters is shown whole.
        if (desc.length() > 80)
            desc = desc.substring(0, 60) + " ...";

        ((ImgTxtViewHolder) holder).descView.setText(desc);

        ((ImgTxtViewHolder) holder).container.setOnClickListener(new ImgTxtOpenListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the four row views once per inflated layout.
     */
    public class ImgTxtViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView nameView;
        public TextView descView;
        public ImageView thumbView;

        public ImgTxtViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtFileNameimgtxt);
            descView = itemView.findViewById(R.id.txtFileDiscpimgtxt);
            thumbView = itemView.findViewById(R.id.imgfileimgtxt);
            container = itemView.findViewById(R.id.llrootimgtxt);
        }
    }

}
