/*
 * Feeds InfoItem entries to a ListView-style widget, each row showing a title and a content text
 * from the list_item_info layout. getView either reuses a recycled row and reads its cached
 * ViewHolder from the view tag, or inflates a new row and stores a fresh holder in that tag, then
 * fills both texts and applies the app font.
 */
package com.garmevia.SongsAppTemplate.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmevia.SongsAppTemplate.R;
import com.garmevia.SongsAppTemplate.entities.InfoItem;
import com.garmevia.SongsAppTemplate.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InfoItemAdapter extends BaseAdapter {

    private Context mcon;
    /**
     * The constructor copies the given items into this list, so later changes to the caller's list
     * are not seen here; a null list makes addAll throw.
     */
    private List<InfoItem> dataArray = new ArrayList<InfoItem>();

    /**
     * The layout inflater to use to build the adapter's rows.
     */
    private LayoutInflater mInflater;


    public InfoItemAdapter(Context context , List<InfoItem> items) {

        this.mcon=context;
        this.dataArray.addAll(items);
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return dataArray.size();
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

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated without a parent, so the XML root's layout parameters are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.list_item_info, null);
            holder.name = (TextView) convertView.findViewById(R.id.text1);
            holder.content = (TextView) convertView.findViewById(R.id.text2);
            // The tag is the only link from a recycled row back to its holder; the else branch
            // below depends on it.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        holder.name.setText(dataArray.get(position).getTitleText());

        holder.content.setText(dataArray.get(position).getContentText());
        // Runs on every bind, whether the row is new or recycled, and needs the context to be an
        // Activity because of the cast.
        Utils.overrideFonts((Activity) mcon,convertView);

        return convertView;
    }

    class ViewHolder {
        TextView   name,content;
    }


}
