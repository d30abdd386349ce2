package com.garmevia.SongsAppTemplate.manager;

import com.garmevia.SongsAppTemplate.entities.SongsData;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue shared by the lists, the player screen and the playback service, and the song
 * the service is playing (null while nothing plays).
 */
public class MusicController {
    public static List<SongsData> mPlayList = new ArrayList<SongsData>();
    public static SongsData playingSongDetail = null;
}
