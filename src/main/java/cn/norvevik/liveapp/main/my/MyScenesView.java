package cn.norvevik.liveapp.main.my;

import com.mvp.MvpView;

/**
 * @描述： 我的相关界面
 */

public interface MyScenesView extends MvpView {
}
