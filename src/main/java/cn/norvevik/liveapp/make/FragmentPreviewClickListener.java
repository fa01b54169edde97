/*
 * Click handler for the fragment's preview button: a nonzero pageId is removed as a category
 * through a fresh TemplateCategoryRepository, and a pageId of 0 makes the click do nothing.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

import cn.norvevik.liveapp.repository.TemplateCategoryRepository;

class FragmentPreviewClickListener implements View.OnClickListener {
    final MyWebViewFragment fragment;

    FragmentPreviewClickListener(MyWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.pageId != 0) {
            TemplateCategoryRepository repository = new TemplateCategoryRepository();
            repository.removeCategory(fragment.pageId);
        }
    }
}
