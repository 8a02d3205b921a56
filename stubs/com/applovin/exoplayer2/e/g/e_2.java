// Stand-in for the media player that the AppLovin ad SDK carries, which no registry serves: only the members the game calls.

package com.applovin.exoplayer2.e.g;

import com.applovin.exoplayer2.e.h_2;

// One kind of extractor; e() gives the set of it.
public final class e_2 implements h_2 {

    public static h_2[] e() {
        return new h_2[] {new e_2()};
    }
}
