/*
 * Contract for the case-list screen. showCases receives the full CaseInfo.listValid() result,
 * appendCases receives rows straight from a response, and setLoadFailed(true) follows failed
 * requests.
 */
package cn.norvevik.liveapp.ui.feed;

import java.util.List;

import cn.norvevik.liveapp.ui.base.BaseView;
import cn.norvevik.model.content.CaseInfo;

/**
 * 展示案例列表用的View
 *
 */

public interface CaseListView extends BaseView {

    public void showCases(List<CaseInfo> caseInfoList);

    public void setLoadFailed(boolean loadFailed);

    public void appendCases(List<CaseInfo> caseInfoList);

}
