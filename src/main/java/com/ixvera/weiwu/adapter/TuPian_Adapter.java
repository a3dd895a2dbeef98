/*
 * Shows a list of local image files as thumbnails, each with a text view that the host uses to
 * delete it. The host registers the delete listener through onDelOnclick before binding. Each
 * row's text view receives that listener and its adapter position as the tag, so the listener can
 * remove the file at that index.
 */
package com.ixvera.weiwu.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvera.weiwu.R;
import com.ixvera.weiwu.glide.ImgLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TuPian_Adapter extends RecyclerView.Adapter<TuPian_Adapter.VH>{
    /**
     * The constructor replaces this with the caller's list reference, so the host's removals act
     * on the same list.
     */
    List<File> filePart = new ArrayList<>();

    private Activity activity;
    private View.OnClickListener delClickListener;

    public TuPian_Adapter(Activity activity, List<File> filePart) {
        this.activity = activity;
        this.filePart = filePart;
    }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tupian_itme, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
       // ImgLoader is given the File itself rather than a URL.
       ImgLoader.display(filePart.get(position),holder.imageView);
        holder.textView.setOnClickListener(delClickListener);
        // The tag holds the position at bind time. After the host removes an item, other rows keep
        // their old index until they are rebound, so it must notify the adapter to refresh the
        // tags.
        holder.textView.setTag(position);
    }
    //关闭
    public void onDelOnclick(View.OnClickListener view) {
        this.delClickListener = view;
    }
    @Override
    public int getItemCount() {
        return filePart.size();
    }
    public class VH extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView textView;

        public VH(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.img);
            textView = (TextView)itemView.findViewById(R.id.tv);
        }
    }
}
