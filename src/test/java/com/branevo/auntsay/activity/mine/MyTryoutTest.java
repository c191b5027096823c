package com.branevo.auntsay.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.item.FinishApplyInfoActivity;
import com.branevo.auntsay.activity.item.HasApplyInfoActivity;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;

/** My trials (MyTryoutActivity): a tab per status, each a TrialApplyFragment; a row opens its details. */
public class MyTryoutTest extends MineTestCase {

    static ListView tab(MyTryoutActivity a, int index) {
        View page = a.getSupportFragmentManager().findFragmentByTag("TrialApplyFragment" + index).getView();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.tryout_list)).getRefreshableView();
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void pendingAndCancelledApplicationsShowUnderTheirTabsAndOpenTheirDetails() throws Exception {
        loginAs("15800000401");
        long address = ((JSONObject) api("POST", "addresses", "user_name=A&phone=13812345678&province=P&city=C"
                + "&district=D&detail_address=X&zip_code=1")).getLong("addressId");
        Number pending = (Number) api("POST", "trialApplications", "trial_item_id=1&address_id=" + address + "&reason=r");
        Number cancelled = (Number) api("POST", "trialApplications", "trial_item_id=2&address_id=" + address + "&reason=r");
        api("DELETE", "trialApplications/" + cancelled, null);

        MyTryoutActivity a = start(MyTryoutActivity.class);
        ListView first = tab(a, 0);
        assertEquals(1, first.getAdapter().getCount());
        first.getChildAt(0).performClick();
        Intent details = next(a);
        assertEquals(HasApplyInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(pending.longValue(), details.getLongExtra("trialApplicationId", 0));

        click(a, R.id.has_over_tv);
        ListView over = tab(a, 2);
        assertEquals("您已取消申请本次试用", text(over.getChildAt(0), R.id.apply_finish_time));
        over.getChildAt(0).performClick();
        details = next(a);
        assertEquals(FinishApplyInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(cancelled.longValue(), details.getLongExtra("trialApplicationId", 0));
    }
}
