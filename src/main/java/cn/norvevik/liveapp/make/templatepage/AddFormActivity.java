package cn.norvevik.liveapp.make.templatepage;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;

import com.mvp.AppCompatActivityView;
import com.mvp.MvpLifecycleEvent;
import com.mvp.MvpView;

/**
 * Hosts a single form-mode TemplatePageFragment. That fragment casts its host to this class and
 * reads presenter, so presenter must be set before the fragment is added.
 */
public class AddFormActivity extends AppCompatActivityView
        implements MvpView {

    FormPagePresenter presenter;

    @Override protected MvpLifecycleEvent createPresenter(final MvpView view) {
        return getPresenter(view);
    }

    /**
     * Called when the activity is starting.  This is where most initialization
     * should go: calling {@link #setContentView(int)} to inflate the
     * activity's UI, using {@link #findViewById} to programmatically interact
     * with widgets in the UI, calling
     * {@link #managedQuery(android.net.Uri , String[], String, String[], String)} to retrieve
     * cursors for data being displayed, etc.
     * <p/>
     * <p>You can call {@link #finish} from within this function, in
     * which case onDestroy() will be immediately called without any of the rest
     * of the activity lifecycle ({@link #onStart}, {@link #onResume}, onStop, etc) executing.
     * <p/>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     * @see #onStart
     * @see #onSaveInstanceState
     * @see #onRestoreInstanceState
     * @see #onPostCreate
     */
    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_form);
        ButterKnife.bind(this);
        // Sets presenter before the fragment transaction below. The fragment calls
        // presenter.loadFormPages() from onActivityCreated.
        getPresenter(this);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, TemplatePageFragment.newFormInstance())
                .commit();

    }

    /**
     * Creates one FormPagePresenter lazily and ignores the view argument, so every call returns
     * the same instance.
     */
    protected FormPagePresenter getPresenter(MvpView view) {
        if (this.presenter == null) {
            this.presenter = new FormPagePresenter();
        }
        return this.presenter;
    }


    /**
     * Called after the finish so this exit animation replaces the default one.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.app_stand, R.anim.slide_out_bottom);
    }

    @OnClick(R.id.close) public void close(final View view) {
        onBackPressed();
    }
}
