// Stand-in for a name that no androidx release holds: only the members the game calls.

package androidx.fragment.app;

/**
 * A result a contract can give at once, without starting an activity.
 */
public class n_2 {
}
