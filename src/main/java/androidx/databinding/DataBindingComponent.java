package androidx.databinding;

/**
 * The component that a data-binding build generates; this app's bindings use no binding adapters
 * that need one, so it is empty.
 */
public interface DataBindingComponent {
}
