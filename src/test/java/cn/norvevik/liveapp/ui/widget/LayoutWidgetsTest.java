package cn.norvevik.liveapp.ui.widget;

import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own layouts measure and place their children as they are used in code. */
@RunWith(RobolectricTestRunner.class)
public class LayoutWidgetsTest {

    /** Tags of a layout made in code show, and sit in the rows that its measure counted. */
    @Test
    public void flowTagsMadeInCodeShowInTheRowsTheirMeasureCounted() {
        FlowTagLayout layout = new FlowTagLayout(RuntimeEnvironment.getApplication());
        layout.setTags(Arrays.asList("标签", "标签", "标签", "标签"));
        TextView tag = (TextView) layout.getChildAt(0);
        assertTrue(tag.getTextSize() > 0);
        assertTrue(Color.alpha(tag.getCurrentTextColor()) > 0);

        // wrap_content with room for two tags a row
        tag.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = 2 * tag.getMeasuredWidth() + 6;
        layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        assertEquals(width, layout.getMeasuredWidth());
        layout.layout(0, 0, width, layout.getMeasuredHeight());
        assertEquals(tag.getTop(), layout.getChildAt(1).getTop());
        assertEquals(layout.getMeasuredHeight(), layout.getChildAt(3).getBottom());
    }

    @Test
    public void aStaggeredGridCanBeSetBeforeTheAdapter() {
        MyRecyclerView list = new MyRecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        assertTrue(list.getLayoutManager() instanceof StaggeredGridLayoutManager);
    }
}
