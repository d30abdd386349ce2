/*
 * Shows the songs list in the window's content area and swaps in the videos list when the single
 * options item is chosen. The videos swap is added to the back stack, so back pops it and the
 * songs list returns.
 */
package com.garmevia.SongsAppTemplate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.garmevia.SongsAppTemplate.fragments.SongsFragment;
import com.garmevia.SongsAppTemplate.fragments.VideosFragment;

/**
 * Launcher screen: the songs list, with a "Videos" action that shows the videos list; back
 * returns to the songs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a recreation the fragment manager restores whatever
        // fragment was showing, and replacing it here would throw that away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SongsFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Videos");
        return true;
    }

    /**
     * Any item opens the videos list, since the menu holds only the one "Videos" item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        VideosFragment videos = new VideosFragment();
        videos.setArguments(new Bundle());
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, videos).addToBackStack(null).commit();
        return true;
    }
}
