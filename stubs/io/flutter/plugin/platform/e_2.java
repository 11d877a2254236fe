// Stand-in for a Flutter engine type used only in signatures.
package io.flutter.plugin.platform;

public class e_2 {
}
