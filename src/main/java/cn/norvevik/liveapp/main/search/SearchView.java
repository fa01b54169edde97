/*
 * Calls the search presenter makes on its view: loading state, network errors, suggestion tags and
 * topic results.
 */
package cn.norvevik.liveapp.main.search;

import com.mvp.MvpView;

import cn.norvevik.model.entity.Topic;

import java.util.List;

public interface SearchView extends MvpView {
  void showNetworkError();

  void showLoading();

  void hideLoading();

  void showTags(List<String> tags);

  void showResults(List<Topic> irregularWordCases);
}
