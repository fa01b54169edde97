/*
 * ButterKnife binder for TextToolLayout. bind looks up each id in source, stores the views in the
 * layout's package-visible fields and attaches the click, check and text listeners that route back
 * to the layout. findRequiredView fails when an id is missing, and castView fails when the view
 * has the wrong type. The last string argument only names the field or method in that error
 * message. unbind clears the stored fields but leaves the listeners on the views, so no layout
 * method that uses these fields may run after unbind.
 */
package cn.norvevik.liveapp.make.tool;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.wheel.WheelColorView;

public class TextToolLayout$$ViewBinder<T extends TextToolLayout> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once, from TextToolLayout.onFinishInflate, before anything reads these fields.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_tool_pane, "field 'mPane'");
        target.mPane = view;
        view = finder.findRequiredView(source, R.id.style_panel, "field 'stylePanel'");
        target.stylePanel = view;
        // castView checks the view's type before the plain cast on the next line, so a wrong type
        // fails with a message that names the field.
        view = finder.castView(finder.findRequiredView(source, R.id.menuPanel_textSize_container, "field 'textSizeContainer'"), R.id.menuPanel_textSize_container, "field 'textSizeContainer'");
        target.textSizeContainer = (LinearLayout) view;
        view = finder.castView(finder.findRequiredView(source, R.id.menuPanel_textColorView, "field 'textColorView'"), R.id.menuPanel_textColorView, "field 'textColorView'");
        target.textColorView = (WheelColorView) view;
        view = finder.castView(finder.findRequiredView(source, R.id.menuPanel_font_recyclerView, "field 'fontRecyclerView'"), R.id.menuPanel_font_recyclerView, "field 'fontRecyclerView'");
        target.fontRecyclerView = (RecyclerView) view;
        view = finder.castView(finder.findRequiredView(source, R.id.tab, "field 'radioGroup'"), R.id.tab, "field 'radioGroup'");
        target.radioGroup = (RadioGroup) view;
        // editText is both stored and watched. The raw view is cast to TextView only to attach the
        // watcher, which has a reference to both the binder and the layout.
        view = finder.findRequiredView(source, R.id.editText, "field 'editText' and method 'onTextChanged'");
        target.editText = (EditText) finder.castView(view, R.id.editText, "field 'editText'");
        ((TextView) view).addTextChangedListener(new TextToolTextWatcher(this, target));
        view = finder.findRequiredView(source, R.id.input_box, "field 'mInputBox'");
        target.mInputBox = view;
        view = finder.castView(finder.findRequiredView(source, R.id.editPanel, "field 'editPanel'"), R.id.editPanel, "field 'editPanel'");
        target.editPanel = (LinearLayout) view;
        // openStyle is stored as an ImageView, so its icon can be swapped, and it also gets the
        // click that toggles the keyboard.
        view = finder.findRequiredView(source, R.id.btn_open_style, "field 'openStyle' and method 'onOpenStyleClick'");
        target.openStyle = (ImageView) finder.castView(view, R.id.btn_open_style, "field 'openStyle'");
        view.setOnClickListener(new TextStyleClickListener(this, target));
        view = finder.castView(finder.findRequiredView(source, R.id.align_left, "field 'alignLeft'"), R.id.align_left, "field 'alignLeft'");
        target.alignLeft = (CheckedTextView) view;
        view = finder.castView(finder.findRequiredView(source, R.id.align_right, "field 'alignRight'"), R.id.align_right, "field 'alignRight'");
        target.alignRight = (CheckedTextView) view;
        view = finder.castView(finder.findRequiredView(source, R.id.align_center, "field 'alignCenter'"), R.id.align_center, "field 'alignCenter'");
        target.alignCenter = (CheckedTextView) view;
        view = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.scrollView = (HorizontalScrollView) view;
        // The two tab buttons are not stored. Each gets its own check listener instance, and the
        // layout then tells them apart by id.
        view = finder.findRequiredView(source, R.id.btn_style, "method 'onCheckedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new TextCheckedChangeListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_font, "method 'onCheckedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new TextCheckedChangeListenerTwo(this, target));
        // Each align container gets its own listener, which also receives finder, unlike the other
        // listeners here.
        view = finder.findRequiredView(source, R.id.align_left_container, "method 'alignChanged'");
        view.setOnClickListener(new TextAlignClickListener(this, target, finder));
        view = finder.findRequiredView(source, R.id.align_right_container, "method 'alignChanged'");
        view.setOnClickListener(new TextAlignClickListenerTwo(this, target, finder));
        view = finder.findRequiredView(source, R.id.align_center_container, "method 'alignChanged'");
        view.setOnClickListener(new TextAlignClickListenerThree(this, target, finder));
        view = finder.findRequiredView(source, R.id.btn_ok, "method 'onSubmitButtonClick'");
        view.setOnClickListener(new TextSubmitClickListener(this, target));
        // The clear and OK buttons are only wired with listeners and are never stored in fields.
        view = finder.findRequiredView(source, R.id.clear, "method 'clear'");
        view.setOnClickListener(new ClearClickListener(this, target));
    }

    /**
     * Clears exactly the fields that bind assigned. Any later call to the layout that reads them
     * will hit null.
     */
    @Override public void unbind(T target) {
        target.mPane = null;
        target.stylePanel = null;
        target.textSizeContainer = null;
        target.textColorView = null;
        target.fontRecyclerView = null;
        target.radioGroup = null;
        target.editText = null;
        target.mInputBox = null;
        target.editPanel = null;
        target.openStyle = null;
        target.alignLeft = null;
        target.alignRight = null;
        target.alignCenter = null;
        target.scrollView = null;
    }
}
