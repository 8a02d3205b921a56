// Stand-in for the media player that the AppLovin ad SDK carries, which no registry serves: only the members the game calls.

package com.applovin.exoplayer2.l;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of listeners; b hands one event, with its flag, to each listener in the set.
 */
public final class p_2 {

    public interface a_2 {
        void a(Object listener, int flag);
    }

    public static void b(CopyOnWriteArraySet listeners, int flag, a_2 event) {
        for (Object listener : listeners) {
            event.a(listener, flag);
        }
    }
}
