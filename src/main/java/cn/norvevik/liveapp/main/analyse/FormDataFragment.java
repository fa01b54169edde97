/*
 * Shows a scrolling list of form records in a MyRecyclerView. onCreateView inflates the layout and
 * binds the list field, onActivityCreated gives the list a linear layout, two header views and the
 * adapter, and onDestroyView unbinds. The category header shows a fixed label and the count 20.
 * The inner adapter always reports 20 rows, and each row fills only its count field, with the row
 * position. ViewHolder binds its five TextViews through ButterKnife when it is constructed.
 */
package cn.norvevik.liveapp.main.analyse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.MyRecyclerView;

import com.mvp.BaseFragment;

public class FormDataFragment extends BaseFragment{

    @Bind(R.id.analyse_recyclerView)
    MyRecyclerView myRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is not added to container here; the returned view is
        // attached by the fragment machinery.
        View rootView = inflater.inflate(R.layout.fragment_scene_analyse_form, container, false);
        //绑定注解
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // myRecyclerView is only usable here because onCreateView has already run
        // ButterKnife.bind.
        super.onActivityCreated(savedInstanceState);
        //设置RecyclerView的LayoutManager
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Both headers are inflated with a null parent, so layout_* attributes on their root
        // elements are not applied. The category row uses its left text as the label and its right
        // text as the count.
        View header = getActivity().getLayoutInflater().inflate(R.layout.fragment_scene_analyse_header, null, false);
        View formCategory = getActivity().getLayoutInflater().inflate(R.layout.item_scene_analyse_category, null, false);
        TextView categoryLeft = (TextView) formCategory.findViewById(R.id.scene_analyse_leftText);
        TextView categoryCount = (TextView) formCategory.findViewById(R.id.scene_analyse_rightText);
        categoryLeft.setText("表单数");
        categoryCount.setText(20 + "");
        myRecyclerView.addHeaderView(header);
        myRecyclerView.addHeaderView(formCategory);
        myRecyclerView.setAdapter(new FormDataAdapter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑注解
        ButterKnife.unbind(this);
    }

    /**
     * Static, so the adapter can build it without an outer instance. ButterKnife.bind(this,
     * itemView) fills the fields through the generated FormDataFragment$ViewHolder$$ViewBinder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.date)
        TextView date;//时间
        @Bind(R.id.form_name_text)
        TextView formNameText;//姓名
        @Bind(R.id.form_tel_text)
        TextView formTelText;//电话号码
        @Bind(R.id.form_count_text)
        TextView formCountText;//被填次数
        @Bind(R.id.form_comment_text)
        TextView formCommentText;//备注

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * RecyclerView的适配器
     */
    public class FormDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * viewType is ignored, so every row is built from item_scene_analyse_formdata.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((ViewHolder) viewHolder, i);
        }

        /**
         * 创建holder
         */
        public ViewHolder createItemHolder(ViewGroup container, int viewType){
            // The row is inflated against the parent but not attached, so it gets RecyclerView
            // layout params; RecyclerView adds it itself.
            final View view = getActivity().getLayoutInflater().inflate(R.layout.item_scene_analyse_formdata, container, false);
            return new ViewHolder(view);
        }

        /**
         * 绑定holder
         */
        public void bindHolder(ViewHolder viewHolder, int position){
            //表单被填次数
            viewHolder.formCountText.setText(position+"");
        }

        /**
         * A fixed count of 20 means positions 0 to 19, so the count fields read 0 through 19.
         */
        @Override
        public int getItemCount() {
            return 20;
        }
    }
}
