// Stand-in for the media player that the AppLovin ad SDK carries, which no registry serves: only the members the game calls.

package com.applovin.exoplayer2.e.b;

import com.applovin.exoplayer2.e.h_2;

// One kind of extractor; d() gives the set of it.
public final class b_2 implements h_2 {

    public static h_2[] d() {
        return new h_2[] {new b_2()};
    }
}
