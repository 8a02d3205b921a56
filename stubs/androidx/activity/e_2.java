// Stand-in for a name that no androidx release holds: only the members the game calls.

package androidx.activity;

public final class e_2 {

    // Appends both strings to the builder and returns its text.
    public static String k(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
