/*
 * onCreateView inflates fragment_scene_analyse and binds its logo, date, title, description and
 * container views. onActivityCreated then appends one category row per label to contentContainer,
 * for today's visits and total visits. Each row's value is the loop index. onDestroyView unbinds
 * the views.
 */
package cn.norvevik.liveapp.main.analyse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

import com.mvp.BaseFragment;

/**
 * 页面数据业绩视图
 */
public class SceneDataFragment extends BaseFragment{
    @Bind(R.id.logo)
    ImageView logo;
    @Bind(R.id.date)
    TextView date;
    @Bind(R.id.textTitle)
    TextView textTitle;
    @Bind(R.id.desc)
    TextView desc;
    @Bind(R.id.content_container)
    LinearLayoutCompat contentContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scene_analyse, container, false);
        //绑定注解
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each label becomes a row whose right text is the loop index, so the two rows show 0 and
        // 1.
        String[] stringArray = new String[]{"今日访问量", "总访问量"};
        for (int i = 0; i < stringArray.length; i++) {
            // The row is inflated with a null parent, so its root layout_* attributes are dropped
            // and addView gives it the container's default params.
            final View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_scene_analyse_category, null, false);
            final TextView leftText = (TextView) item.findViewById(R.id.scene_analyse_leftText);
            final TextView rightText = (TextView) item.findViewById(R.id.scene_analyse_rightText);
            leftText.setText(stringArray[i]);
            rightText.setText(i+"");
            contentContainer.addView(item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑注解
        ButterKnife.unbind(this);
    }

}
