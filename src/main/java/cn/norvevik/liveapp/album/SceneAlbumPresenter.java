/*
 * Presenter for an album grid that shows either one category (sic_id) or the user's own album
 * (si_user_id), chosen from the launching Intent. onStart calls loadFirstPage until a first page
 * has been shown. With no network, pages come from SceneImage's local cache. Otherwise a Retrofit
 * request is sent, and its callback returns through showFirstPage or showNextPage.
 */
package cn.norvevik.liveapp.album;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.MySceneImageListRequest;
import cn.norvevik.liveapp.network.request.SceneImageListRequest;
import cn.norvevik.model.content.SceneImage;

import com.mvp.MvpLifecycleEvent;

import java.util.List;

import cn.norvevik.liveapp.Logger;

public class SceneAlbumPresenter extends MvpLifecycleEvent<AlbumListView> {

	private static final int PAGE_SIZE = 15;
	private boolean firstLoaded;
	int sicId;
	int userId;
	/**
	 * Index of the next page to request; loadNextPage raises it to at least 2, and showNextPage
	 * advances it after a page with rows.
	 */
	int pageIndex;
	private String sicName;

	public SceneAlbumPresenter(AlbumListView view, Intent intent) {
		// -1 marks a missing extra; every loader tests sicId before userId, so a category id wins
		// when both are present.
		sicId = intent.getIntExtra("sic_id", -1);
		sicName = intent.getStringExtra("sic_name");
		userId = intent.getIntExtra("si_user_id", -1);
		if (userId == -1) {
			view.setFolderName(sicName);
			view.setEmptyText(LiveAppApplication.getInstance().getApplicationContext().getString(R.string.album_is_empty));
		} else {
			view.setFolderName("我的云图库");
			String url =
					LiveAppApplication.getInstance().getApplicationContext().getString(R.string.liveapp_url);
			String text =
					LiveAppApplication.getInstance().getApplicationContext()
							.getString(R.string.my_album_is_empty, url);
			SpannableString spannable = new SpannableString(text);
			// Both spans cover the first place url appears in text: the link span sends taps in
			// that range to UrlClickableSpan, and the color span draws it blue.
			spannable.setSpan(new UrlClickableSpan(this, url),text.indexOf(url), text.indexOf(url)+url.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan what = new ForegroundColorSpan(Color.parseColor("#4A90E2"));
			int end = text.indexOf(url)+url.length();
			int start = text.indexOf(url);
			spannable.setSpan(what, start, end , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setEmptyText(spannable);

		}
	}

	/**
	 * Needs an attached view, because getView() is dereferenced at once to show progress before
	 * any loading starts.
	 */
	public void loadFirstPage() {
		getView().showProgress();
		if (!NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance())) {
			Logger.e("network is unavailable");
			if (sicId != -1) {
				showFirstPage(SceneImage.findCategoryPage(sicId, 0, PAGE_SIZE));
			} else if (userId != -1) {
				// This path shows the cached first page of the user's own album.
				showFirstPage(SceneImage.findUserPage(userId, 0, PAGE_SIZE));
			} else {
				Logger.e("sicId or userId is null....");
			}
		} else {
			if (sicId != -1) {
				SceneImageListRequest request = new SceneImageListRequest(sicId, 0, PAGE_SIZE);
				ApiFactory.createTemplateService()
						.listMaterials(request.toMap(), new SceneFirstPageCallback(this));
			} else if (userId != -1) {
				MySceneImageListRequest request = new MySceneImageListRequest(userId, 0, PAGE_SIZE);
				ApiFactory.createTemplateService()
						.listMyMaterials(request.toMap(), new MyFirstPageCallback(this));
			}
		}
	}

	/**
	 * Shared entry for cached and network results: sets the empty state and firstLoaded first,
	 * then hands the list to the view only if one is attached.
	 */
	void showFirstPage(List<SceneImage> list) {
		updateEmptyState(list);
		if (isViewAttached()) {
			getView().showImages(list);
		}
	}

	/**
	 * A page with rows advances pageIndex, so the next loadNextPage asks for the following page;
	 * an empty page leaves the index, and the same page is asked for again.
	 */
	void showNextPage(List<SceneImage> list) {
		if (list.size() > 0) {
			pageIndex++;
		}
		if (isViewAttached()) {
			getView().appendImages(list);
		}
	}

	/**
	 * Null and empty lists both show the empty view; firstLoaded is set even with no view
	 * attached, so a later onStart does not reload.
	 */
	void updateEmptyState(List<SceneImage> list) {
		if (isViewAttached()) {
			getView().hideProgress();
			if (list == null || list.size() == 0) {
				getView().showEmptyView();
			} else {
				getView().hideEmptyView();
			}
		}
		firstLoaded = true;
	}

	@Override
	public void onSave(Bundle bundle) {
		bundle.putInt("sic_id", sicId);
		bundle.putInt("si_user_id", userId);
		bundle.putString("sic_name", sicName);
	}

	@Override
	public void onRestore(Bundle bundle, boolean viewUncreated) {
		// Restores only when a bundle is given; Bundle.getInt returns 0, not -1, for a missing
		// key.
		if (bundle != null) {
			sicId = bundle.getInt("sic_id");
			userId = bundle.getInt("si_user_id");
			sicName = bundle.getString("sic_name");
		}
	}

	public void loadNextPage() {
		// Paging after the first page starts at index 2: for example, pageIndex 0 or 1 becomes 2,
		// while 3 stays 3.
		if (pageIndex < 2) {
			pageIndex = 2;
		}
		if (!NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance())) {
			Logger.e("network is unavailable");
			if (sicId != -1) {
				List<SceneImage> sceneList = SceneImage.findCategoryPage(sicId, pageIndex, PAGE_SIZE);
				showNextPage(sceneList);
			} else if (userId != -1) {
				List<SceneImage> sceneList = SceneImage.findUserPage(userId, pageIndex, PAGE_SIZE);
				showNextPage(sceneList);
			} else {
				Logger.e("sicId or userId is null....");
			}
		} else {
			if (sicId != -1) {
				SceneImageListRequest request = new SceneImageListRequest(sicId, pageIndex, PAGE_SIZE);
				ApiFactory.createTemplateService()
						.listMaterials(request.toMap(), new SceneNextPageCallback(this));
			} else if (userId != -1) {
				MySceneImageListRequest request =
						new MySceneImageListRequest(userId, pageIndex, PAGE_SIZE);
				ApiFactory.createTemplateService()
						.listMyMaterials(request.toMap(), new SceneImageListCallback(this));
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!firstLoaded) {
			loadFirstPage();
		}
	}
}
