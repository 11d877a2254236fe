/*
 * An empty interface with no methods; implementing it adds nothing.
 */
package bridge;

public interface PluginDelegate {
}
