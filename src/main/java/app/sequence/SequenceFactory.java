/*
 * Wraps an existing iterator as a Sequence, and every call to iterator hands back that same
 * iterator object.
 */
package app.sequence;

import java.util.Iterator;

public class SequenceFactory {

    /**
     * A sequence over the iterator; it can be walked once.
     */
    @SuppressWarnings("unchecked")
    public static <T> Sequence<T> fromIterator(Iterator<? extends T> iterator) {
        return () -> (Iterator<T>) iterator;
    }
}
