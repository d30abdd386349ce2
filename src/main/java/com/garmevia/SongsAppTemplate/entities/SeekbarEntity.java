/*
 * Holds one immutable snapshot of the current position and total duration, both as ints, both
 * readable, for updating a seek bar.
 */
package com.garmevia.SongsAppTemplate.entities;

public class SeekbarEntity {
    private int curPosition;
    private int totalduration;


    public SeekbarEntity(int curPosition, int totalduration) {
        this.curPosition = curPosition;
        this.totalduration = totalduration;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public int getTotalduration() {
        return totalduration;
    }
}
