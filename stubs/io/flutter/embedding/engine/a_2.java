// Stand-in for a Flutter engine type used only in signatures.
package io.flutter.embedding.engine;

public class a_2 {
}
