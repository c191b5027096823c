/*
 * Drives product search in Robolectric: the category grid on the search page, the product list of
 * one category, and the name search with its paged results and saved history. Intents are taken
 * from the shadow activity and used to build the next screen, so each step runs on the intent the
 * app itself produced. The history lives in the static Constants.searchHistoryList, which outlives
 * a single test.
 */
package com.branevo.auntsay.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.item.ProductInfoActivity2;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.view.ListViewLoadMore;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Products by category and by name, and the search history. */
public class ProductSearchTest extends AppTestCase {

    /**
     * Opens the category list with the category name under itemStr, the same extra the search page
     * puts in its intent.
     */
    static KindActivity kind(String category) {
        return Robolectric.buildActivity(KindActivity.class, new Intent().putExtra("itemStr", category)).setup().get();
    }

    /**
     * Casts the row's adapter item to ItemVO, so it only fits rows backed by products.
     */
    static String name(ListView list, int row) {
        return ((ItemVO) list.getAdapter().getItem(row)).getItemName();
    }

    /**
     * Item 3 of the skin grid starts the category list for 精华, which holds two products; tapping
     * position 1 opens the product page with itemId 9.
     */
    @Test
    public void aCategoryListsItsProductsAndATapOpensTheProduct() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView skin = s.findViewById(R.id.search_mygridview_skin);
        skin.performItemClick(skin.getChildAt(3), 3, 3);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals("精华", next.getStringExtra("itemStr"));

        KindActivity k = Robolectric.buildActivity(KindActivity.class, next).setup().get();
        PullToRefreshListView view = k.findViewById(R.id.kind_listview);
        ListView list = view.getRefreshableView();
        // The adapter is set only after the product request returns, so it is waited for before
        // counting.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小黑瓶精华", name(list, 0));
        list.performItemClick(null, 1, 1);
        Intent product = shadowOf(k).getNextStartedActivity();
        assertEquals(ProductInfoActivity2.class.getName(), product.getComponent().getClassName());
        assertEquals(9, product.getLongExtra("itemId", 0));
    }

    /**
     * A category without products shows the empty view, and tapping it opens FindMasterActivity.
     */
    @Test
    public void anEmptyCategoryLeadsToTheExperts() {
        KindActivity k = kind("去角质");
        View empty = k.findViewById(R.id.kind_empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick();
        assertEquals(FindMasterActivity.class.getName(), shadowOf(k).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types the name and fires the keyboard's search action on the field, as pressing search on
     * the keyboard would.
     */
    static void search(SearchHistoryActivity a, String name) {
        EditText et = a.findViewById(R.id.item_search_et);
        et.setText(name);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchByNameLoadsMoreOpensAProductAndKeepsTheHistory() {
        // Clearing the static history first makes the later count of history rows depend only on
        // the searches made in this test.
        Constants.searchHistoryList.clear();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        s.findViewById(R.id.search_layout).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        SearchHistoryActivity a = Robolectric.buildActivity(SearchHistoryActivity.class, next).setup().get();
        ListViewLoadMore items = a.findViewById(R.id.search_item_listview);
        search(a, "霜");
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 11);
        assertEquals(View.VISIBLE, items.getVisibility());
        // Counting the http log entries before scrolling lets the wait below tell when the
        // next-page request has been answered.
        int answers = ShadowLog.getLogsForTag("http").size();
        // Selecting row 9, letting layout run with idle and then reporting an idle scroll state
        // asks the list for its next page.
        items.setSelection(9);
        idle();
        items.onScrollStateChanged(items, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> ShadowLog.getLogsForTag("http").size() > answers);
        View empty = a.findViewById(R.id.search_empty_view);
        assertEquals(View.GONE, empty.getVisibility());
        // The extra page adds no rows, and the list stays shown with the empty view hidden.
        assertEquals(11, items.getAdapter().getCount());
        // A second search replaces the rows with the 5 found for 精华; row 0 opens product 8.
        search(a, "精华");
        waitFor(() -> items.getAdapter().getCount() == 5 && empty.getVisibility() == View.GONE);
        items.performItemClick(null, 0, 0);
        assertEquals(8, shadowOf(a).getNextStartedActivity().getLongExtra("itemId", 0));

        // A fresh history page, built with no intent, lists the two searched terms plus the row at
        // index 2 whose view clears the history: 3 rows.
        SearchHistoryActivity b = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        ListView history = b.findViewById(R.id.search_history_listview);
        assertEquals(3, history.getAdapter().getCount());
        // Row 0 reruns the search that gave 11 rows.
        history.performItemClick(null, 0, 0);
        ListView found = b.findViewById(R.id.search_item_listview);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 11);
        View clear = history.getAdapter().getView(2, null, history);
        // Clearing empties the static list and hides the history list.
        clear.performClick();
        assertTrue(Constants.searchHistoryList.isEmpty());
        assertEquals(View.GONE, history.getVisibility());

        // An empty term is still sent, and its failed answer shows a toast starting with failure;
        // String.valueOf turns a missing toast into "null" so the check cannot throw.
        search(b, "");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("failure"));
    }
}
