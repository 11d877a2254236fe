// Stand-in for a Flutter engine (androidx lifecycle) type used only in signatures.
package androidx.lifecycle;

public class d_2 {
}
