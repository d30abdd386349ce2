/*
 * Shows a copied list of SongsData in a RecyclerView and turns row taps and popup-menu picks into
 * edits of the shared static MusicController.mPlayList, followed where needed by a start of
 * PlayerScreen. Starting PlayerScreen is gated by an interstitial ad held by the application
 * object: when isAdLoaded reports true, the ad is displayed and the play-list edit and the screen
 * start run only in the ad's onAdClosed; otherwise they run at once. The constructor calls
 * refreshAd before any binding, so the admob field is set before a click handler can read it. The
 * menu checks Playbackservice.isServiceStarted and the playing song to choose between editing the
 * live queue in place and adding to the list and opening the player.
 */
package com.garmevia.SongsAppTemplate.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevia.SongsAppTemplate.MainApplication;
import com.garmevia.SongsAppTemplate.PlayerScreen;
import com.garmevia.SongsAppTemplate.R;
import com.garmevia.SongsAppTemplate.entities.SongsData;
import com.garmevia.SongsAppTemplate.manager.MusicController;
import com.garmevia.SongsAppTemplate.services.Playbackservice;
import com.garmevia.SongsAppTemplate.utils.CircleTransform;
import com.garmevia.SongsAppTemplate.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.MyViewHolder> {
    /**
     * Cast to Activity for the font override, the application object and startActivity, so it must
     * be an Activity.
     */
    private Context mcontext = null;
    /**
     * A copy made in the constructor; the position captured by each click listener indexes this
     * copy, and addallplaylist appends all of it.
     */
    private List<SongsData> albumList = new ArrayList<SongsData>();
    /**
     * Set by refreshAd and read by every click path, so refreshAd must run before any row can be
     * clicked.
     */
    private MainApplication admob;

    public SongsAdapter(Context con, List<SongsData> data)
    {
        this.mcontext = con;
        albumList.addAll(data);
        refreshAd();
    }



    /**
     * Reaches the MainApplication through the Activity and calls createWallAd and then
     * requestNewInterstitial on it. A context that is not an Activity, or an application of
     * another class, throws ClassCastException here, inside the constructor.
     */
    public void refreshAd() {
        admob = (MainApplication) ((Activity) mcontext).getApplication();
        admob.createWallAd();
        admob.requestNewInterstitial();

    }
    @Override
    public SongsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {



        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_songs, parent, false);
        Utils.overrideFonts((Activity) mcontext,itemView);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SongsAdapter.MyViewHolder holder, final int position) {
        holder.mName.setText(albumList.get(position).getSongname());
        // The options button is shown on every row here; the popup it opens is the only way to
        // queue a song without replacing the list.
        holder.more.setVisibility(View.VISIBLE);
        // Image setup failures are only printed, so the bind still goes on to set the click
        // listeners.
        try {

            // A null or empty poster takes the else branch.
            if(!TextUtils.isEmpty(albumList.get(position).getPoster())) {
                // A recycled row drops the grey background that a poster-less song gave it.
                holder.image.setBackgroundColor(Color.TRANSPARENT);
                Picasso.with(mcontext).load(albumList.get(position).getPoster()).skipMemoryCache().placeholder(R.drawable.music).transform(new CircleTransform()).into(holder.image);
            } else {
                // Without a poster, the row gets a fixed icon and a grey background instead of a
                // loaded image; a load still pending for a recycled row is cancelled.
                Picasso.with(mcontext).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.circle_music_btn);
                holder.image.setBackgroundColor(Color.parseColor("#DADDE0"));
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
        // The delete button has no use in this adapter, so it is hidden on every bind.
        holder.delete.setVisibility(View.GONE);
        // A new listener replaces the old one on each bind, so a recycled row always acts on its
        // current position.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches end the same way: the play list becomes just this song and
                // PlayerScreen starts with the action extra set to reset. With an ad loaded, this
                // waits until the ad is closed.
                if (admob.isAdLoaded()) {
                    admob.displayLoadedAd();
                    // The listener is set on the application's mInterstitialAd after display is
                    // requested, and it replaces any listener left there by an earlier click.
                    admob.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Clearing before adding makes the tapped song the only entry,
                            // whatever was queued before.
                            MusicController.mPlayList.clear();
                            MusicController.mPlayList.add(albumList.get(position));
                            Intent intent = new Intent(mcontext, PlayerScreen.class);
                            intent.putExtra("action", "reset");
                            ((Activity) mcontext).startActivity(intent);
                        }
                    });
                }else{
                    MusicController.mPlayList.clear();
                    MusicController.mPlayList.add(albumList.get(position));
                    Intent intent = new Intent(mcontext, PlayerScreen.class);
                    intent.putExtra("action", "reset");
                    ((Activity) mcontext).startActivity(intent);

                }



            }
        });

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The popup is anchored to the tapped options button.
                    final PopupMenu popup = new PopupMenu(mcontext, v);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.list_item_option, popup.getMenu());

                    popup.show();
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {

                                case R.id.adtoque: {
                                    // The live-queue branch runs only when the playback service
                                    // reports started and a song is playing; the queue is then
                                    // edited in place and no screen is opened. Otherwise the song
                                    // is appended and PlayerScreen is opened without the reset
                                    // extra.
                                    if(Playbackservice.isServiceStarted && MusicController.playingSongDetail != null) {
                                        // With an empty queue this branch does nothing, and the
                                        // player is not opened either.
                                        if(MusicController.mPlayList.size() > 0) {
                                            try {
                                                // Duplicates are found with equals; a song already
                                                // present only raises a toast and is not added
                                                // again.
                                                int existposition = MusicController.mPlayList.indexOf(albumList.get(position));
                                                if (existposition >= 0) {
                                                    Toast.makeText(mcontext,"This Song is already added in playlist.",Toast.LENGTH_SHORT).show();
                                                } else {
                                                    MusicController.mPlayList.add(albumList.get(position));
                                                }
                                            } catch (Exception ex) {
                                                // If indexOf throws, the song is appended anyway,
                                                // without the duplicate check.
                                                ex.printStackTrace();
                                                MusicController.mPlayList.add(albumList.get(position));
                                            }
                                        }
                                    } else {

                                        if (admob.isAdLoaded()) {
                                            admob.displayLoadedAd();
                                            admob.mInterstitialAd.setAdListener(new AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    // Appended to the existing list rather than
                                                    // replacing it, and no reset extra is sent, unlike a
                                                    // row tap.
                                                    MusicController.mPlayList.add(albumList.get(position));
                                                    Intent intent = new Intent(mcontext, PlayerScreen.class);
                                                    ((Activity) mcontext).startActivity(intent);
                                                }
                                            });
                                        }else{

                                            MusicController.mPlayList.add(albumList.get(position));
                                            Intent intent = new Intent(mcontext, PlayerScreen.class);
                                            ((Activity) mcontext).startActivity(intent);
                                        }

                                    }
                                }
                                break;
                                case R.id.playnext:
                                    if(Playbackservice.isServiceStarted && MusicController.playingSongDetail != null) {
                                        if(MusicController.mPlayList.size() > 0) {
                                            // The new song goes right after the playing one.
                                            // Example: queue [A, B, C] with B playing gives index
                                            // 1, so the song is inserted at 2, giving [A, B, X,
                                            // C]. If the playing song is not in the queue, indexOf
                                            // gives -1 and the song goes to the front.
                                            int index = MusicController.mPlayList.indexOf(MusicController.playingSongDetail);
                                            MusicController.mPlayList.add(index + 1, albumList.get(position));
                                        }
                                    } else {

                                        if (admob.isAdLoaded()) {
                                            admob.displayLoadedAd();
                                            admob.mInterstitialAd.setAdListener(new AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    // With nothing playing, this item puts the song at
                                                    // the head of the queue before the player opens.
                                                    MusicController.mPlayList.add(0, albumList.get(position));
                                                    Intent intent = new Intent(mcontext, PlayerScreen.class);
                                                    ((Activity) mcontext).startActivity(intent);
                                                }
                                            });
                                        }else{
                                            MusicController.mPlayList.add(0, albumList.get(position));
                                            Intent intent = new Intent(mcontext, PlayerScreen.class);
                                            ((Activity) mcontext).startActivity(intent);
                                        }


                                    }
                                    break;
                                case R.id.addallplaylist:

                                    if(Playbackservice.isServiceStarted && MusicController.playingSongDetail != null) {
                                        if(MusicController.mPlayList.size() > 0) {
                                            // Appends every song of this adapter's copy with no
                                            // duplicate check, so songs already queued appear
                                            // twice.
                                            MusicController.mPlayList.addAll(albumList);
                                        }
                                    } else {
                                        if (admob.isAdLoaded()) {
                                            admob.displayLoadedAd();
                                            admob.mInterstitialAd.setAdListener(new AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    // Appended only once the ad closes; the player then
                                                    // opens on the extended list.
                                                    MusicController.mPlayList.addAll(albumList);
                                                    Intent intent = new Intent(mcontext, PlayerScreen.class);
                                                    ((Activity) mcontext).startActivity(intent);
                                                }
                                            });
                                        }else{
                                            MusicController.mPlayList.addAll(albumList);
                                            Intent intent = new Intent(mcontext, PlayerScreen.class);
                                            ((Activity) mcontext).startActivity(intent);
                                        }


                                    }
                                    break;

                                default:
                                    break;

                            }
                            // Returning true marks every menu click as handled, including item ids
                            // that match no case.
                            return true;
                        }
                    });

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image,more;
        TextView mName;
        ImageView delete;
        RelativeLayout mLayout;


        /**
         * Looks up the row's child views once; root_layout is the tap target that replaces the
         * queue with this song.
         */
        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            mName = (TextView) view.findViewById(R.id.moviename);
            more = (ImageView) view.findViewById(R.id.view_more);
            delete = (ImageView) view.findViewById(R.id.delete);
            mLayout = (RelativeLayout) view.findViewById(R.id.root_layout);


        }
    }




}
