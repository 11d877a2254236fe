/*
 * Exposes sequence helpers as public static methods, each passing its arguments unchanged to
 * SequenceFactory or SequenceBase and returning that result directly.
 */
package app.sequence;

import java.util.Iterator;
import java.util.List;

import functions.Transform;

public final class Sequences extends SequenceBase {

    public static <T> Sequence<T> fromIterator(Iterator<? extends T> iterator) {
        return SequenceFactory.fromIterator(iterator);
    }

    public static <T> Iterable<T> asIterable(Sequence<? extends T> sequence) {
        return SequenceBase.asIterable(sequence);
    }

    /**
     * The wildcard bounds allow a transform that takes a supertype of T or yields a subtype of R.
     */
    public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Transform<? super T, ? extends R> fn) {
        return SequenceBase.map(sequence, fn);
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        return SequenceBase.toList(sequence);
    }
}
