package shatter;

/**
 * Marks a listener of the shatter (unlock) animation.
 */
public interface ShatterAnimListener {
}
