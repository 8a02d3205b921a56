// Stand-in for the media player that the AppLovin ad SDK carries, which no registry serves: only the members the game calls.

package com.applovin.exoplayer2.e;

/**
 * A media extractor.
 */
public interface h_2 {
}
