/*
 * A one-method function that maps an item of type T to a result R.
 */
package functions;

public interface Transform<T, R> {
    R apply(T item);
}
