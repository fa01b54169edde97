/*
 * Connects the views of a PreviewActivity to its fields and click methods using ButterKnife's
 * Finder. bind looks up each view by id with findRequiredView, casts it with castView, and stores
 * it in the target's package-visible fields. The make, menu and return buttons get
 * DebouncingOnClickListener instances that forward to clickMake, clickMenu and back. unbind nulls
 * the seven fields so the target no longer holds those views, but the click listeners stay on the
 * views themselves. The description strings only name the field or method in the error raised when
 * an id is missing from the layout.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.ProgressTextView;

public class PreviewActivity$$ViewBinder<T extends PreviewActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.webview_ll = finder.castView(finder.findRequiredView(source, R.id.preview_webview_ll, "field 'webview_ll'"),
                R.id.preview_webview_ll, "field 'webview_ll'");

        target.titleBar = finder.findRequiredView(source, R.id.textTitle, "field 'titleBar'");

        target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"),
                R.id.title_name, "field 'titleName'");

        // One lookup serves both the previewMake field and the clickMake listener, so its
        // description names both.
        View view = finder.findRequiredView(source, R.id.preview_make, "field " +
                "'previewMake' and method 'clickMake'");
        target.previewMake = finder.castView(view, R.id.preview_make,
                "field 'previewMake'");

        // The debouncing listener ignores further clicks until the first one has been handled, so
        // a double tap cannot start the maker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickMake();
            }
        });

        target.progressTextView = (ProgressTextView) finder.castView(finder.findRequiredView(source, R.id.progress,
                "field 'progressTextView'"), R.id.progress,
                "field 'progressTextView'");

        // As with the make button, one view feeds both the menuBtn field and the clickMenu
        // listener.
        View view1 = finder.findRequiredView(source, R.id.bt_menu, "field 'menuBtn' and method 'clickMenu'");
        target.menuBtn = finder.castView(view1,
                R.id.bt_menu, "field 'menuBtn'");

        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickMenu();
            }
        });

        target.promptLayout = finder.findRequiredView(source, R.id.prompt_layout, "field 'promptLayout'");

        ((View) finder.findRequiredView(source, R.id.bt_return, "method 'back'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    /**
     * Only fields are cleared; the return button has no field, and the listeners set in bind are
     * not removed.
     */
    @Override
    public void unbind(T target) {
        target.webview_ll = null;
        target.titleBar = null;
        target.titleName = null;
        target.previewMake = null;
        target.progressTextView = null;
        target.menuBtn = null;
        target.promptLayout = null;
    }
}
