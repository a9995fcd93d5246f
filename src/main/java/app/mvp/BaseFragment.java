package app.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.LifecycleCallbacks;
import app.lifecycle.LifecycleDispatcher;
import mvp.BasePresenter;
import mvp.BaseView;

/**
 * Base of the fragments. On view creation the presenter is made and attached, loadData runs (it may
 * add lifecycles with addLifecycle), the lifecycle dispatcher is built from what was added, the
 * presenter gets onCreate, and last the onViewCreated hook runs with the arguments. Lifecycles
 * added after that are not delivered. A null presenter is allowed.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    protected P presenter;

    protected View rootView;

    /**
     * Whether the page is the one shown; set by the host when pages change.
     */
    public boolean visible;

    private final List<LifecycleCallbacks> lifecycles = new ArrayList<>(4);

    @Nullable
    private LifecycleDispatcher dispatcher;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        loadData();
        dispatcher = new LifecycleDispatcher(lifecycles);
        dispatcher.dispatchAttach(requireContext());
        dispatcher.dispatchViewCreated(view, savedInstanceState, getArguments());
        if (presenter != null) {
            presenter.onCreate(getArguments());
        }
        onViewCreated(view, savedInstanceState, getArguments());
    }

    /**
     * The init hook: the content view, the saved state and the fragment arguments.
     */
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
    }

    /**
     * Runs before the lifecycle dispatcher is built; the place to call addLifecycle.
     */
    protected void loadData() {
    }

    protected void addLifecycle(LifecycleCallbacks lifecycle) {
        lifecycles.add(lifecycle);
    }

    /**
     * Called by the host when this page becomes the one shown.
     */
    public void onPageResume() {
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public boolean isViewDestroyed() {
        return rootView == null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dispatcher != null) {
            dispatcher.dispatchState(2);
        }
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dispatcher != null) {
            dispatcher.dispatchState(1);
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (dispatcher != null) {
            dispatcher.dispatchState(0);
        }
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dispatcher != null) {
            dispatcher.dispatchState(3);
        }
        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * Lifecycles and the presenter are torn down with the view; the presenter is detached after
     * its onDestroy.
     */
    @Override
    public void onDestroyView() {
        if (dispatcher != null) {
            dispatcher.dispatchDestroy();
            dispatcher = null;
        }
        lifecycles.clear();
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
        rootView = null;
        super.onDestroyView();
    }
}
