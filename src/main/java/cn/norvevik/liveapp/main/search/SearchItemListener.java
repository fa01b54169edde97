/*
 * Handles clicks on search result cards by mapping a list position to a Template in the fragment's
 * result adapter. A "more" click opens PreviewActivity for that template. A card click either
 * starts a preload of the template's resources or, when nothing needs downloading, opens
 * MakerActivity with the template serialized to JSON. Both paths subtract one from the position
 * when the adapter reports header state 1, because the adapter's positions then run one ahead of
 * its item list.
 */
package cn.norvevik.liveapp.main.search;

import android.content.Intent;
import android.view.View;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.main.CaseListAdapter;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.preload.PreloadManager;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.Template;

class SearchItemListener implements CaseListAdapter.CaseClickListener {

    final SearchFragment fragment;

    SearchItemListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onMoreClick(int position) {
        Logger.debug("onItemClick ,position = " + position + ",type = " + fragment.resultAdapter.getHeaderState());
        if (fragment.resultAdapter.getHeaderState() == 1) {
            position -= 1;
        }
        // This rejects out-of-range indexes. With a header, position 0 becomes -1 and is skipped,
        // and a position at or beyond the item count is ignored.
        if (fragment.resultAdapter.getItems().size() > position && position >= 0) {
            Template item = fragment.resultAdapter.getItems().get(position);
            if (item != null) {
                Intent intent = PreviewActivity.createIntent(item);
                intent.setClass(fragment.getActivity(), PreviewActivity.class);
                fragment.startActivity(intent);
            }
        }
    }

    @Override
    public void onCaseClick(View origin, int position) {
        int adapterPosition;
        if (fragment.resultAdapter.getHeaderState() == 1) {
            adapterPosition = position - 1;
        } else {
            adapterPosition = position;
        }
        Template item = fragment.resultAdapter.getItems().get(adapterPosition);
        if (item != null) {
            // start preload
            PreloadManager preloadManager = PreloadManager.getInstance();
            // A download is started only when the preload manager reports missing resources; the
            // maker is not opened on that path.
            if (preloadManager.needsDownload(item.templateId)) {
                preloadManager.startPreload(GsonUtils.toJson(item), item.templateId);
            } else {
                // jump to maker
                Intent intent = MakerActivity.createIntentForData(GsonUtils.toJson(item));
                intent.setClass(fragment.getActivity(), MakerActivity.class);

                fragment.startActivity(intent);
                // analytics
                com.umeng.analytics.f.b(fragment.getActivity(), "small_button_make_click");
            }
        }
    }
}
