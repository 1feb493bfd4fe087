package com.dalnetra.mp3merger.model;

/**
 * One song of the device's media store: its title, artist and file path.
 */
public class AudioModel {

    String aName;
    String aArtist;
    String aPath;

    public AudioModel(String aName, String aArtist, String aPath) {
        this.aName = aName;
        this.aArtist = aArtist;
        this.aPath = aPath;
    }

    public String getaName() {
        return aName;
    }

    public String getaArtist() {
        return aArtist;
    }

    public String getaPath() {
        return aPath;
    }
}
