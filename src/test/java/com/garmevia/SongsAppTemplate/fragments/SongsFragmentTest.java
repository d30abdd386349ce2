/*
 * Tests the songs list through the inherited serve and launch helpers. Each test serves three
 * songs across two albums, then checks one of three things: that only the ALBUM songs are listed
 * under a loaded banner; that a request made after the server stopped leaves no adapter and only a
 * dismissed plain dialog; or that tapping a row while an interstitial is loaded replaces the
 * playlist and opens the player only after the ad's close callback runs on the main looper.
 */
package com.garmevia.SongsAppTemplate.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmevia.SongsAppTemplate.AppTest;
import com.garmevia.SongsAppTemplate.MainActivity;
import com.garmevia.SongsAppTemplate.PlayerScreen;
import com.garmevia.SongsAppTemplate.R;
import com.garmevia.SongsAppTemplate.manager.MusicController;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import replacement.AppStart;

public class SongsFragmentTest extends AppTest {
    /**
     * Only the songs carrying this album name are expected on screen; B1 under "Other" must be
     * filtered out.
     */
    private static final String ALBUM = "Vinaya Vidheya Rama";

    /**
     * The other album's song sits between A1 and A2, so a list reading A1 then A2 shows it was
     * skipped without reordering the rest; the playlists object is empty because no videos are
     * asked for here.
     */
    private void serveTwoAlbums() throws Exception {
        JsonArray songs = new JsonArray();
        songs.add(song("A1", ALBUM));
        songs.add(song("B1", "Other"));
        songs.add(song("A2", ALBUM));
        serve(songs, new JsonObject());
    }

    @Test
    public void listsTheAlbumsSongsUnderABanner() throws Exception {
        serveTwoAlbums();
        RecyclerView list = songsList();

        // Three songs are served and two carry ALBUM, so two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("A1", ((TextView) list.getChildAt(0).findViewById(R.id.moviename)).getText().toString());
        assertEquals("A2", ((TextView) list.getChildAt(1).findViewById(R.id.moviename)).getText().toString());
        // spinnerShowing is true only for a showing dialog of the exact class Dialog, so false
        // means the loading dialog was dismissed.
        assertFalse(AppStart.spinnerShowing());
        // The AdView stub sets the text "Ad" in loadAd, so this text proves the banner was loaded.
        assertEquals("Ad", ((TextView) list.getRootView().findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void failedCallLeavesNoListAndNoSpinner() throws Exception {
        serveTwoAlbums();
        // Stopping the server before launch makes the songs request fail.
        server.stop();
        MainActivity main = launch();

        AppStart.await(() -> !AppStart.spinnerShowing());

        // The latest dialog is still the plain loading dialog, now hidden, so no other dialog
        // replaced it after the failure.
        assertEquals(Dialog.class, ShadowDialog.getLatestDialog().getClass());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) main.findViewById(R.id.mlistveiw)).getAdapter());
    }

    @Test
    public void tapWithAdLoadedChangesTheQueueOnlyOnceTheAdCloses() throws Exception {
        serveTwoAlbums();
        RecyclerView list = songsList();
        // Seeds the queue with a different song so that its replacement can be seen.
        MusicController.mPlayList.add(songsData(song("B1", "Other")));

        // Child 1 is A2, the second song of the album.
        list.getChildAt(1).performClick();

        // Still only the seeded song, because the InterstitialAd stub posts onAdClosed to the main
        // looper and nothing has run it yet.
        assertEquals(1, MusicController.mPlayList.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Runs the posted close callback, which is where the queue changes and the player starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(songsData(song("A2", ALBUM))), MusicController.mPlayList);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerScreen.class.getName(), player.getComponent().getClassName());
        assertEquals("reset", player.getStringExtra("action"));
    }
}
