/*
 * Builds a bare activity with a content frame and a three-button RadioGroup, and hands both to
 * FragmentTabAdapter with three blank fragments. Checking a button must show its fragment, hide
 * the others, and call the extra listener with the button id and the tab index. The first fragment
 * shows without any click, and a fragment is added only once its tab is first checked.
 */
package com.branevo.auntsay.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.branevo.auntsay.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapterTest extends AppTestCase {

    @Test
    public void theCheckedTabsFragmentShowsTheOthersHideAndTheListenerGetsItsIndex() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout content = new FrameLayout(activity);
        // The adapter places fragments in the frame with id 1000. Button ids 2000 + i make the
        // listener's checkedId checkable: the third button reports 2002.
        content.setId(1000);
        RadioGroup group = new RadioGroup(activity);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RadioButton button = new RadioButton(activity);
            button.setId(2000 + i);
            group.addView(button);
            fragments.add(new Fragment());
        }
        root.addView(content);
        root.addView(group);
        activity.setContentView(root);
        FragmentTabAdapter adapter = new FragmentTabAdapter(activity, fragments, 1000, group);
        // -1 marks that the listener has not been called yet.
        int[] seen = {-1, -1};
        adapter.setOnRgsExtraCheckedChangedListener((radioGroup, checkedId, index) -> {
            seen[0] = checkedId;
            seen[1] = index;
        });
        idle();
        assertShown(fragments, 0);

        group.getChildAt(2).performClick();
        idle();
        assertShown(fragments, 2);
        assertEquals(2002, seen[0]);
        assertEquals(2, seen[1]);

        group.getChildAt(0).performClick();
        idle();
        assertShown(fragments, 0);
        assertEquals(0, seen[1]);
        // Only fragments 0 and 2 were ever checked, so the manager holds two; fragment 1 was never
        // added.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    private static void assertShown(List<Fragment> fragments, int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            // A fragment counts as shown only when it is added and not hidden; an unadded one
            // fails the check like a hidden one.
            assertEquals("fragment " + i, i == index, f.isAdded() && !f.isHidden());
        }
    }
}
