// Stand-in for the media player that the AppLovin ad SDK carries, which no registry serves: only the members the game calls.

package com.applovin.exoplayer2.d;

/**
 * A listener to the state of a media session; a_2 hands a state on to one listener.
 */
public interface g_2 {
    void a(int state);

    final class a_2 {
        public static void c(a_2 dispatcher, g_2 listener, int state) {
            listener.a(state);
        }
    }
}
