package maps;

import java.util.HashMap;

/**
 * The map that a ParcelWriter keeps, shared with the readers it copies.
 */
public final class CacheMap extends HashMap<String, Object> {
}
