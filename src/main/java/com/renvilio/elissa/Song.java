package com.renvilio.elissa;

/**
 * Holds one playlist entry: the stream address in Path and the display name in Title.
 */
public class Song {

    public String Path;


    public String Title;

    public Song(String Path, String Title ){
        this.Path = Path;
        this.Title = Title;
    }
}
