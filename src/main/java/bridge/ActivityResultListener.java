/*
 * An empty interface with no methods; implementing it adds no behaviour.
 */
package bridge;

public interface ActivityResultListener {
}
