/*
 * Tests the videos screen opened from the main activity's options menu. videos(count) serves no
 * songs and one playlist of count generated videos, launches, selects a menu item and returns the
 * fragment placed in android.R.id.content. listed then waits for rows. The tests cover reading
 * every page in order, an alert without connectivity, a tap opening the YouTube player, and the
 * prompt that comes first while music plays.
 */
package com.garmevia.SongsAppTemplate.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmevia.SongsAppTemplate.AppTest;
import com.garmevia.SongsAppTemplate.MainActivity;
import com.garmevia.SongsAppTemplate.R;
import com.garmevia.SongsAppTemplate.YoutubePlayerActivity;
import com.garmevia.SongsAppTemplate.manager.MusicController;
import com.garmevia.SongsAppTemplate.services.Playbackservice;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import replacement.AppStart;

public class VideosFragmentTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The videos list that the launcher offers, over a default playlist of count videos.
     */
    private VideosFragment videos(int count) throws Exception {
        JsonArray playlist = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject video = new JsonObject();
            video.addProperty("videoId", "v" + i);
            video.addProperty("title", "Video " + i);
            video.addProperty("description", "About " + i);
            video.addProperty("publishedAt", "2019-01-20T10:00:00Z");
            video.addProperty("thumbnail", "http://localhost/vi/v" + i + ".jpg");
            playlist.add(video);
        }
        JsonObject playlists = new JsonObject();
        // The server answers 404 for any other playlistId, so rows appear only if the fragment
        // asks for exactly this id.
        playlists.add("PLcGUcL37hixk4iIUVn9_BWy2-UTNuh3or", playlist);
        serve(new JsonArray(), playlists);
        MainActivity main = launch();
        // The item carries no chosen id; the test relies on onOptionsItemSelected putting a
        // VideosFragment into android.R.id.content for it.
        main.onOptionsItemSelected(new RoboMenuItem());
        // Lets the fragment transaction commit before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (VideosFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static RecyclerView listed(VideosFragment videos) throws Exception {
        final RecyclerView list = videos.getView().findViewById(R.id.list);
        // Waits, for at most 20 seconds of real time, until a row is laid out and the loading
        // dialog is gone.
        AppStart.await(() -> list.getChildCount() > 0 && !AppStart.spinnerShowing());
        return list;
    }

    private void assertVideoOpened(String id, String title) {
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(id, video.getStringExtra("videoid"));
        assertEquals(title, video.getStringExtra("videoname"));
    }

    @Test
    public void listsEveryPageOfThePlaylistInOrder() throws Exception {
        // The server returns at most maxResults items per page, 5 when none is sent, so unless the
        // fragment asks for 120 at once it must follow nextPageToken, and the ordered ids below
        // prove each page was appended in turn.
        VideosFragment videos = videos(120);
        RecyclerView list = listed(videos);

        assertEquals(120, list.getAdapter().getItemCount());
        for (int i = 0; i < 120; i++) {
            // Reads the fragment's items field directly, so ids are checked beyond the rows that
            // are laid out.
            assertEquals("v" + i, videos.items.get(i).getVideoid());
        }
        assertEquals("Video 0", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("About 0", ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void withoutConnectivityOnlyAnAlertShows() throws Exception {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideosFragment videos = videos(3);
        // Gives a second for any request or dialog to happen before checking that nothing but the
        // alert did.
        AppStart.settle(1000);

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.networkmsg),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // A null items list shows no playlist was fetched.
        assertNull(videos.items);
        assertNull(((RecyclerView) videos.getView().findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void tapOpensThatVideo() throws Exception {
        RecyclerView list = listed(videos(3));

        // Row 1 holds v1, titled "Video 1".
        AppStart.tapRow(list, 1);

        assertVideoOpened("v1", "Video 1");
    }

    @Test
    public void withMusicPlayingThePromptComesFirst() throws Exception {
        RecyclerView list = listed(videos(3));
        // A queued song plus a started Playbackservice makes music play; the await covers the 500
        // ms preparing time that AppStart.device sets.
        MusicController.mPlayList.add(songsData(song("A1", "Vinaya Vidheya Rama")));
        app.startService(new Intent(app, Playbackservice.class));
        AppStart.await(() -> Playbackservice.isServiceStarted && mediaPlayer().isPlaying());

        // With music playing, the tap shows a prompt instead of opening the video.
        AppStart.tapRow(list, 0);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the prompt without opening anything and leaves the music
        // playing.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(mediaPlayer().isPlaying());

        // This time the positive button stops the music and opens v2.
        AppStart.tapRow(list, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mediaPlayer().isPlaying());
        assertVideoOpened("v2", "Video 2");
    }
}
