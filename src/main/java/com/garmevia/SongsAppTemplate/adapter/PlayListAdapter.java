/*
 * Lists a copied set of SongsData for a ListView, each row showing the song name and a circular
 * poster. The row whose position equals the playing song's index in the shared
 * MusicController.mPlayList gets a play icon. getView recycles rows through a tag-stored
 * ViewHolder, hides the icon first, and shows it again only on that matching position. Because a
 * list position is compared with an index in mPlayList, this list must be in the same order as
 * mPlayList for the icon to land on the right row.
 */
package com.garmevia.SongsAppTemplate.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmevia.SongsAppTemplate.R;
import com.garmevia.SongsAppTemplate.entities.SongsData;
import com.garmevia.SongsAppTemplate.manager.MusicController;
import com.garmevia.SongsAppTemplate.utils.CircleTransform;
import com.garmevia.SongsAppTemplate.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Filled once by the constructor with a copy of the given songs; every position passed to
     * getView indexes this copy.
     */
    private List<SongsData> albumList = new ArrayList<SongsData>();
    /**
     * Must be an Activity, since getView casts it for the font override.
     */
    private Context mcontext = null;

    public PlayListAdapter(Context con, List<SongsData> data)
    {
        this.mcontext = con;
        albumList.addAll(data);
        mInflater = LayoutInflater.from(mcontext);
    }
    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent, so the XML root's layout parameters are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.list_item_songs, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.mName = (TextView) convertView.findViewById(R.id.moviename);
            holder.more = (ImageView) convertView.findViewById(R.id.view_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Applied on every bind, for new and recycled rows alike.
        Utils.overrideFonts((Activity) mcontext,convertView);

        holder.mName.setText(albumList.get(position).getSongname());

        // Hidden up front so a recycled row never keeps the play icon of its earlier song; when
        // nothing is playing the icon stays hidden.
        holder.more.setVisibility(View.GONE);

        // Any exception from the image setup is only printed, so the row is still returned and the
        // play marker is still set.
        try {

            if(!TextUtils.isEmpty(albumList.get(position).getPoster())) {
                // Circle-cropped poster with the music drawable shown while loading;
                // skipMemoryCache makes Picasso neither read nor write its memory cache for this
                // request.
                Picasso.with(mcontext).load(albumList.get(position).getPoster()).skipMemoryCache().placeholder(R.drawable.music).transform(new CircleTransform()).into(holder.image);
            } else {
                // A recycled row drops the earlier song's poster and any load still pending for it.
                Picasso.with(mcontext).cancelRequest(holder.image);
                holder.image.setImageDrawable(null);
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }

        // mark the row of the song that is currently playing
        if(MusicController.playingSongDetail != null)
        {
            // indexOf compares with equals, so the playing song is found by SongsData equality,
            // and -1 means it is not in the play list. Example: play list [A, B, C] with B playing
            // gives index 1, so only row 1 shows the icon.
            int index = MusicController.mPlayList.indexOf(MusicController.playingSongDetail);
            if(index >= 0)
            {
                if(position == index)
                {
                    holder.more.setImageResource(R.mipmap.play);
                    holder.more.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.more.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.more.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView image,more;
        TextView mName;
    }


}
