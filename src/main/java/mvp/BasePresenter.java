package mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.ContextHolder;

/**
 * Base of every presenter. The host (BaseActivity, BaseFragment) attaches the view before
 * onCreate and detaches it after onDestroy; getView returns null while none is attached.
 */
public class BasePresenter<V> {
    @Nullable
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    @Nullable
    public V getView() {
        return view;
    }

    /**
     * The context of the attached view, or null when no view with a context is attached.
     */
    @Nullable
    public Context getHost() {
        if (view instanceof BaseView) {
            return ((BaseView) view).getContext();
        }
        if (view instanceof Context) {
            return (Context) view;
        }
        return null;
    }

    /**
     * The attached view's context, or the application context while no view is attached.
     */
    public Context getContext() {
        Context host = getHost();
        return host != null ? host : ContextHolder.getContext();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }
}
