/*
 * Static helpers over Sequence. asIterable adapts a sequence for for-each loops, map wraps one in
 * a sequence that transforms items as they are read, and toList walks one into a new ArrayList
 * through asIterable. A mapped sequence asks its source for an iterator each time its own iterator
 * is requested.
 */
package app.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import functions.Transform;

public class SequenceBase {

    @SuppressWarnings("unchecked")
    public static <T> Iterable<T> asIterable(Sequence<? extends T> sequence) {
        return () -> (Iterator<T>) sequence.iterator();
    }

    /**
     * Lazy: fn runs on an item only when the result is walked to it.
     */
    public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Transform<? super T, ? extends R> fn) {
        return () -> new Iterator<R>() {
            // Taken once for each iterator of the mapped sequence, so a source built by
            // fromIterator yields items only on the first walk.
            private final Iterator<? extends T> source = sequence.iterator();

            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public R next() {
                return fn.apply(source.next());
            }
        };
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        List<T> list = new ArrayList<>();
        for (T item : asIterable(sequence)) {
            list.add(item);
        }
        return list;
    }
}
