package animation;

/**
 * The indicator's look, passed to PageIndicator.setIndicatorType as a type: plain dots, the
 * current page's dot filled.
 */
public final class PageIndicatorType {
    private PageIndicatorType() {
    }
}
