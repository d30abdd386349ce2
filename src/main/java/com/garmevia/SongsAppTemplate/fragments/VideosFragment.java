/*
 * Fragment that lists the videos of one YouTube playlist, plays a chosen video in
 * YoutubePlayerActivity, and shows banner and interstitial ads. onCreateView reads an optional
 * playlist id argument and, when online, starts MyAsyncTask. That task shows a progress dialog on
 * the UI thread, pages through the YouTube Data API on a background thread into items, then binds
 * an adapter and dismisses the dialog. A tap either asks to pause the running music player first,
 * or shows a loaded interstitial and opens the video when it closes. The admob field is set in
 * onResume, so taps rely on onResume having run.
 */
package com.garmevia.SongsAppTemplate.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmevia.SongsAppTemplate.MainApplication;
import com.garmevia.SongsAppTemplate.R;
import com.garmevia.SongsAppTemplate.YoutubePlayerActivity;
import com.garmevia.SongsAppTemplate.adapter.AppsAdapter;
import com.garmevia.SongsAppTemplate.dialogs.CustomProgressDialogue;
import com.garmevia.SongsAppTemplate.manager.MusicController;
import com.garmevia.SongsAppTemplate.utils.RecyclerTouchListener;
import com.garmevia.SongsAppTemplate.utils.Utils;
import com.garmevia.SongsAppTemplate.utils.VideoItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends Fragment {

    /**
     * Assigned in onResume, not in onCreateView, so the tap handler relies on onResume having run
     * before any tap.
     */
    MainApplication admob;
    /**
     * Stays null until a playlist fetch completes, and it is replaced as a whole list, never
     * filled in place.
     */
    List<VideoItem> items = null;
    private YouTube youTube;
    private RecyclerView mlistview = null;
    /**
     * Default playlist id, used unless the fragment arguments contain a "data" entry.
     */
    private String playlistkey = "PLcGUcL37hixk4iIUVn9_BWy2-UTNuh3or";
    private AdView madview;
    private InterstitialAd mInterstitialAd;
    private Dialog progressDialogue;
    public static final String YOU_TUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle data = getArguments();

        // A "data" argument overrides the default playlist, so callers choose the playlist through
        // this key.
        if (data.containsKey("data")) {
            playlistkey = data.getString("data");
        }
        View rootView = inflater.inflate(R.layout.video_layout, null);
        Utils.overrideFonts(getActivity(), rootView);
        mlistview = (RecyclerView) rootView.findViewById(R.id.list);

        // Without a connection no fetch starts, and only an alert is shown, so the list stays
        // empty.
        if (Utils.isConnectingToInternet(getActivity())) {
            new MyAsyncTask().execute();
        } else {
            Utils.showDialog(getActivity(), R.string.networkmsg, R.string.alert);
        }
        try {
            madview = (AdView) rootView.findViewById(R.id.adView);
            // Request for Ads
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            madview.loadAd(adRequest);
        } catch (Exception e) {
            Log.e("Exception", "onCreateView:" + e);
        }
        // Tap positions index into items, which is the same list the adapter was built from, so
        // position n always maps to the nth fetched video.
        mlistview.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                mlistview, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // If the music controller has a playlist and a current song, the user is asked
                // before the video starts, and no interstitial is shown on that path.
                if (MusicController.mPlayList.size() > 0 && MusicController.playingSongDetail != null) {
                    showMusicPlayerAlert(position);
                } else {

                    // When an interstitial is ready, the video opens only after the ad is closed;
                    // otherwise it opens at once.
                    if (admob.isAdLoaded()) {
                        admob.displayLoadedAd();
                        // The listener is set after displayLoadedAd is called, and it replaces any
                        // listener already set on the shared interstitial.
                        admob.mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {

                                Intent in = new Intent(getActivity(), YoutubePlayerActivity.class);
                                in.putExtra("videoid", items.get(position).getVideoid());
                                in.putExtra("videoname", items.get(position).getTitle());
                                startActivity(in);
                            }
                        });
                    } else {
                        Intent in = new Intent(getActivity(), YoutubePlayerActivity.class);
                        in.putExtra("videoid", items.get(position).getVideoid());
                        in.putExtra("videoname", items.get(position).getTitle());
                        startActivity(in);
                    }


                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        return rootView;
    }


    /**
     * Asks whether to pause the music. Yes broadcasts a pause and then opens the video, and No
     * only closes the dialog, leaving both music and video unchanged.
     */
    private void showMusicPlayerAlert(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Alert!");
        builder.setMessage("Do you want pause music player and play this video?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The pause broadcast is sent before the player activity starts, so music playback
                // receives the stop request first.
                sendBroadcastToService();
                Intent in = new Intent(getActivity(), YoutubePlayerActivity.class);
                in.putExtra("videoid", items.get(position).getVideoid());
                in.putExtra("videoname", items.get(position).getTitle());
                startActivity(in);
                dialog.dismiss();

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();


    }

    /**
     * Sends a broadcast with a fixed action string, so the music side must register a receiver for
     * exactly this action to pause.
     */
    private void sendBroadcastToService() {
        Intent intent = new Intent("com.latesttelugusongs.musicplayer.pause");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Each resume fetches the application object and requests a fresh interstitial, so an ad is
     * usually loading again after every return to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        admob = (MainApplication) getActivity().getApplication();
        admob.createWallAd();
        admob.requestNewInterstitial();
    }

    /**
     * Makes blocking network calls through execute, so it must run off the main thread, as
     * MyAsyncTask's doInBackground does. An IOException is logged and leaves items at its previous
     * value.
     */
    public void getPlaylistvideos() {
        List<PlaylistItem> allplaylistItems = new ArrayList<PlaylistItem>();

        // The request initializer does nothing, so requests carry no auth headers, and the API key
        // is supplied per request through setKey.
        youTube = new YouTube.Builder(new NetHttpTransport(),
                new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {

            }
        }).setApplicationName("You")
                .setRootUrl(System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL)).build();
        try {
            YouTube.PlaylistItems.List videolist = youTube.playlistItems()
                    .list("id,contentDetails,snippet");
            videolist.setPlaylistId(playlistkey);
            // Asks for up to 50 items per page, which is the most the YouTube Data API returns in
            // one page.
            videolist.setMaxResults(50L);
            videolist.setKey(YOU_TUBE_DEVELOPER_KEY);
            // The field mask trims each response to the video id, title, description, publish
            // time, default thumbnail and the paging data that the loop below needs.
            videolist.setFields("items(contentDetails/videoId,snippet/title," +
                    "snippet/description,snippet/publishedAt,snippet/thumbnails/default/url),nextPageToken,pageInfo");
            // An empty token requests the first page. Example: a playlist of 120 videos takes
            // three requests returning 50, 50 and 20 items, and the third has a null token, which
            // ends the loop.
            String nextPageToken = "";
            // Call the API one or more times to retrieve all items in the
            // list. As long as the API response returns a nextPageToken,
            // there are still more items to retrieve.
            do {
                videolist.setPageToken(nextPageToken);
                PlaylistItemListResponse playlistItemResult = videolist.execute();
                allplaylistItems.addAll(playlistItemResult.getItems());
                nextPageToken = playlistItemResult.getNextPageToken();
            } while (nextPageToken != null);

            // items is assigned only after all pages arrive, so a failure while paging leaves the
            // earlier list, or null, in place.
            items = new ArrayList<VideoItem>();
            for (PlaylistItem img : allplaylistItems) {
                VideoItem item = new VideoItem();
                item.setTitle(img.getSnippet().getTitle());
                item.setDesc(img.getSnippet().getDescription());
                // The empty branch leaves the thumbnail URL unset when the snippet, its thumbnails
                // or the default thumbnail is missing.
                if (img.getSnippet() == null ||
                        img.getSnippet().getThumbnails() == null ||
                        img.getSnippet().getThumbnails().getDefault() == null) {
                } else {
                    item.setThumbnailUrl(img.getSnippet().getThumbnails().getDefault()
                            .getUrl());
                }
                item.setVideoid(img.getContentDetails().getVideoId());
                item.setPublishDate(img.getSnippet().getPublishedAt());
                Log.i("", "===========" + img.getSnippet().getTitle());

                items.add(item);

            }
        } catch (IOException e) {
            Log.e("Exception", "getPlaylistvideos:" + e);
        }

    }

    /**
     * Null-safe, so it can run even if showProgressDialog never ran.
     */
    public void dismissDialog() {
        if (progressDialogue != null)
            progressDialogue.dismiss();
    }

    /**
     * Each call builds a new dialog and overwrites the field, so only the latest dialog can be
     * dismissed through dismissDialog.
     */
    public void showProgressDialog() {
        progressDialogue = CustomProgressDialogue.getProgressDialogue(getActivity(), "");
        if (progressDialogue != null)
            progressDialogue.show();
    }

    /**
     * The order is onPreExecute on the UI thread, then doInBackground on a worker thread, then
     * onPostExecute back on the UI thread. Views are touched only in the two UI-thread steps.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getPlaylistvideos();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no items, for example after an IOException, no adapter is set, but the dialog
            // is still dismissed below.
            if (items != null && items.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                mlistview.setLayoutManager(linearLayoutManager);
                AppsAdapter mAppsAdapter = new AppsAdapter(getActivity(), items);
                mlistview.setAdapter(mAppsAdapter);
            }
            dismissDialog();

        }
    }

}
