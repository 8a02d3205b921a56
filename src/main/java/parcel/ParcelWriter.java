/*
 * Writes and walks keyed entries inside an Android Parcel. Each entry starts with two ints: its
 * size in bytes and its field id. beginEntry writes a zero size as a placeholder and fills it in
 * when the next entry begins. skipToKey reads those headers to jump from entry to entry, and copy
 * makes a nested writer over the current entry's payload that shares the parcel and the parent's
 * three maps.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import maps.CacheMap;

public final class ParcelWriter extends TouchListener {
    public final int endPosition;
    public final Parcel parcel;
    public final String indent;
    public final int startPosition;
    public int position;
    public int currentKey;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(), new CacheMap(), new CacheMap());
    }

    @Override
    public final ParcelWriter copy() {
        // The child starts at the parcel's current position and ends where this entry ends. If no
        // entry has been read yet, it keeps this writer's end. Its indent grows by two spaces.
        return new ParcelWriter(this.parcel, this.parcel.dataPosition(), this.position == this.startPosition ? this.endPosition : this.position, this.indent + "  ", this.first, this.second, this.third);
    }

    @Override
    public final boolean skipToKey(int fieldId) {
        while (this.position < this.endPosition) {
            int key = this.currentKey;
            if (key == fieldId) {
                return true;
            }
            // Keys are compared as decimal text, so 10 sorts before 2. The search stops once the
            // current key sorts after the wanted one.
            if (String.valueOf(key).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            parcel.setDataPosition(this.position);
            // Reading the header leaves the parcel at the entry's payload and moves position to
            // the next header.
            int readInt = parcel.readInt();
            this.currentKey = parcel.readInt();
            this.position += readInt;
        }
        return this.currentKey == fieldId;
    }

    public final SparseIntArray offsets = new SparseIntArray();
    public int lastMarker = -1;

    @Override
    public final void beginEntry(int fieldId) {
        int previousMarker = this.lastMarker;
        Parcel parcel = this.parcel;
        if (previousMarker >= 0) {
            int entryStart = this.offsets.get(previousMarker);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(entryStart);
            // Example: an entry begun at offset 100 whose 8-byte header and 12-byte payload end at
            // 120 gets size 20. A size is filled in only when another entry begins.
            parcel.writeInt(dataPosition - entryStart);
            parcel.setDataPosition(dataPosition);
        }
        this.lastMarker = fieldId;
        this.offsets.put(fieldId, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    public ParcelWriter(Parcel parcel, int startPosition, int endPosition, String indent, CacheMap firstMap, CacheMap secondMap, CacheMap thirdMap) {
        super(firstMap, secondMap, thirdMap);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.currentKey = -1;
        this.indent = indent;
    }
}
