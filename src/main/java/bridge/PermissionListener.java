/*
 * An empty interface; it declares no methods and adds no behaviour.
 */
package bridge;

public interface PermissionListener {
}
