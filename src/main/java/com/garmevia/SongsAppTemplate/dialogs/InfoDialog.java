/*
 * Shows a popup with one song's details as label and value rows. showDialog inflates the pond_info
 * layout and fills its list through InfoItemAdapter from the SongsData getters. It then sizes the
 * window to the display height minus the action bar and status bar, and shows it. The constructor
 * only stores its arguments, and showDialog needs an Activity context.
 */
package com.garmevia.SongsAppTemplate.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garmevia.SongsAppTemplate.R;
import com.garmevia.SongsAppTemplate.adapter.InfoItemAdapter;
import com.garmevia.SongsAppTemplate.entities.InfoItem;
import com.garmevia.SongsAppTemplate.entities.SongsData;

import java.util.ArrayList;
import java.util.List;

public class InfoDialog extends PopupWindow {

    private Context mcontext;
    private ListView InfoListview;
    private final SongsData mSongData;
    private Button closebtn;
    /**
     * This is a field, so each showDialog call appends five more rows to the same list, and a
     * second call on one instance shows every row twice.
     */
    private List<InfoItem> data = new ArrayList<>();

    public InfoDialog(Context mcontext ,SongsData mSongData) {
        this.mcontext = mcontext;
        this.mSongData = mSongData;
    }


    public void showDialog() {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mlayout = inflater.inflate(R.layout.pond_info, null);
        InfoListview = (ListView) mlayout.findViewById(R.id.notifications_list_view);
        RelativeLayout rootlayout = (RelativeLayout) mlayout.findViewById(R.id.root_layout);
        rootlayout.setBackgroundColor(Color.WHITE);
        closebtn = (Button) mlayout.findViewById(R.id.close);
        // The button is hidden, but its listener still dismisses the popup if the button is made
        // visible later.
        closebtn.setVisibility(View.GONE);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        InfoListview.setDivider(null);

        // With a null song no rows are added and the adapter gets an empty list; otherwise each
        // row pairs a localized label with one song value, in this fixed order.
        if (mSongData != null) {


            data.add(new InfoItem(mcontext.getString(R.string.moviename), mSongData.getMovie()));
            data.add(new InfoItem(mcontext.getString(R.string.casting), mSongData.getCasting()));
            data.add(new InfoItem(mcontext.getString(R.string.music_director), mSongData.getMusicdirector()));
            data.add(new InfoItem(mcontext.getString(R.string.lyricist), mSongData.getLyricist()));
            data.add(new InfoItem(mcontext.getString(R.string.singer), mSongData.getSingers()));


        }


        InfoItemAdapter adapter = new InfoItemAdapter(mcontext, data);
        InfoListview.setAdapter(adapter);

        setContentView(mlayout);
        int heightInPx = 0;
        // statusBarHeight used in calculating popup window height
        int statusBarHeight = 0;
        // Looks up the platform status bar height dimension by name; if it is not found,
        // resourceId is 0 and statusBarHeight stays 0.
        int resourceId = mcontext.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mcontext.getResources().getDimensionPixelSize(
                    resourceId);
            Log.i("", "" + statusBarHeight);
        }

        // Calculate ActionBar height
        TypedValue tv = new TypedValue();
        // actionBarSize resolves to a complex dimension that is converted to pixels; if the theme
        // lacks it, heightInPx stays 0.
        if (mcontext.getTheme().resolveAttribute(android.R.attr.actionBarSize,
                tv, true)) {
            heightInPx = TypedValue.complexToDimensionPixelSize(tv.data,
                    mcontext.getResources().getDisplayMetrics());
        }

        // The cast below requires mcontext to be an Activity; any other Context throws
        // ClassCastException.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) mcontext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        setWidth(width);

        // Example: a 1920 px tall display with a 168 px action bar and a 72 px status bar gives a
        // 1680 px popup.
        setHeight(height - heightInPx - statusBarHeight);

        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        showAtLocation(mlayout, Gravity.CENTER_VERTICAL, 0, height);

    }

}
