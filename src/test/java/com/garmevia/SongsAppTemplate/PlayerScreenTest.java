/*
 * Drives the songs list and the player end to end against three served songs of one album, A1 to
 * A3, where row i holds song i+1. Row taps, row menus and player buttons are checked against
 * MusicController's queue, the running service's MediaPlayer, and the player screen's texts and
 * popups. awaitPlaying waits until the service runs, the given song plays and no spinner shows, so
 * later assertions see a prepared song.
 */
package com.garmevia.SongsAppTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmevia.SongsAppTemplate.entities.SongsData;
import com.garmevia.SongsAppTemplate.manager.MusicController;
import com.garmevia.SongsAppTemplate.services.Playbackservice;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import replacement.AppStart;

public class PlayerScreenTest extends AppTest {
    private static final String ALBUM = "Vinaya Vidheya Rama";
    /**
     * Built from the same JSON as the served songs, so they equal the app's copies by audio URL.
     */
    private final SongsData a1 = songsData(song("A1", ALBUM));
    private final SongsData a2 = songsData(song("A2", ALBUM));
    private final SongsData a3 = songsData(song("A3", ALBUM));
    private RecyclerView list;

    @Before
    public void songs() throws Exception {
        JsonArray songs = new JsonArray();
        for (String name : new String[]{"A1", "A2", "A3"}) {
            songs.add(song(name, ALBUM));
        }
        serve(songs, new JsonObject());
        list = songsList();
    }

    private static Intent openedScreen() {
        // Runs pending main-thread work first, so that a start requested by a click or menu is
        // recorded; the result is null when no screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void awaitPlaying(final SongsData song) throws Exception {
        // playingSongDetail is set as soon as play() begins, and the spinner closes only after the
        // player starts. Waiting for all four conditions therefore also means the screen has shown
        // the song.
        AppStart.await(() -> song.equals(MusicController.playingSongDetail) && Playbackservice.isServiceStarted
                && mediaPlayer().isPlaying() && !AppStart.spinnerShowing());
        assertTrue(mediaPlayer().isPlaying());
        assertEquals(song, MusicController.playingSongDetail);
    }

    private Activity player(SongsData playing) throws Exception {
        // Opens the screen that the last click or menu started, with that intent's extras.
        Activity player = open(openedScreen());
        awaitPlaying(playing);
        return player;
    }

