/*
 * Click handler for the template grid in CategoryFragment, reading templates from the fragment's
 * templateAdapter. Adapter positions are one ahead of the item list, so position 1 reads item 0. A
 * "more" click opens PreviewActivity for that template. A case click either starts a preload, when
 * PreloadManager says the template needs downloading, or opens MakerActivity with the template
 * serialized to JSON and records an analytics event.
 */
package cn.norvevik.liveapp.main.categery;

import android.content.Intent;
import android.view.View;

import cn.norvevik.liveapp.main.CaseListAdapter;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.preload.PreloadManager;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.Template;

import com.umeng.analytics.MobclickAgent;

import cn.norvevik.liveapp.Logger;

class CategoryClickListener implements CaseListAdapter.CaseClickListener {
    final CategoryFragment fragment;

    CategoryClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick(int position) {
        Template tmpl = fragment.templateAdapter.getItems().get(position - 1);
        if (tmpl != null) {
            // PreviewActivity.createIntent builds the extras; setClass then points the intent at
            // PreviewActivity within this app.
            Intent intent = PreviewActivity.createIntent(tmpl);
            intent.setClass(fragment.getActivity(), PreviewActivity.class);
            fragment.getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCaseClick(View view, int position) {
        Template tmpl = fragment.templateAdapter.getItems().get(position - 1);
        Logger.info("template=" + tmpl);
        if (tmpl != null) {
            PreloadManager preloadManager = PreloadManager.getInstance();
            // The decision is made per templateId on the shared PreloadManager instance.
            boolean needsDwn = preloadManager.needsDownload(tmpl.templateId);
            if (needsDwn) {
                // On this branch no activity is started; the JSON template and its id go to the
                // preload manager instead.
                preloadManager.startPreload(GsonUtils.toJson(tmpl), tmpl.templateId);
            } else {

                Intent intent = MakerActivity.createIntentForData(GsonUtils.toJson(tmpl));
                intent.setClass(fragment.getActivity(), MakerActivity.class);
                fragment.getActivity().startActivity(intent);
                MobclickAgent.b(fragment.getActivity(), "small_button_make_click");
            }
        }

    }
}
