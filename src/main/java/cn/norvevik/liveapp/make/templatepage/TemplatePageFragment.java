package cn.norvevik.liveapp.make.templatepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import timber.log.Timber;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.cache.TemplatePageCache;
import cn.norvevik.liveapp.repository.TemplateRepository;
import cn.norvevik.liveapp.event.TemplatePageEvent;
import cn.norvevik.liveapp.make.widget.sticky.SectionAdapter;
import cn.norvevik.liveapp.make.widget.sticky.StickyHeaderDecoration;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.CategoryTemplatePage;
import cn.norvevik.model.content.TemplateCategory2;
import cn.norvevik.model.content.TemplatePage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mvp.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of template previews in a two-column grid. The factory used picks the mode: a category,
 * a template id, or form mode. Each mode loads through its host activity's presenter.
 */
public class TemplatePageFragment extends BaseFragment {
    private static final String KEY_CATEGORY = "bundle_template_page_category";
    private static final String KEY_TEMPLATE_ID = "bundle_template_id";

    @Bind(R.id.recyclerView) RecyclerView recyclerView;

    TemplatePageAdapter adapter;
    TemplateCategory2 category;
    /**
     * The decoration reads spacing and category from this fragment on every layout, so it reflects
     * later changes to both.
     */
    private RecyclerView.ItemDecoration itemDecoration = new TemplatePageItemDecoration(this);
    /**
     * Placeholder until onActivityCreated sets it to 8dp in pixels.
     */
    int spacing = 10;
    private int templateId;

    private boolean dataLoaded = false;
    private boolean formMode;

    public static TemplatePageFragment newInstanceForCategory(final TemplateCategory2 category) {
        TemplatePageFragment fragment = new TemplatePageFragment();
        fragment.bindCategory(category);

        return fragment;
    }

    public static TemplatePageFragment newInstanceForTemplate(final String label, final int templateId) {
        TemplatePageFragment fragment = new TemplatePageFragment();
        fragment.bindTemplate(label, templateId);

        return fragment;
    }

    public static TemplatePageFragment newFormInstance() {
        TemplatePageFragment fragment = new TemplatePageFragment();
        fragment.enableFormMode();
        return fragment;
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.maker_fragment_scene_page, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it
     * can later be reconstructed in a new instance of its process is
     * restarted.  If a new instance of the fragment later needs to be
     * created, the data you place in the Bundle here will be available
     * in the Bundle given to {@link #onCreate(Bundle)},
     * {@link #onCreateView}, and {@link #onCreateView}.
     * <p/>
     * <p>This corresponds to {@link android.app.Activity#onSaveInstanceState(Bundle)
     * Activity.onSaveInstanceState(Bundle)} and most of the discussion there
     * applies here as well.  Note however: <em>this method may be called
     * at any time before {@link #onDestroy()}</em>.  There are many situations
     * where a fragment may be mostly torn down (such as when placed on the
     * back stack with no UI showing), but its state will not be saved until
     * its owning activity actually needs to save its state.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.category != null) {
            // Stored as JSON so the category survives recreation. It is saved only when one was
            // bound.
            outState.putString(KEY_CATEGORY, GsonUtils.toJson(this.category, false));
        }

        // Always saved. A value of zero or less means no template.
        outState.putInt(KEY_TEMPLATE_ID, templateId);
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // 8dp in pixels, for example 16 at density 2.0. Both the decoration and the item height
        // use it.
        spacing = (int) (8 * getActivity().getResources().getDisplayMetrics().density);

        // After recreation the factory-set fields are gone, so mode data comes back from the
        // bundle. The template id keeps its current value if the key is absent.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString(KEY_CATEGORY);
            if (EmptyChecks.isStringNotEmpty(json)) {
                category = GsonUtils.fromJson(json, TemplateCategory2.class);
            }

            templateId = savedInstanceState.getInt(KEY_TEMPLATE_ID, templateId);
        }

        adapter = new TemplatePageAdapter();
        // Two columns. TemplatePageItemDecoration and the ViewHolder sizing both assume this
        // count.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);

        // Requires the host to be AddTemplatePageActivity with presenter already created.
        if (templateId > 0) {
            ((AddTemplatePageActivity)getActivity()).presenter. loadScene(templateId);
        }

        // Same host requirement. The last argument stays true until a matching event marks the
        // data loaded. Sticky headers are added only in category mode.
        if (category != null) {
            ((AddTemplatePageActivity) getActivity()).presenter.startPageLoad(pages, category, !isDataLoaded());

            StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
            recyclerView.addItemDecoration(decoration);
        }

        // Requires AddFormActivity as the host, with presenter already set.
        if (formMode) {
            ((AddFormActivity)getActivity()).presenter.loadFormPages();
        }
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears recyclerView so no view is referenced after the view is destroyed.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both accessors share the fragment's lock, so a read sees the latest set.
     */
    public synchronized boolean isDataLoaded() {
        return dataLoaded;
    }

    public synchronized void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public TemplateCategory2 getCategory() {
        return category;
    }

    /**
     * The category must not be null, because its name becomes the tab label.
     */
    private void bindCategory(final TemplateCategory2 category) {
        this.category = category;
        setLabel(category.name);
    }

    private void bindTemplate(final String label, final int templateId) {
        setLabel(label);
        this.templateId = templateId;
    }

    private void enableFormMode() {
        formMode = true;
    }

    public void showTemplatePages(List<CategoryTemplatePage> categoryTemplatePages) {
        adapter.setTemplatePages(categoryTemplatePages);
    }

    /**
     * One event can match several modes: category by id, template by appId when positive, form by
     * isForm. Each match replaces the adapter's list and marks data loaded.
     */
    public void onEventMainThread(TemplatePageEvent event) {
        Timber.i("event=" + event);
        if (category != null && event.templatePageCategoryId == category.id) {
            showTemplatePages(event.categoryTemplatePages);
            setDataLoaded(true);
        }

        if (templateId > 0 && templateId == event.appId) {
            showTemplatePages(event.categoryTemplatePages);
            setDataLoaded(true);
        }

        if (formMode && event.isForm) {
            showTemplatePages(event.categoryTemplatePages);
            setDataLoaded(true);
        }
    }

    private void finishWithPage(TemplatePage templatePage) {
        Timber.i("templatePage=" + templatePage);
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        String templatePageJson = gson.toJson(templatePage, TemplatePage.class);
        Timber.i("templatePageJson=" + templatePageJson);
        Intent intent = new Intent().putExtra("extra_scene_page_data", templatePageJson);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        // Called after finish so the fade replaces the default exit animation.
        getActivity().overridePendingTransition(R.anim.app_stand, R.anim.fade_out_center);
    }

    /**
     * Grid adapter over CategoryTemplatePage items. As a SectionAdapter it groups items under
     * headers by categoryId.
     */
    class TemplatePageAdapter extends RecyclerView.Adapter implements SectionAdapter {

        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cloneFrom(ImageOptions.defaultOptions())
                .showImageOnFail(R.drawable.default_scene_page_img)
                .showImageOnLoading(R.drawable.default_scene_page_img)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();

        List<CategoryTemplatePage> pages = new ArrayList<>();
        TemplatePageCache categoryStore = new TemplateRepository();

        /**
         * Creates a template page item view and its view holder.
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return createPageHolder(parent, viewType);
        }

        /**
         * Binds a template page item view holder to the data at the given position.
         */
        @Override public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            bindPageHolder((ViewHolder) viewHolder, position);
        }

        /**
         * Creates a section header view and its view holder.
         */
        @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
            return createHeaderHolder(parent);
        }

        /**
         * Binds a section header to the category of the item at the given position.
         *
         * @param viewHolder The header view holder
         * @param position   position of the item within the adapter's data set.
         */
        @Override public void onBindHeaderViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            bindHeader((HeaderHolder) viewHolder, position);
        }

