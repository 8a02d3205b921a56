// Stand-in for the AppLovin ad SDK, which no registry serves: only the members the game calls.

package com.applovin.mediation;

public interface MaxReward {
}
