/*
 * Declares a two-method contract for starting and stopping something.
 */
package app.lifecycle;

public interface Lifecycle {
    void start();

    void stop();
}
