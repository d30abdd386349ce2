/*
 * Shows the song that MusicController marks as playing, with a seek bar, elapsed and total times
 * and a play/pause label, and turns button taps into EventBus events that Playbackservice handles.
 * The service answers with its own events: a loading-spinner flag, the playing state and
 * once-a-second progress, each handled on the main thread. The screen is subscribed only between
 * onStart and onStop, so events posted while it is stopped are not seen. onPostCreate then either
 * starts the service, asks it to restart the queue, or just shows the current song.
 */
package com.garmevia.SongsAppTemplate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmevia.SongsAppTemplate.dialogs.CustomProgressDialogue;
import com.garmevia.SongsAppTemplate.dialogs.InfoDialog;
import com.garmevia.SongsAppTemplate.dialogs.PlayListInfoDialog;
import com.garmevia.SongsAppTemplate.entities.ChangeFlowEntity;
import com.garmevia.SongsAppTemplate.entities.DilogEnity;
import com.garmevia.SongsAppTemplate.entities.NextEnity;
import com.garmevia.SongsAppTemplate.entities.PlayEnity;
import com.garmevia.SongsAppTemplate.entities.PlaypauseEntity;
import com.garmevia.SongsAppTemplate.entities.PreviousEnity;
import com.garmevia.SongsAppTemplate.entities.ResetEntity;
import com.garmevia.SongsAppTemplate.entities.SeekbarEntity;
import com.garmevia.SongsAppTemplate.entities.SongsData;
import com.garmevia.SongsAppTemplate.manager.MusicController;
import com.garmevia.SongsAppTemplate.services.Playbackservice;
import com.garmevia.SongsAppTemplate.utils.CircleTransform;
import com.garmevia.SongsAppTemplate.utils.Utils;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * The player: the playing song, a seek bar with its times, and buttons that steer Playbackservice
 * over the EventBus. Opened with the extra action "reset", it plays the queue from its head.
 */
public class PlayerScreen extends AppCompatActivity implements View.OnClickListener {
    private ImageView poster;
    private TextView songname, elapsed, total;
    private SeekBar seekbar;
    private Button playpause;
    /**
     * The spinner currently shown, if any; it is kept so that a new spinner or onStop can dismiss
     * it first.
     */
    private Dialog progressDialogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Must follow setContentView so that the view tree exists; it sets the font on every text
        // view of the layout.
        Utils.overrideFonts(this, findViewById(android.R.id.content));
        poster = (ImageView) findViewById(R.id.poster);
        songname = (TextView) findViewById(R.id.songname);
        elapsed = (TextView) findViewById(R.id.elapsed);
        total = (TextView) findViewById(R.id.total);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        playpause = (Button) findViewById(R.id.playpause);
        // The activity listens to all five buttons, and onClick tells them apart by id.
        for (int id : new int[]{R.id.previous, R.id.playpause, R.id.next, R.id.info, R.id.queue}) {
            findViewById(id).setOnClickListener(this);
        }
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are sent on, because onProgress calls setProgress on every tick.
                // Echoing those calls back would make the service seek each second to where it
                // already is.
                if (fromUser) {
                    EventBus.getDefault().post(new ChangeFlowEntity(progress, seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Runs once per creation, after onStart has subscribed, so the service's first events reach
     * this screen.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A service that is not running yet plays the queue from its head when it starts, so no
        // reset or showSong is needed here.
        if (!Playbackservice.isServiceStarted) {
            startService(new Intent(this, Playbackservice.class));
        } else if ("reset".equals(getIntent().getStringExtra("action")) || MusicController.playingSongDetail == null) {
            // The service is already running: a reset request, or having no playing song, makes it
            // start again from index 0.
            EventBus.getDefault().post(new ResetEntity());
        } else {
            // The service keeps playing, so only the song's name and poster need filling in; the
            // next progress and play events fill in the rest.
            showSong();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Once unregistered, no handler runs, so the spinner dismissed below cannot be reopened by
        // a late event.
        EventBus.getDefault().unregister(this);
        if (progressDialogue != null) {
            progressDialogue.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous:
                EventBus.getDefault().post(new PreviousEnity());
                break;
            case R.id.playpause:
                EventBus.getDefault().post(new PlaypauseEntity());
                break;
            case R.id.next:
                EventBus.getDefault().post(new NextEnity());
                break;
            case R.id.info:
                new InfoDialog(this, MusicController.playingSongDetail).showDialog();
                break;
            case R.id.queue:
                new PlayListInfoDialog(this).showDialog();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialog(DilogEnity event) {
        // Any spinner already showing is closed first, so two loading events in a row never stack
        // two dialogs.
        if (progressDialogue != null) {
            progressDialogue.dismiss();
        }
        // The flag is true while the service prepares a song and false once it is prepared or has
        // failed; false also refreshes the name and poster.
        if (event.isDialogShow()) {
            progressDialogue = CustomProgressDialogue.getProgressDialogue(this, "");
            progressDialogue.show();
        } else {
            showSong();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlay(PlayEnity event) {
        playpause.setText(event.isPlaying() ? "Pause" : "Play");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgress(SeekbarEntity event) {
        // Max is set before progress because SeekBar clamps progress to the current max, which
        // could be smaller than the new position.
        seekbar.setMax(event.getTotalduration());
        seekbar.setProgress(event.getCurPosition());
        elapsed.setText(time(event.getCurPosition()));
        total.setText(time(event.getTotalduration()));
    }

    /**
     * Formats milliseconds as minutes:seconds, truncating. For example, 180000 gives 3:00 and
     * 61500 gives 1:01. Minutes never roll into hours, so 3700000 gives 61:40.
     */
    private static String time(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private void showSong() {
        SongsData song = MusicController.playingSongDetail;
        // Null while nothing plays, since the service clears it on destroy; the views are then
        // left as they are.
        if (song == null) {
            return;
        }
        songname.setText(song.getSongname());
        // With no poster URL, the bundled music image is shown. Otherwise the poster is loaded
        // cropped to a circle, with the same image as a placeholder while it loads.
        if (TextUtils.isEmpty(song.getPoster())) {
            poster.setImageResource(R.drawable.music);
        } else {
            Picasso.with(this).load(song.getPoster()).placeholder(R.drawable.music).transform(new CircleTransform()).into(poster);
        }
    }
}
