package com.garmevia.SongsAppTemplate.entities;

/**
 * One song as the songs API sends it. Two songs are equal when their audio URLs are, which is how
 * the play queue finds a song that is already in it.
 */
public class SongsData {
    private String songname;
    private String songurl;
    private String poster;
    private String movie;
    private String casting;
    private String musicdirector;
    private String lyricist;
    private String singers;

    public String getSongname() {
        return songname;
    }

    public String getSongurl() {
        return songurl;
    }

    public String getPoster() {
        return poster;
    }

    public String getMovie() {
        return movie;
    }

    public String getCasting() {
        return casting;
    }

    public String getMusicdirector() {
        return musicdirector;
    }

    public String getLyricist() {
        return lyricist;
    }

    public String getSingers() {
        return singers;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SongsData && songurl != null && songurl.equals(((SongsData) o).songurl);
    }

    @Override
    public int hashCode() {
        return songurl == null ? 0 : songurl.hashCode();
    }
}
