// Stand-in for the media player that the AppLovin ad SDK carries, which no registry serves: only the members the game calls.

package com.applovin.exoplayer2.e;

/**
 * Makes a set of extractors; b() is the empty set.
 */
public interface l_2 {
    h_2[] createExtractors();

    static h_2[] b() {
        return new h_2[0];
    }
}
