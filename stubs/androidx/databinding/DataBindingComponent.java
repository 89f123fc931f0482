package androidx.databinding;

/**
 * Stand-in for the androidx data-binding runtime, which no registry here serves: the component
 * type the bindings pass along. This app's bindings use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
