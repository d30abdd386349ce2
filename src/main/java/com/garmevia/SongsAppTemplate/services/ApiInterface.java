package com.garmevia.SongsAppTemplate.services;

import com.garmevia.SongsAppTemplate.entities.SongsData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The songs API.
 */
public interface ApiInterface {
    /**
     * The songs whose movie is the given album.
     */
    @GET("songs")
    Call<List<SongsData>> getAllSongsInAlbum(@Query("movie") String album);
}
