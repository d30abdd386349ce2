/*
 * Holds one immutable flag saying whether a dialog should be shown.
 */
package com.garmevia.SongsAppTemplate.entities;

public class DilogEnity {
    private boolean isDialogShow;

    public DilogEnity(boolean isDialogShow) {
        this.isDialogShow = isDialogShow;
    }

    public boolean isDialogShow() {
        return isDialogShow;
    }
}
