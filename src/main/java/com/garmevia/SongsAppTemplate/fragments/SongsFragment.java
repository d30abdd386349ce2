/*
 * Fragment that shows a banner ad and a list of songs fetched from a web API. onCreateView
 * inflates the layout, starts the ad load and calls getSongs, which shows a blocking progress
 * dialog and queues an asynchronous Retrofit call for one album. The callback dismisses the dialog
 * on success and on failure. On success it replaces the shared song list and, when that list is
 * non-empty, attaches a vertical layout manager, dividers and a SongsAdapter to the RecyclerView.
 */
package com.garmevia.SongsAppTemplate.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmevia.SongsAppTemplate.R;
import com.garmevia.SongsAppTemplate.adapter.SongsAdapter;
import com.garmevia.SongsAppTemplate.dialogs.CustomProgressDialogue;
import com.garmevia.SongsAppTemplate.entities.SongsData;
import com.garmevia.SongsAppTemplate.services.ApiClient;
import com.garmevia.SongsAppTemplate.services.ApiInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SongsFragment extends Fragment {
    private RecyclerView mListView;
    private AdView mAdView;
    /**
     * Created once per fragment and refilled in place, so the adapter built on it sees the same
     * list object.
     */
    private List<SongsData> songsList = new ArrayList<SongsData>();
    private Dialog progressDialogue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, null);
        mListView = (RecyclerView) view.findViewById(R.id.mlistveiw);

        // Errors from the ad view lookup or the ad request are caught and printed, so a failed ad
        // load does not stop the list from loading.
        try {
            mAdView = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every view creation, so recreating the view fetches the songs again.
        getSongs();
        return view;
    }

    private void getSongs() {
        // An empty message leaves only the spinner visible, and the dialog cannot be cancelled by
        // the user.
        progressDialogue = CustomProgressDialogue.getProgressDialogue(getActivity(), "");
        if (progressDialogue != null)
            progressDialogue.show();
        final ApiInterface mApiinterFace = ApiClient.getClient().create(ApiInterface.class);
        // The album name is passed as a fixed argument, so this fragment always lists the same
        // album.
        Call<List<SongsData>> mServiceCaller = mApiinterFace.getAllSongsInAlbum("Vinaya Vidheya Rama");
        mServiceCaller.enqueue(new Callback<List<SongsData>>() {
            @Override
            public void onResponse(Call<List<SongsData>> call, Response<List<SongsData>> response) {
                // Dismissing first means the dialog closes even when the body is null or the list
                // turns out empty.
                if (progressDialogue != null) {
                    progressDialogue.dismiss();
                }

                // The body is null when the response carries no parsed list, for example on an
                // unsuccessful HTTP status, and the screen is then left unchanged.
                if (response.body() != null) {

                    // Clearing before addAll keeps earlier results from doubling up when the fetch
                    // runs again.
                    songsList.clear();
                    songsList.addAll(response.body());
                    // With an empty result no adapter is set, and the RecyclerView stays blank.
                    if (songsList != null && songsList.size() > 0) {


                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        mListView.setLayoutManager(linearLayoutManager);
                        mListView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                        mListView.setAdapter(new SongsAdapter(getActivity(), songsList));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SongsData>> call, Throwable t) {
                // On a network or parsing failure the dialog closes and nothing else changes, so
                // the list stays empty.
                if (progressDialogue != null) {
                    progressDialogue.dismiss();
                }
            }
        });
    }
}
