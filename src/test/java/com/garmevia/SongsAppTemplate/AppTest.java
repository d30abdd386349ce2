/*
 * Base for Robolectric tests of the whole app. Before each test the device is prepared; a test
 * then serves its JSON through serve() and opens screens through open(), so that teardown can
 * pause, stop and destroy each one. Teardown also stops the services, empties the shared play
 * queue and stops the server. This is needed because the queue and the service flag are static and
 * would otherwise carry over into the next test.
 */
package com.garmevia.SongsAppTemplate;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.garmevia.SongsAppTemplate.entities.SongsData;
import com.garmevia.SongsAppTemplate.manager.MusicController;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import replacement.AppStart;
import replacement.ReplacementServer;

/**
 * Runs the app as the README's start does, against a ReplacementServer with the test's own data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ReplacementServer server;
    /**
     * Every controller this test opened, in opening order, so that teardown can close them all.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void device() {
        AppStart.device();
    }

    @After
    public void shutDown() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        AppStart.stopServices();
        MusicController.mPlayList.clear();
        if (server != null) {
            server.stop();
        }
    }

    protected void serve(JsonArray songs, JsonObject playlists) throws Exception {
        server = new ReplacementServer(songs, playlists);
        // Set before any screen opens, because ApiClient reads the property each time it builds a
        // client.
        System.setProperty("songs.api.url", server.url());
        System.setProperty("youtube.root.url", server.url());
    }

    protected static JsonObject song(String name, String movie) {
        JsonObject song = new JsonObject();
        song.addProperty("songname", name);
        // Each song's audio URL is unique by name, and that URL is what SongsData equality
        // compares.
        song.addProperty("songurl", "http://localhost/audio/" + name + ".mp3");
        song.addProperty("poster", "");
        song.addProperty("movie", movie);
        song.addProperty("casting", name + " cast");
        song.addProperty("musicdirector", name + " music");
        song.addProperty("lyricist", name + " lyrics");
        song.addProperty("singers", name + " singers");
        return song;
    }

    /**
     * Parses the same JSON the server sends, so the result equals the app's own copy of the song.
     */
    protected static SongsData songsData(JsonObject song) {
        return new Gson().fromJson(song, SongsData.class);
    }

    protected <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen.setup());
        return screen.get();
    }

    protected Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = AppStart.open(intent);
        screens.add(screen);
        return screen.get();
    }

    protected MainActivity launch() {
        return open(Robolectric.buildActivity(MainActivity.class));
    }

    /**
     * The launcher's songs list, once the songs have arrived.
     */
    protected RecyclerView songsList() throws Exception {
        final RecyclerView list = launch().findViewById(R.id.mlistveiw);
        // Rows appear only after the API call returns on the main thread, so the test waits for
        // them.
        AppStart.await(() -> list.getChildCount() > 0);
        return list;
    }

    protected static MediaPlayer mediaPlayer() {
        // Reads the service's private player by reflection, to check what actually plays.
        return ReflectionHelpers.getField(AppStart.service(), "mediaPlayer");
    }
}
