/*
 * Checks the trial applications list. Applications are made and cancelled straight through the
 * backend with api, and then the screen's tabs are read. Tab 0 holds pending applications, tab 2
 * cancelled ones, and has_over_tv switches to tab 2. Tabs are found by fragment tag, and their
 * rows live in the ListView inside each PullToRefreshListView. Pausing and resuming the screen
 * reloads the list; the tests use this to see new data, an empty answer, a refused login and
 * paging by tens.
 */
package com.branevo.auntsay.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.item.FinishApplyInfoActivity;
import com.branevo.auntsay.activity.item.HasApplyInfoActivity;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My trials (MyTryoutActivity): a tab per status, each a TrialApplyFragment; a row opens its details. */
public class MyTryoutTest extends MineTestCase {

    /**
     * Waits until the tab shows at least one row, so it suits only tabs expected to have rows; an
     * empty tab never satisfies the wait.
     */
    static ListView tab(MyTryoutActivity a, int index) {
        View page = a.getSupportFragmentManager().findFragmentByTag("TrialApplyFragment" + index).getView();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.tryout_list)).getRefreshableView();
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Each application needs a delivery address, so every test first posts one and keeps the
     * addressId the backend returns.
     */
    static long address() throws Exception {
        return ((JSONObject) api("POST", "addresses", "user_name=A&phone=13812345678&province=P&city=C"
                + "&district=D&detail_address=X&zip_code=1")).getLong("addressId");
    }

    /**
     * Answers the id of the new application, used later to cancel it with DELETE or to match a
     * row's details.
     */
    static Number apply(long trial, long address) throws Exception {
        return (Number) api("POST", "trialApplications", "trial_item_id=" + trial + "&address_id=" + address + "&reason=r");
    }

    @Test
    public void pendingAndCancelledApplicationsShowUnderTheirTabsAndOpenTheirDetails() throws Exception {
        loginAs("15800000401");
        long address = address();
        Number pending = apply(1, address);
        Number cancelled = apply(2, address);
        // Cancelling by DELETE moves the second application out of the pending tab and into the
        // finished tab.
        api("DELETE", "trialApplications/" + cancelled, null);

        MyTryoutActivity a = start(MyTryoutActivity.class);
        ListView first = tab(a, 0);
        assertEquals(1, first.getAdapter().getCount());
        first.getChildAt(0).performClick();
        Intent details = next(a);
        assertEquals(HasApplyInfoActivity.class.getName(), details.getComponent().getClassName());
        // The row passes its application id to the details screen under trialApplicationId.
        assertEquals(pending.longValue(), details.getLongExtra("trialApplicationId", 0));

        click(a, R.id.has_over_tv);
        ListView over = tab(a, 2);
        // A cancelled row shows a cancellation note where a finish time would go.
        assertEquals("您已取消申请本次试用", text(over.getChildAt(0), R.id.apply_finish_time));
        over.getChildAt(0).performClick();
        details = next(a);
        assertEquals(FinishApplyInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(cancelled.longValue(), details.getLongExtra("trialApplicationId", 0));
    }

    @Test
    public void eachReturnRefreshesTheListAfterAnEmptyOrAFailedAnswer() throws Exception {
        loginAs("15800000402");
        long address = address();
        // A controller rather than start, so the test can pause and resume the screen to make it
        // reload.
        ActivityController<MyTryoutActivity> c = Robolectric.buildActivity(MyTryoutActivity.class).setup();
        View page = c.get().getSupportFragmentManager().findFragmentByTag("TrialApplyFragment0").getView();
        View empty = page.findViewById(R.id.trial_empty_view);
        PullToRefreshListView pull = page.findViewById(R.id.tryout_list);
        ListView list = pull.getRefreshableView();
        // A new user has no applications, so the first answer is empty and the empty view shows.
        waitFor(() -> shown(empty));

        Number pending = apply(1, address);
        c.pause().resume();
        waitFor(() -> list.getChildCount() == 1 && !shown(empty));

        // a login that has run out: the refresh is refused
        PreferenceModel preference = PreferenceModel.instance(RuntimeEnvironment.getApplication());
        Object token = preference.getSystemProperties("token", "", TypesEnum.STRING);
        // With a wrong token the refresh is refused; the tab then shows its empty view and the
        // pull view's first child is hidden.
        preference.saveSystemProperties("token", "expired", TypesEnum.STRING);
        c.pause().resume();
        waitFor(() -> shown(empty));
        assertFalse(shown(pull.getChildAt(0)));

        // The real token goes back before calling api, which signs each request with the stored
        // token.
        preference.saveSystemProperties("token", token, TypesEnum.STRING);
        // the application was cancelled meanwhile: a tap asks again and finds nothing
        api("DELETE", "trialApplications/" + pending, null);
        empty.performClick();
        waitFor(() -> shown(empty));
        // idle lets any late answer land before the rows are counted.
        idle();
        assertEquals(0, list.getChildCount());

        apply(2, address);
        c.pause().resume();
        waitFor(() -> list.getChildCount() == 1 && !shown(empty));
    }

    @Test
    public void aFullPageAfterAShortOneLoadsTheNextPageOnScrolling() throws Exception {
        loginAs("15800000403");
        long address = address();
        // Nine cancelled applications fill less than one page of ten.
        for (int i = 0; i < 9; i++) {
            api("DELETE", "trialApplications/" + apply(1, address), null);
        }
        ActivityController<MyTryoutActivity> c = Robolectric.buildActivity(MyTryoutActivity.class).setup();
        click(c.get(), R.id.has_over_tv);
        ListView list = tab(c.get(), 2);
        waitFor(() -> list.getAdapter().getCount() == 9);

        for (int i = 0; i < 2; i++) {
            api("DELETE", "trialApplications/" + apply(1, address), null);
        }
        // With 11 cancelled applications a reload shows a first page of 10. Scrolling to the end
        // asks for page two and adds the 11th, so the earlier short page must not have stopped
        // further paging.
        c.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 10);
        scrollToEnd((PullToRefreshListView) list.getParent(), list);
        waitFor(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void aFullLastPageKeepsItsRowsWhenTheNextPageIsEmpty() throws Exception {
        loginAs("15800000404");
        long address = address();
        // Exactly ten fill one page, so scrolling asks for a second page that comes back empty.
        for (int i = 0; i < 10; i++) {
            api("DELETE", "trialApplications/" + apply(1, address), null);
        }
        MyTryoutActivity a = start(MyTryoutActivity.class);
        click(a, R.id.has_over_tv);
        ListView list = tab(a, 2);
        waitFor(() -> list.getAdapter().getCount() == 10);
        PullToRefreshListView view = (PullToRefreshListView) list.getParent();
        scrollToEnd(view, list);
        // The empty page only changes the footer to the no-more-data text; the ten rows stay and
        // the empty view stays hidden.
        waitFor(() -> footer(view).equals("没有更多数据了"));
        View page = a.getSupportFragmentManager().findFragmentByTag("TrialApplyFragment2").getView();
        assertFalse(shown(page.findViewById(R.id.trial_empty_view)));
        assertEquals(10, list.getAdapter().getCount());
    }
}
