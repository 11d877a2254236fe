// Stand-in for a Flutter engine type used only in signatures.
package io.flutter.view;

public class d_2 {
}
