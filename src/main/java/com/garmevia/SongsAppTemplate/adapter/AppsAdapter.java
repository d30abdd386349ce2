/*
 * Displays a list of video entries in a RecyclerView. The constructor keeps the caller's context
 * and list reference, not a copy. onCreateViewHolder inflates a row, applies fonts and wraps it in
 * a MyViewHolder that caches its views. onBindViewHolder then fills those views from the item at
 * the given position.
 */
package com.garmevia.SongsAppTemplate.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmevia.SongsAppTemplate.R;
import com.garmevia.SongsAppTemplate.utils.Utils;
import com.garmevia.SongsAppTemplate.utils.VideoItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {
    private Context mcontext = null;
    private List<VideoItem> mData = null;

    /**
     * The context must be an Activity because onCreateViewHolder casts it. The list must be
     * non-null because getItemCount calls size on it.
     */
    public AppsAdapter(Context con, List<VideoItem> data)
    {
         this.mcontext = con;
        this.mData = data;
    }
    @Override
    public AppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {



        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem, parent, false);
        Utils.overrideFonts((Activity) mcontext,itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppsAdapter.MyViewHolder holder, int position) {
        holder.title.setText(mData.get(position).getTitle());
        holder.desc.setText(mData.get(position).getDesc());
        // DateUtils treats the publish date value as epoch milliseconds and shows a numeric date
        // with 12-hour time.
        holder.status.setText(DateUtils.formatDateTime(mcontext, mData.get(position).getPublishDate().getValue(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_NUMERIC_DATE));
        // Picasso loads the thumbnail asynchronously into the recycled ImageView.
        Picasso.with(mcontext).load(mData.get(position).getThumbnailUrl()).into(holder.thumnnail);


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Looks up the four row views once so that binding avoids repeated findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title,status,desc;
        ImageView thumnnail;


        public MyViewHolder(View view) {
            super(view);
            thumnnail = (ImageView)view.findViewById(R.id.thumbnail);
            title = (TextView)view.findViewById(R.id.title);
            status = (TextView)view.findViewById(R.id.status);
            desc = (TextView)view.findViewById(R.id.desc);


        }
    }




}