    private static ListView popupRows() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.notifications_list_view);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tapPlaysThatSongAloneAndAnotherTapResets() throws Exception {
        // A leftover queue entry, used to check that a row tap replaces the whole queue with the
        // tapped song.
        MusicController.mPlayList.add(a3);
        list.getChildAt(1).performClick();
        Activity player = player(a2);

        assertEquals(Arrays.asList(a2), MusicController.mPlayList);
        assertEquals("A2", text(player, R.id.songname));
        assertEquals("Pause", text(player, R.id.playpause));

        // A second tap while the service runs must again leave only the tapped song queued and
        // playing.
        list.getChildAt(0).performClick();
        player(a1);
        assertEquals(Arrays.asList(a1), MusicController.mPlayList);
    }

    @Test
    public void rowMenuWhilePlayingChangesTheLiveQueue() throws Exception {
        list.getChildAt(0).performClick();
        player(a1);

        // Adding the same song twice: the second attempt is refused with a toast, because equality
        // finds it already queued.
        AppStart.menu(list, 1, R.id.adtoque);
        AppStart.menu(list, 1, R.id.adtoque);
        assertEquals("This Song is already added in playlist.", ShadowToast.getTextOfLatestToast());
        // Play next puts A3 right after the playing A1, ahead of the earlier addition: A1, A3, A2.
        AppStart.menu(list, 2, R.id.playnext);
        assertEquals(Arrays.asList(a1, a3, a2), MusicController.mPlayList);
        // Add all appends every listed song even where copies are already queued. None of these
        // menu actions opens the player while a song plays.
        AppStart.menu(list, 0, R.id.addallplaylist);

        assertEquals(Arrays.asList(a1, a3, a2, a1, a2, a3), MusicController.mPlayList);
        assertNull(openedScreen());
    }

    @Test
    public void rowMenuWhileNothingPlaysOpensThePlayer() throws Exception {
        // With nothing playing, the queued A3 stays and A1 is appended; the player opens without
        // the reset action.
        MusicController.mPlayList.add(a3);
        AppStart.menu(list, 0, R.id.adtoque);
        assertNull(openedScreen().getStringExtra("action"));
        assertEquals(Arrays.asList(a3, a1), MusicController.mPlayList);
        // Play next with nothing playing puts the song at the head: A2, A3, A1.
        AppStart.menu(list, 1, R.id.playnext);
        assertEquals(Arrays.asList(a2, a3, a1), MusicController.mPlayList);
        assertEquals(PlayerScreen.class.getName(), openedScreen().getComponent().getClassName());
        AppStart.menu(list, 2, R.id.addallplaylist);

        assertEquals(Arrays.asList(a2, a3, a1, a1, a2, a3), MusicController.mPlayList);
        // The service was never started, so starting it plays from the head, which is A2.
        player(a2);
    }

    @Test
    public void controlsReachTheMediaPlayerAndTheScreen() throws Exception {
        // Add all on an empty queue gives A1, A2, A3 and opens the player on A1.
        AppStart.menu(list, 0, R.id.addallplaylist);
        Activity player = player(a1);

        player.findViewById(R.id.next).performClick();
        awaitPlaying(a2);
        assertEquals("A2", text(player, R.id.songname));
        player.findViewById(R.id.previous).performClick();
        awaitPlaying(a1);
        // Pause and resume act at once on the prepared player and on the button label.
        player.findViewById(R.id.playpause).performClick();
        assertFalse(mediaPlayer().isPlaying());
        assertEquals("Play", text(player, R.id.playpause));
        player.findViewById(R.id.playpause).performClick();
        assertEquals("Pause", text(player, R.id.playpause));

        SeekBar bar = player.findViewById(R.id.seekbar);
        // A user drag to 60000 ms reaches the service as a seek. After a second of progress ticks,
        // the elapsed time reads 1:0x and the total reads 3:00.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60000, true);
        AppStart.settle(1000);
        assertTrue(mediaPlayer().getCurrentPosition() >= 60000);
        assertTrue(text(player, R.id.elapsed).startsWith("1:0"));
        assertEquals("3:00", text(player, R.id.total));

        // Seeking to 100 ms before the end lets the song complete, and completion moves on to A2.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, AppStart.SONG_MILLIS - 100, true);
        awaitPlaying(a2);
    }

    @Test
    public void infoPopupListsThePlayingSongsFiveRows() throws Exception {
        list.getChildAt(1).performClick();
        // The info popup is built from the playing song's fields, one row each in the order listed
        // below.
        player(a2).findViewById(R.id.info).performClick();

        ListView rows = popupRows();
        String[][] expected = {{"Movie", ALBUM}, {"Casting", "A2 cast"}, {"Music Director", "A2 music"},
                {"Lyricist", "A2 lyrics"}, {"Singers", "A2 singers"}};
        assertEquals(expected.length, rows.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.text1)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.text2)).getText().toString());
        }
    }

    @Test
    public void queuePopupMarksThePlayingRow() throws Exception {
        AppStart.menu(list, 0, R.id.addallplaylist);
        Activity player = player(a1);
        // Moves to A2, so the marker must follow the playing song rather than the queue's head.
        player.findViewById(R.id.next).performClick();
        awaitPlaying(a2);
        player.findViewById(R.id.queue).performClick();

        ListView rows = popupRows();
        assertEquals(3, rows.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View marker = rows.getAdapter().getView(i, null, rows).findViewById(R.id.view_more);
            // Only the playing row's view_more marker is visible; every other row's marker is
            // gone.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, marker.getVisibility());
        }
    }
}
