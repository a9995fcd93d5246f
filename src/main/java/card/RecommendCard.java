package card;

/**
 * The screen that shows a result page's recommendation cards. getSource names the page the cards
 * come from: the result (header) type, which CardBuilder turns into that page's ResultSource.
 */
public interface RecommendCard {

    int getHeaderType();

    default int getSource() {
        return getHeaderType();
    }
}
