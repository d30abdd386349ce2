package com.garmevia.SongsAppTemplate.entities;

/**
 * One row of the song info popup: a title and its content.
 */
public class InfoItem {
    private String titleText;
    private String contentText;

    public InfoItem(String titleText, String contentText) {
        this.titleText = titleText;
        this.contentText = contentText;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }
}
