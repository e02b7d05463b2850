/*
 * Tests the library's RecyclerView with DataCell rows built from DataItemResult lists, inside a
 * FragmentActivity. One test sets a single cell class, checks the bound text, edits an item in
 * place and refreshes, then clicks a row. The other test installs a CellSelector that picks a cell
 * class for each row from its title. The cells are inner classes of the screen, so the selector is
 * given the screen as host. Each row is read after a fixed 480 by 800 measure and layout, so the
 * child views exist.
 */
package com.norvovo.jfpublib.widge.recyclerview;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfpublib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerViewTest {

    public static class Screen extends FragmentActivity {
        RecyclerView list;
        /**
         * -1 means no click has arrived yet.
         */
        int clicked = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            list = new RecyclerView(this);
            setContentView(list);
        }

        /** Inner (non-static) cell, as the screens write them: built with this screen. */
        class TitleCell extends DataCell {
            TextView title;

            @Override
            public int getCellViewLayoutID() {
                return R.layout.lib_imagebutton_layout_center;
            }

            @Override
            public void bindView() {
                title = (TextView) findViewById(R.id.lib_imagebutton_textView);
            }

            @Override
            public void bindData() {
                // The assertions expect the position and the detail to be set before bindData, so
                // row 1 titled prod reads 1:prod.
                title.setText(mPosition + ":" + mDetail.getString("title"));
            }
        }

        /**
         * Reuses TitleCell's layout and bindView and changes only the text it writes.
         */
        class OtherCell extends TitleCell {
            @Override
            public void bindData() {
                title.setText("other");
            }
        }
    }

    /**
     * Builds one DataItemDetail per title, in the order given, each with its text under the key
     * title.
     */
    private static DataItemResult items(String... titles) {
        DataItemResult result = new DataItemResult();
        for (String title : titles) {
            DataItemDetail detail = new DataItemDetail();
            detail.setStringValue("title", title);
            result.addItem(detail);
        }
        return result;
    }

    /**
     * Lays the list out again on every call, so rows created since the last call exist before the
     * index is read.
     */
    private static TextView row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (TextView) list.getChildAt(index).findViewById(R.id.lib_imagebutton_textView);
    }

    @Test
    public void cellsShowTheListDataAndReportClicks() {
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.list.setDataCellClass(Screen.TitleCell.class);
        screen.list.setOnItemClick(new CellAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                screen.clicked = position;
            }
        });
        DataItemResult data = items("dev", "prod");
        screen.list.setListData(data);
        assertEquals("1:prod", row(screen.list, 1).getText().toString());

        data.getItem(1).setStringValue("title", "rc");
        // The title is changed on the same DataItemResult object; refreshData binds it again, so
        // row 1 shows 1:rc.
        screen.list.refreshData();
        assertEquals("1:rc", row(screen.list, 1).getText().toString());

        // Clicking the row view reaches the listener with the row's position.
        screen.list.getChildAt(1).performClick();
        assertEquals(1, screen.clicked);
    }

    @Test
    public void selectorPicksTheCellPerRowAndBuildsItWithTheHost() {
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.list.setDataCellSelectorAndData(new CellSelector() {
            @Override
            protected Class<?> selectCellClass(CellAdapter cellAdapter, int position) {
                // A row titled other gets OtherCell and any other title gets TitleCell; for dev,
                // other this gives TitleCell and then OtherCell.
                return "other".equals(cellAdapter.getItem(position).getString("title"))
                        ? Screen.OtherCell.class : Screen.TitleCell.class;
            }

            @Override
            protected Class<?>[] getCellClasses() {
                // Lists every class that selectCellClass can return.
                return new Class<?>[]{Screen.TitleCell.class, Screen.OtherCell.class};
            }
        }, screen);
        DataItemResult data = items("dev", "other");
        screen.list.setListData(data);
        assertEquals("0:dev", row(screen.list, 0).getText().toString());
        assertEquals("other", row(screen.list, 1).getText().toString());
        // The adapter returns the very item object from the list, not a copy.
        assertSame(data.getItem(1), ((CellAdapter) screen.list.getAdapter()).getItem(1));
    }
}
