package mvp;

import android.content.Context;

/**
 * What a presenter may ask of any view it is attached to.
 */
public interface BaseView {
    Context getContext();
}
