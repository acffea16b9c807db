// Stand-in for the androidx data-binding runtime (not served): the component handed to generated bindings.
package androidx.databinding;

/**
 * Carries binding adapters to the generated bindings. The bindings of this app use none, so it
 * declares nothing.
 */
public interface DataBindingComponent {
}