        /**
         * Replaces the list reference rather than its contents. A null list counts as empty in
         * getItemCount.
         */
        public void setTemplatePages(List<CategoryTemplatePage> scenePages) {
            this.pages = scenePages;
            notifyDataSetChanged();
        }

        /**
         * Clears in place, so the list last passed to setTemplatePages is emptied too.
         */
        public void clearPages() {
            pages.clear();
            notifyDataSetChanged();
        }

        /**
         * Returns the header id for the entry at the given position.
         * 根据position获取分组的id
         *
         * @param position the item position
         */
        @Override
        public long getHeaderId(int position) {
            // Items with the same categoryId share one header.
            return pages.get(position).categoryId;
        }

        public HeaderHolder createHeaderHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_scene_page_header, parent, false);
            return new HeaderHolder(view);
        }

        public void bindHeader(HeaderHolder holder, int position) {
            int templatePageCategoryId = pages.get(position).categoryId;
            Timber.i("position=" + position);
            Timber.i("templatePageCategoryId=" + templatePageCategoryId);

            TemplateCategory2 templatePageCategory = categoryStore.getPage(templatePageCategoryId);
            Timber.i("templatePageCategory=" + templatePageCategory);
            // The title is set only when the category is found and titleFlag is nonzero. Otherwise
            // a recycled holder keeps its previous text.
            if (templatePageCategory != null && templatePageCategory.titleFlag != 0) {
                holder.title.setText(templatePageCategory.name);
            }
        }

        public ViewHolder createPageHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.maker_scene_page_item, parent, false);
            return new ViewHolder(view);
        }

        public void bindPageHolder(ViewHolder holder, int position) {
            Timber.e("position=" + position);
            Timber.e("templatePage=" + pages.get(position));
            TemplatePage templatePage = pages.get(position).templatePage;
            // An item without a page leaves the recycled image as it was.
            if (templatePage != null) {
                ImageLoader.getInstance()
                        .displayImage(templatePage.coverImage, holder.image, displayOptions);
            }
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override public int getItemCount() {
            return pages == null ? 0: pages.size();
        }

        class HeaderHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.title) TextView title;

            public HeaderHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @Bind(R.id.image) ImageView image;

            public ViewHolder(final View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);

                // Cell width is the screen width minus three gaps (left, middle, right), split
                // over two columns. Example: 1080 px and spacing 16 give (1080 - 48) / 2 = 516.
                int i = getActivity().getResources().getDisplayMetrics().widthPixels - spacing * 3;
                i /= 2;

                ViewGroup.LayoutParams params = image.getLayoutParams();
                // Height is 1.625 times the width, so 516 gives 838.
                params.height = (int) (i * 1.625);
                image.setLayoutParams(params);
            }

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override public void onClick(final View v) {
                int adapterPosition = getAdapterPosition();

                if (adapterPosition != -1) {
                    TemplatePage templatePage = pages.get(adapterPosition).templatePage;
                    // Only pages with at least one component are returned. Other clicks do
                    // nothing.
                    if (templatePage != null && EmptyChecks.isListNotEmpty(templatePage.components)) {
                        // Form mode reports a fixed label. The other modes report the tab label.
                        String label = formMode ? "表单" : getLabel();
                        PushHelper.onEvent(getActivity(), "add_scene", label);
                        finishWithPage(templatePage);
                    }
                }
            }
        }
    }
}
