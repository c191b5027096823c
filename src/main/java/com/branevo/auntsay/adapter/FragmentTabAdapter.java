/*
 * Keeps one fragment visible in a container for the checked button of a RadioGroup. The
 * constructor commits the first fragment and registers itself as the group's listener. Each check
 * change looks up the button's child index, adds that fragment the first time or calls its
 * onResume on later visits, shows it, hides the other added fragments, and then notifies the
 * optional extra listener.
 */
package com.branevo.auntsay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部RadioGroup切换Fragment：第 i 个RadioButton对应 fragments 的第 i 个。
 * 选中时把它的Fragment显示在容器里（第一次选中时才加入），隐藏其它的，再通知 OnRgsExtraCheckedChangedListener。
 * 开始时显示第一个。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    /** 切换后回调：radioGroup、选中的按钮id、它的序号 */
    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }

    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    /**
     * fragments must not be empty and must be in the same order as the group's children, because
     * child i is mapped to fragments.get(i).
     */
    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // 默认显示第一页
        fragmentActivity.getSupportFragmentManager().beginTransaction()
                .add(fragmentContentId, fragments.get(0)).commit();
        rgs.setOnCheckedChangeListener(this);
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        this.onRgsExtraCheckedChangedListener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The button is matched by child index, not by id value; if no child has checkedId,
        // nothing changes and no listener is called.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (rgs.getChildAt(i).getId() != checkedId) {
                continue;
            }
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                // 回到这个tab：让它刷新
                fragment.onResume();
            } else {
                ft.add(fragmentContentId, fragment);
            }
            for (int j = 0; j < fragments.size(); j++) {
                if (j == i) {
                    ft.show(fragments.get(j));
                } else if (fragments.get(j).isAdded()) {
                    ft.hide(fragments.get(j));
                }
            }
            // A single commit applies the add, show and hides together.
            ft.commit();
            if (onRgsExtraCheckedChangedListener != null) {
                onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
            }
        }
    }
}
