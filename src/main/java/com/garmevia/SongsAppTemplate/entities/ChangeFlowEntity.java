/*
 * Holds an immutable playback position and total duration pair, of which only the position can be
 * read back.
 */
package com.garmevia.SongsAppTemplate.entities;

public class ChangeFlowEntity {

    private int curPosition;
    private int totalduration;

    public ChangeFlowEntity(int curPosition, int totalduration) {
        this.curPosition = curPosition;
        this.totalduration = totalduration;
    }

    public int getCurPosition() {
        return curPosition;
    }
}
