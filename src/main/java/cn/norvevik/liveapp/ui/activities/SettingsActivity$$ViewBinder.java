/*
 * Connects the settings screen's layout to the fields and click handlers of a SettingsActivity.
 * bind finds each required view by id in the source, casts it to the field's type and stores it on
 * the target. Eight of the views also get a debounced click listener that calls one handler method
 * on the target; the other five are only stored. unbind clears the same thirteen fields, so bind
 * must run again after that before any field is used.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

/**
 * The type bound is T extends SettingsActivity, so the same binder fits a subclass that inherits
 * these fields and handlers.
 */
public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per layout, after the views exist. Each lookup uses a "required" find, so a missing
   * id fails at bind time instead of leaving a null field. The description string names the field
   * and method for that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for each view because every listener captures target, not view.
    View view;
    view = finder.findRequiredView(source, R.id.return_option, "field 'return_option' and method 'enterFeedback'");
    target.return_option = finder.castView(view, R.id.return_option, "field 'return_option'");
    // The return_option row forwards to enterFeedback, not to a method named after the row. The
    // debouncing listener guards against a quick second tap running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // target is final so the anonymous listener can capture it. The listener keeps the
        // activity reachable for as long as the view holds it.
        target.enterFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.toAbout, "field 'toAbout' and method 'enterAbout'");
    target.toAbout = finder.castView(view, R.id.toAbout, "field 'toAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.enterAbout();
      }
    });
    view = finder.findRequiredView(source, R.id.toShare, "field 'toShare' and method 'enterShare'");
    target.toShare = finder.castView(view, R.id.toShare, "field 'toShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.enterShare();
      }
    });
    view = finder.findRequiredView(source, R.id.login_out, "field 'login_out' and method 'clickLoginOut'");
    target.login_out = finder.castView(view, R.id.login_out, "field 'login_out'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickLoginOut();
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cache, "field 'clear_cache' and method 'doClickClearCache'");
    target.clear_cache = finder.castView(view, R.id.clear_cache, "field 'clear_cache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doClickClearCache();
      }
    });
    // Here the field and the handler method share the name welcome_page, and the same holds for
    // check_update below.
    view = finder.findRequiredView(source, R.id.welcome_page, "field 'welcome_page' and method 'welcome_page'");
    target.welcome_page = finder.castView(view, R.id.welcome_page, "field 'welcome_page'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.welcome_page();
      }
    });
    view = finder.findRequiredView(source, R.id.check_update, "field 'check_update' and method 'check_update'");
    target.check_update = finder.castView(view, R.id.check_update, "field 'check_update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.check_update();
      }
    });
    // The back arrow is an ImageView, not a RelativeLayout row. castView still checks it against
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.settings_return, "field 'settings_return' and method 'click_return'");
    target.settings_return = finder.castView(view, R.id.settings_return, "field 'settings_return'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click_return();
      }
    });
    // The remaining five views have no click handler and are only looked up, cast and stored.
    target.update_icon = finder.castView(finder.findRequiredView(source, R.id.update_icon, "field 'update_icon'"), R.id.update_icon, "field 'update_icon'");
    target.option_update_icon = finder.castView(finder.findRequiredView(source, R.id.option_update_icon, "field 'option_update_icon'"), R.id.option_update_icon, "field 'option_update_icon'");
    target.cache_size_tv = finder.castView(finder.findRequiredView(source, R.id.cache_size_tv, "field 'cache_size_tv'"), R.id.cache_size_tv, "field 'cache_size_tv'");
    target.setting_text = finder.castView(finder.findRequiredView(source, R.id.setting_text, "field 'setting_text'"), R.id.setting_text, "field 'setting_text'");
    target.current_verson = finder.castView(finder.findRequiredView(source, R.id.current_verson, "field 'current_verson'"), R.id.current_verson, "field 'current_verson'");
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.return_option = null;
    target.toAbout = null;
    target.toShare = null;
    target.login_out = null;
    target.clear_cache = null;
    target.welcome_page = null;
    target.check_update = null;
    target.settings_return = null;
    target.update_icon = null;
    target.option_update_icon = null;
    target.cache_size_tv = null;
    target.setting_text = null;
    target.current_verson = null;
  }
}
