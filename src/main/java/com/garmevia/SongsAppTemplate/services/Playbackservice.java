/*
 * Keeps one MediaPlayer for the service's lifetime and plays MusicController.mPlayList through it.
 * play(index) sets the playing song, posts a spinner event and prepares the song asynchronously;
 * onPrepared then starts it and begins a once-a-second progress loop. Next, previous and
 * completion move by the playing song's position in the queue, which is found by equality on the
 * audio URL. The static isServiceStarted flag and MusicController.playingSongDetail are shared
 * with the screens, which read them to decide whether to start the service or reset it.
 */
package com.garmevia.SongsAppTemplate.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.garmevia.SongsAppTemplate.entities.ChangeFlowEntity;
import com.garmevia.SongsAppTemplate.entities.DilogEnity;
import com.garmevia.SongsAppTemplate.entities.NextEnity;
import com.garmevia.SongsAppTemplate.entities.PlayEnity;
import com.garmevia.SongsAppTemplate.entities.PlaypauseEntity;
import com.garmevia.SongsAppTemplate.entities.PreviousEnity;
import com.garmevia.SongsAppTemplate.entities.ResetEntity;
import com.garmevia.SongsAppTemplate.entities.SeekbarEntity;
import com.garmevia.SongsAppTemplate.manager.MusicController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;

/**
 * Plays MusicController's queue with a MediaPlayer, from its head when started. PlayerScreen
 * steers it and hears from it over the EventBus; the broadcast PAUSE_ACTION pauses it.
 */
public class Playbackservice extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static final String PAUSE_ACTION = "com.latesttelugusongs.musicplayer.pause";
    /**
     * Set in onCreate and cleared in onDestroy; PlayerScreen reads it to choose between starting
     * the service and posting a reset.
     */
    public static boolean isServiceStarted = false;

    private MediaPlayer mediaPlayer;
    /**
     * False from play() until onPrepared; play/pause and seek are ignored in the meantime.
     */
    private boolean prepared;
    private final Handler handler = new Handler();
    /**
     * Posts the position and duration, then reschedules itself one second later. Once the player
     * stops playing, the loop ends, and onPrepared or a resume restarts it.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                EventBus.getDefault().post(new SeekbarEntity(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration()));
                handler.postDelayed(this, 1000);
            }
        }
    };
    private final BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a playing player is toggled, so this broadcast never resumes a paused song.
            if (mediaPlayer.isPlaying()) {
                onPlayPause(new PlaypauseEntity());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        isServiceStarted = true;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        registerReceiver(pauseReceiver, new IntentFilter(PAUSE_ACTION));
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command plays from the queue's head; with an empty queue, play() does
        // nothing.
        play(0);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Events, the broadcast receiver and the progress loop all call into the player, so they
        // are stopped before it is released.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(pauseReceiver);
        handler.removeCallbacks(progress);
        mediaPlayer.release();
        isServiceStarted = false;
        // Clearing the playing song leaves the screens with no song to show once the service is
        // gone.
        MusicController.playingSongDetail = null;
        super.onDestroy();
    }

    /**
     * Plays the queue's song at index; an index outside the queue leaves playback as it is.
     */
    private void play(int index) {
        // With three queued songs, index 3 (reached after the last song completes) and index -1
        // (previous on the first song) both return here. Playback therefore ends after the last
        // song and stays on the first.
        if (index < 0 || index >= MusicController.mPlayList.size()) {
            return;
        }
        MusicController.playingSongDetail = MusicController.mPlayList.get(index);
        // Cleared before the reset so that controls are ignored until the new song is prepared.
        prepared = false;
        EventBus.getDefault().post(new DilogEnity(true));
        mediaPlayer.reset();
        try {
            // If setting the source throws, the catch closes the spinner; prepared stays false, so
            // the controls stay ignored.
            mediaPlayer.setDataSource(MusicController.playingSongDetail.getSongurl());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("Playbackservice", "play:" + e);
            EventBus.getDefault().post(new DilogEnity(false));
        }
    }

    private int playingIndex() {
        // Returns the first queue entry whose audio URL matches, so with a song queued twice, next
        // moves on from its first copy. The result is -1 when nothing plays, which makes next play
        // index 0.
        return MusicController.mPlayList.indexOf(MusicController.playingSongDetail);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        EventBus.getDefault().post(new DilogEnity(false));
        EventBus.getDefault().post(new PlayEnity(true));
        // Starts the progress loop; the runnable's isPlaying check ends it once the song is paused
        // or finished.
        handler.post(progress);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Tells the screen that playback stopped, then advances; at the end of the queue play()
        // returns and nothing more plays.
        EventBus.getDefault().post(new PlayEnity(false));
        play(playingIndex() + 1);
    }

    @Subscribe
    public void onReset(ResetEntity event) {
        play(0);
    }

    @Subscribe
    public void onPlayPause(PlaypauseEntity event) {
        if (!prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
            handler.post(progress);
        }
        // The state is read back from the player, so the label shows what actually happened.
        EventBus.getDefault().post(new PlayEnity(mediaPlayer.isPlaying()));
    }

    @Subscribe
    public void onNext(NextEnity event) {
        play(playingIndex() + 1);
    }

    @Subscribe
    public void onPrevious(PreviousEnity event) {
        play(playingIndex() - 1);
    }

    @Subscribe
    public void onSeek(ChangeFlowEntity event) {
        if (prepared) {
            mediaPlayer.seekTo(event.getCurPosition());
        }
    }
}
