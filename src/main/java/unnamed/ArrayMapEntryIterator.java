/*
 * Walks the rows of a SharedStatement as map entries, reading column 0 of a row as the key and
 * column 1 as the value. The iterator returns itself from next() as the Map.Entry for the current
 * row, so it allocates no entry objects and a caller must not keep an entry after advancing. Each
 * entry method works only while entryValid is set, which next() sets and remove() clears. remove()
 * deletes the row through removeAt and moves index and end back by one, so iteration carries on
 * over the rows that shifted down.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ArrayMapEntryIterator implements Map.Entry, Iterator {
    public boolean entryValid;
    /**
     * Index of the last row still to visit; hasNext() compares against it. With 3 rows, end is 2
     * and index moves -1, 0, 1, 2, so next() succeeds three times.
     */
    public int end;
    public final SharedStatement map;
    public int index;

    public ArrayMapEntryIterator(SharedStatement sharedStatement) {
        this.map = sharedStatement;
        this.entryValid = false;
        this.end = sharedStatement.size() - 1;
        this.index = -1;
    }

    @Override
    public final boolean equals(Object other) {
        if (!this.entryValid) {
            KeyListenerRegistry.illegalState("This container does not support retaining Map.Entry objects");
            return false;
        }
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) other;
        Object key = entry.getKey();
        int row = this.index;
        SharedStatement sharedStatement = this.map;
        Object keyAtIndex = sharedStatement.getCell(row, 0);
        // Keys compare by identity first, then by equals, so two null keys match and a null key
        // never reaches equals.
        if (key != keyAtIndex && (key == null || !key.equals(keyAtIndex))) {
            return false;
        }
        Object value = entry.getValue();
        Object valueAtIndex = sharedStatement.getCell(this.index, 1);
        return value == valueAtIndex || (value != null && value.equals(valueAtIndex));
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        if (this.entryValid) {
            return this.map.getCell(this.index, 0);
        }
        KeyListenerRegistry.illegalState("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (this.entryValid) {
            return this.map.getCell(this.index, 1);
        }
        KeyListenerRegistry.illegalState("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        if (this.entryValid) {
            int row = this.index;
            SharedStatement sharedStatement = this.map;
            Object key = sharedStatement.getCell(row, 0);
            Object value = sharedStatement.getCell(this.index, 1);
            // Combines key and value like the Map.Entry hash contract: each side's hash, with null
            // counted as 0, XORed together.
            return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
        }
        KeyListenerRegistry.illegalState("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.entryValid = true;
            return this;
        }
        PreconditionLog.fail();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.entryValid) {
            this.map.removeAt(this.index);
            // The row after the removed one now sits at the same index. With 4 rows, removing row
            // 1 leaves index 0 and end 2, so the next call to next() visits the row that moved
            // into slot 1.
            this.index--;
            this.end--;
            this.entryValid = false;
            return;
        }
        IteratorChecks.throwIllegalState();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object value) {
        if (this.entryValid) {
            // Writes into column 1 of the current row and returns whatever replace returns.
            return this.map.replace(this.index, value);
        }
        KeyListenerRegistry.illegalState("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
