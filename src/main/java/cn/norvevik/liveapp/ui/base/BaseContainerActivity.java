/*
 * Hosts one content fragment that the subclass builds in createContentFragment. onCreate runs
 * onInitialize before setupContentFragment. On a fresh start that method adds the fragment under a
 * fixed tag; after recreation it finds the restored fragment by that tag instead.
 * switchContentFragment replaces the current fragment with a newly created one, optionally adding
 * the change to the back stack. A new fragment without arguments receives the launching intent's
 * extras.
 */
package cn.norvevik.liveapp.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * 容器基础类，便于初始化子视图
 */
public abstract class BaseContainerActivity<F extends Fragment> extends AppCompatActivity {

  /**
   * Every add and replace uses this tag, so findFragmentByTag returns whichever content fragment
   * was last committed.
   */
  public static final String TAG_CONTENT_FRAGMENT = "app:content_fragment";

  protected F contentFragment;

  /**
   * Passed to setTransition when adding and when replacing the content fragment.
   */
  public static final int TRANSITION_OPEN = 4097;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 初始化配置
    onInitialize(savedInstanceState);
    // 创建初始子视图
    setupContentFragment(savedInstanceState);
  }

  /**
   * 内容视图初始化配置
   *
   * @param savedInstanceState
   */
  protected void onInitialize(Bundle savedInstanceState) {

  }

  /**
   * 为内容Fragment设置
   *
   * @param savedInstanceState
   */
  protected void setupContentFragment(Bundle savedInstanceState) {
    FragmentManager fm = getSupportFragmentManager();
    // Adding again after recreation would duplicate the fragment the manager has already restored.
    if (savedInstanceState == null) {
      // 创建contentFragment的实例
      contentFragment = createContentFragment();
      // 未指定对应的参数
      if (contentFragment.getArguments() == null) {
        Bundle args = getIntent().getExtras();
        contentFragment.setArguments(args);
      }
      // 初始化
      FragmentTransaction fragmentTransaction = fm.beginTransaction();
      fragmentTransaction.setTransition(TRANSITION_OPEN);
      fragmentTransaction.add(getContainerId(), contentFragment, TAG_CONTENT_FRAGMENT)
          .commit();
    } else {
      contentFragment = (F) fm.findFragmentByTag(TAG_CONTENT_FRAGMENT);
    }
  }

  /**
   * 切换内容fragment
   */
  protected void switchContentFragment(boolean needBackStack) {
    FragmentManager fm = getSupportFragmentManager();
    contentFragment = createContentFragment();

    // 未指定对应的参数
    if (contentFragment.getArguments() == null) {
      Bundle args = getIntent().getExtras();
      contentFragment.setArguments(args);
    }

    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    fragmentTransaction.setTransition(TRANSITION_OPEN);
    fragmentTransaction.replace(getContainerId(), contentFragment, TAG_CONTENT_FRAGMENT);
    if (needBackStack) {
      fragmentTransaction.addToBackStack(null).commit();
    } else {
      fragmentTransaction.commit();
    }
  }

  /**
   * Subclasses can override this to place the fragment in their own layout container instead of
   * the window content.
   */
  protected int getContainerId() {
    return android.R.id.content;
  }

  /**
   * 创建内容主体Fragment，未设置参数时使用intent的extras
   */
  protected abstract F createContentFragment();
}
