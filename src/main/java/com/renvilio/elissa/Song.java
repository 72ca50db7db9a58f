package com.renvilio.elissa;

/**
 * Holds one playlist entry: the stream address in Path and the display name in Titles.
 */
public class Song {

    public String Path;


    public String Titles;

    public Song(String Path, String Titles ){
        this.Path = Path;
        this.Titles = Titles;
    }
}
