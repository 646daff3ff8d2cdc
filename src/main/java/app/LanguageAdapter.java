/*
 * Feeds a RecyclerView one text row per language name. Each view holder finds its row's TextView
 * once, when the holder is made, and binding only sets that TextView's text from the list entry at
 * the position. The list is kept as given, so the rows and the count follow whatever the list
 * holds when RecyclerView asks.
 */
package app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivatro.pdftotext.R;

import java.util.List;

/**
 * The grid of languages that text recognition supports.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    public List<String> languages;
    public Context context;

    public LanguageAdapter(List<String> languages, Context context) {
        this.languages = languages;
        this.context = context;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout parameters
        // and leaves attaching the row to RecyclerView.
        return new LanguageViewHolder(LayoutInflater.from(context).inflate(R.layout.rvitem_language, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.nameView.setText(languages.get(position));
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtLanguage);
        }
    }
}
