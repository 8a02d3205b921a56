// Stand-in for a name that no androidx release holds: only the members the game calls.

package androidx.activity;

/**
 * The context that a result contract is given.
 */
public class i_2 {
}
