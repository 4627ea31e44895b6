// Stand-in for Vitamio (io.vov.vitamio, e.g. me.neavo:vitamio:4.2.2): a small working replacement
// written for this project; only the members the app calls.
package io.vov.vitamio;

import android.content.Context;

/** Playback goes through android.media.MediaPlayer, so there are no native libraries to unpack. */
public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
