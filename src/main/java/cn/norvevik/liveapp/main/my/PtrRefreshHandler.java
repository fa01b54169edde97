/*
 * Ties the pull-to-refresh frame to the fragment. A refresh that begins reloads its scenes, and
 * whether a pull may begin depends on the fragment's paging fields.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PtrRefreshHandler implements PtrHandler {

    final MyScenesFragment fragment;

    PtrRefreshHandler(MyScenesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.loadMyScenes();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // On page 1 a pull is always refused; on any other page the fragment's canRefresh flag
        // decides.
        return fragment.pageIndex == 1 ? false : fragment.canRefresh;
    }
}
