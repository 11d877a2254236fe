// Stand-in for a Flutter engine type used only in signatures.
package io.flutter.embedding.android;

public interface c_2<T> {
}
