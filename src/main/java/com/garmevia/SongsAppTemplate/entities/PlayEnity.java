/*
 * Holds one immutable flag giving whether playback is running.
 */
package com.garmevia.SongsAppTemplate.entities;

public class PlayEnity {

    private boolean isPlaying;

    public PlayEnity(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
