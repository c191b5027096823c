/*
 * Drives the category ranking screens and the effect ranking under Robolectric. It checks that
 * each category screen builds one tab per sub-category, that a tab switches the ViewPager page,
 * that a ranking row opens the product screen with its item id, and that the top-ten adapter
 * clears its badge on a recycled row. The helpers are shared by the tests: page gets a pager
 * fragment's list once its adapter is set, name reads the RankVO at a row, and tap clicks a row
 * and returns the intent that click started.
 */
package com.branevo.auntsay.activity.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.adapter.ToptenListAdapter;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.entity.RankVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The category rankings (a tab per sub-category) and the effect ranking. */
public class RankingTest extends AppTestCase {

    static ListView page(ViewPager pager, int i) {
        // The fragment at index i is reached through the pager's FragmentPagerAdapter and must
        // already have its view; the list's adapter can be set later than the view, so rows are
        // read only after waitFor sees it non-null.
        ListView list = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()
                .findViewById(R.id.topten_listView);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static String name(ListView list, int row) {
        return ((RankVO) list.getAdapter().getItem(row)).getItemName();
    }

    static Intent tap(Activity a, ListView list, int row) {
        // The click passes no view and uses the row as both position and id;
        // getNextStartedActivity then takes the intent the shadow recorded, or null if the click
        // started nothing.
        list.performItemClick(null, row, row);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void categoryTabsRankTheirItemsAndARowOpensTheProduct() {
        // The four arrays are parallel: index k pairs a screen class with its tab layout id and
        // with the categoryMap key whose sub-category list gives the expected tab count and the
        // label of tab 1.
        Class<?>[] screens = {SkinActivity.class, MakeupActivity.class, BodyActivity.class, PerfumeActivity.class};
        int[] tabIds = {R.id.skin_tab_layout, R.id.makeup_tab_layout, R.id.body_tab_layout, R.id.perfume_tab_layout};
        String[] keys = {"护肤", "彩妆", "美体", "香水"};
        for (int k = 0; k < 4; k++) {
            Activity a = Robolectric.buildActivity(screens[k].asSubclass(Activity.class)).setup().get();
            LinearLayout tabs = a.findViewById(tabIds[k]);
            assertEquals(Constants.categoryMap.get(keys[k]).size(), tabs.getChildCount());
            assertEquals(Constants.categoryMap.get(keys[k]).get(1),
                    ((TextView) tabs.getChildAt(1).findViewById(R.id.tab_tv)).getText().toString());
        }

        // A fresh SkinActivity is built for the pager checks; page 0 must hold exactly two rows,
        // with that cleanser first.
        SkinActivity a = Robolectric.buildActivity(SkinActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.skin_viewPager);
        ListView cleansers = page(pager, 0);
        assertEquals(2, cleansers.getAdapter().getCount());
        assertEquals("金盏花洁面啫喱", name(cleansers, 0));

        LinearLayout tabs = a.findViewById(R.id.skin_tab_layout);
        // Clicking tab 1 must move the pager to page 1 and color that tab's label with
        // font_color_red.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        TextView eyeTab = tabs.getChildAt(1).findViewById(R.id.tab_tv);
        assertEquals(a.getResources().getColor(R.color.font_color_red), eyeTab.getCurrentTextColor());
        ListView eyeCreams = page(pager, 1);
        assertEquals("特润修护眼霜", name(eyeCreams, 0));
        // Tapping the first eye-cream row must start ProductInfoActivity2 with item id 3 as a long
        // extra; reading with default 0 makes a missing extra fail the check.
        Intent product = tap(a, eyeCreams, 0);
        assertEquals(ProductInfoActivity2.class.getName(), product.getComponent().getClassName());
        assertEquals(3, product.getLongExtra("itemId", 0));
    }

    @Test
    public void theEffectRankingListsTheItemsOfThatEffect() {
        // Effect id 6 is passed as an int extra; the hidden loading view marks the end of the
        // load, after which the title shows that effect's name and the list has five rows.
        EffectRankingActivity a = Robolectric.buildActivity(EffectRankingActivity.class,
                new Intent().putExtra("effectId", 6)).setup().get();
        ListView list = a.findViewById(R.id.effect_ranking_listview);
        waitFor(() -> a.findViewById(R.id.effect_ranking_loading_view).getVisibility() == View.GONE);
        assertEquals("抗皱紧致", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("特润修护眼霜", name(list, 0));
        assertEquals(3, tap(a, list, 0).getLongExtra("itemId", 0));
    }

    @Test
    public void aTopTenRowRecycledForTheEleventhItemShowsNoBadge() {
        // A bare Activity serves only as the adapter's context, and eleven empty RankVO objects
        // give it rows 0 to 10.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<RankVO> items = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            items.add(new RankVO());
        }
        ToptenListAdapter adapter = new ToptenListAdapter(a, items, ImageLoader.getInstance(), null);
        // Row 0 is built first and handed back as convertView for row 10, so the badge set for
        // first place must be cleared for an item past the top ten, leaving num_img with no
        // drawable.
        View row = adapter.getView(10, adapter.getView(0, null, null), null);
        assertNull(((ImageView) row.findViewById(R.id.num_img)).getDrawable());
    }
}
