/*
 * Shows a popup listing the current play list. showDialog inflates the same pond_info layout and
 * binds MusicController.mPlayList to a PlayListAdapter. It then sizes the window to the display
 * height minus the action bar and status bar, and shows it. The context must be an Activity, since
 * the display metrics are read through its window manager.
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
import com.garmevia.SongsAppTemplate.adapter.PlayListAdapter;
import com.garmevia.SongsAppTemplate.manager.MusicController;

public class PlayListInfoDialog extends PopupWindow {

    private Context mcontext;
    private Button closebtn;

    public PlayListInfoDialog(Context mcontext) {
        this.mcontext = mcontext;
    }

    public void showDialog() {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mlayout = inflater.inflate(R.layout.pond_info, null);
        ListView elistview = (ListView) mlayout.findViewById(R.id.notifications_list_view);
        RelativeLayout rootlayout = (RelativeLayout) mlayout.findViewById(R.id.root_layout);
        rootlayout.setBackgroundColor(Color.WHITE);
        closebtn = (Button) mlayout.findViewById(R.id.close);
        // The button is hidden; its listener dismisses the popup only if the button is made
        // visible.
        closebtn.setVisibility(View.GONE);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Rows come from the static mPlayList shared with MusicController, as it stands when
        // showDialog runs.
        PlayListAdapter padapter = new PlayListAdapter(mcontext, MusicController.mPlayList);
        elistview.setAdapter(padapter);

        setContentView(mlayout);
        int heightInPx = 0;
        // statusBarHeight used in calculating popup window height
        int statusBarHeight = 0;
        int resourceId = mcontext.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // A missing status_bar_height resource leaves resourceId at 0 and statusBarHeight at 0, so
        // no room is taken off for it.
        if (resourceId > 0) {
            statusBarHeight = mcontext.getResources().getDimensionPixelSize(
                    resourceId);
            Log.i("", "" + statusBarHeight);
        }

        // Calculate ActionBar height
        TypedValue tv = new TypedValue();
        // If the theme defines no actionBarSize, heightInPx stays 0 and only the status bar height
        // is subtracted.
        if (mcontext.getTheme().resolveAttribute(android.R.attr.actionBarSize,
                tv, true)) {
            heightInPx = TypedValue.complexToDimensionPixelSize(tv.data,
                    mcontext.getResources().getDisplayMetrics());
        }

        // The Activity cast below throws ClassCastException for any non-Activity context.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) mcontext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        setWidth(width);

        // Example: a 2560 px display with a 224 px action bar and a 96 px status bar gives a 2240
        // px popup.
        setHeight(height - heightInPx - statusBarHeight);

        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        showAtLocation(mlayout, Gravity.CENTER_VERTICAL, 0, height);

    }
}
