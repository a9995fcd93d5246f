package app.func;

/** One step of a view-tree walk: applied to each node, with a result the walker may ignore. */
public interface ViewVisitor<A, R> {
    R apply(A item);
}
