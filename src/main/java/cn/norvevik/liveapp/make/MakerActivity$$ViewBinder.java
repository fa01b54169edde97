/*
 * Binds MakerActivity's views for ButterKnife. bind looks up seven required views by id in the
 * source and stores them in the target's fields, casting all but the back view to their declared
 * types. It also attaches debounced click listeners to the back and music views, and these forward
 * to the activity's handlers. unbind clears the same seven fields.
 */
package cn.norvevik.liveapp.make;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.layer.InputMethodLayout;
import cn.norvevik.liveapp.make.tool.ImageToolLayout;
import cn.norvevik.liveapp.make.tool.MenuToolLayout;
import cn.norvevik.liveapp.make.tool.SceneToolLayout;
import cn.norvevik.liveapp.make.tool.TextToolLayout;

public class MakerActivity$$ViewBinder<T extends MakerActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws with the given description when the id is absent from the
		// source, so each field is non-null once bind returns; castView checks the found view
		// against the field's type.
		target.mInputMethodLayout = (InputMethodLayout) finder.castView((View)finder.findRequiredView(source, R.id.input_layout, "field 'mInputMethodLayout'"), R.id.input_layout, "field 'mInputMethodLayout'");
		target.mMenuToolLayout = (MenuToolLayout) finder.castView((View)finder.findRequiredView(source, R.id.menu_tools, "field 'mMenuToolLayout'"), R.id.menu_tools, "field 'mMenuToolLayout'");
		target.mTextToolLayout = (TextToolLayout) finder.castView((View)finder.findRequiredView(source, R.id.text_tools, "field 'mTextToolLayout'"), R.id.text_tools, "field 'mTextToolLayout'");
		target.mImageToolLayout = (ImageToolLayout) finder.castView((View)finder.findRequiredView(source, R.id.image_tools, "field 'mImageToolLayout'"), R.id.image_tools, "field 'mImageToolLayout'");
		target.mSceneToolLayout = (SceneToolLayout) finder.castView((View)finder.findRequiredView(source, R.id.scene_tools, "field 'mSceneToolLayout'"), R.id.scene_tools, "field 'mSceneToolLayout'");
		
		{
			// The back view is stored as a plain View with no castView step, because the field is
			// declared as View.
			View view = (View) finder.findRequiredView(source, R.id.back, "field 'mBackButton' and method 'onBackButtonClick'");
			target.mBackButton = view;
			    // DebouncingOnClickListener drops a click that arrives right after another, so a
			    // quick double tap calls onBackButtonClick once.
			    view.setOnClickListener(new DebouncingOnClickListener() {
					@Override public void doClick(View p0) {
						target.onBackButtonClick(p0);
					}
			    });
	    }
		

		{
			View view = (View) finder.findRequiredView(source, R.id.music, "field 'music' and method 'onMusicButtonClick'");
			// The same found view serves as both the music field and the click source; only the
			// field needs the cast to ImageView.
			target.music = (ImageView) finder.castView(view, R.id.music, "field 'music'");
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onMusicButtonClick(p0);
				}
			});
		}
	}

	/**
	 * Only the field references are cleared; the click listeners set in bind stay attached to
	 * their views.
	 */
	@Override
	public void unbind(final T target) {
		target.mInputMethodLayout = null;
		target.mMenuToolLayout = null;
		target.mTextToolLayout = null;
		target.mImageToolLayout = null;
		target.mSceneToolLayout = null;
		target.mBackButton = null;
		target.music = null;
	}

}
