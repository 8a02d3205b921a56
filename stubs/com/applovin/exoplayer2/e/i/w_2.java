// Stand-in for the media player that the AppLovin ad SDK carries, which no registry serves: only the members the game calls.

package com.applovin.exoplayer2.e.i;

import com.applovin.exoplayer2.e.h_2;

// One kind of extractor; b() gives the set of it.
public final class w_2 implements h_2 {

    public static h_2[] b() {
        return new h_2[] {new w_2()};
    }
}
