/*
 * Two static values shared process-wide, starting at 0 and false.
 */
package com.dalnetra.mp3merger.helper;

public class Glob {

    static public int current;
    static public boolean check;

}
