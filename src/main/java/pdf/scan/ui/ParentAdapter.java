package pdf.scan.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatro.pdftotext.R;

import app.prisario.ScannedFileGroup;
import app.prisario.ScannedFileInfo;
import app.prisario.ScanResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows PDFs in two levels. Each outer row shows a group's type as its heading and holds a nested
 * RecyclerView listing that group's files. Each bind builds a new ChildAdapter and layout manager
 * for the row and passes on the same ScanResultCallback. A tap on a file anywhere in the list
 * therefore reaches one listener.
 */
public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.ParentViewHolder> {

    public List<ScannedFileGroup> folders = new ArrayList<>();
    /**
     * Each bind overwrites this field, so it only holds the files of the group bound most
     * recently.
     */
    public List<ScannedFileInfo> files = new ArrayList<>();
    public Context context;
    public ScanResultCallback listener;




    public ParentAdapter(Context context, List<ScannedFileGroup> items, ScanResultCallback listener) {
        this.folders = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_parentitem_rv_storage_files, parent, false);

        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParentViewHolder holder, int position) {


        files = folders.get(position).files;



        holder.headerText.setText(folders.get(position).type);


        // A new layout manager and adapter are set on every bind. This makes a recycled row show
        // the new group's files and not those of the group it showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.childRecycler.setLayoutManager(layoutManager);

        ChildAdapter adapter;
        adapter = new ChildAdapter(files,context,listener);
        holder.childRecycler.setAdapter(adapter);


    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder {

        public TextView headerText;

        public RecyclerView childRecycler;

        public ParentViewHolder(View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.txtParentHeader);
            childRecycler = itemView.findViewById(R.id.rvChild);


        }
    }
}
