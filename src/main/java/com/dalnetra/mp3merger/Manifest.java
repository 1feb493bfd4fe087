/*
 * Holds one permission name string as a constant for the app.
 */
package com.dalnetra.mp3merger;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dalnetra.typoeffect.permission.C2D_MESSAGE";
  }
}
