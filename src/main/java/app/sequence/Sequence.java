/*
 * Declares a series of items that are read one at a time through the iterator it returns.
 */
package app.sequence;

import java.util.Iterator;

/**
 * A lazily walked series of items.
 */
public interface Sequence<T> {
    Iterator<T> iterator();
}
