package parcel;

import maps.CacheMap;

/**
 * The base of ParcelWriter: it keeps the three maps it is built with, which copies share.
 */
public abstract class TouchListener {
    public final CacheMap first;
    public final CacheMap second;
    public final CacheMap third;

    public TouchListener(CacheMap first, CacheMap second, CacheMap third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public abstract TouchListener copy();

    public abstract boolean skipToKey(int fieldId);

    public abstract void beginEntry(int fieldId);
}
