/*
 * Receives the current rating count each time it changes.
 */
package rating;

public interface RatingListener {

    void onRatingChanged(int ratingCount);
}
