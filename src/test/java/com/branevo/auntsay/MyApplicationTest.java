package com.branevo.auntsay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.enums.SkinType;
import com.branevo.auntsay.model.CategoryModel;
import com.branevo.auntsay.model.ChooseModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What MyApplication loads at start-up and the screens rely on. */
public class MyApplicationTest extends AppTestCase {

    @Test
    public void questionBanksOutlastTheEasyTestAndHaveOptions() {
        // TestActivity's full test starts after the easy questions (5, 6, 5, 5) and reads up to size()
        int[] easy = {5, 6, 5, 5};
        List<List<ChooseModel>> banks = Arrays.asList(Constants.ganlist, Constants.minlist, Constants.selist, Constants.zhoulist);
        for (int i = 0; i < 4; i++) {
            assertTrue(banks.get(i).size() > easy[i]);
            for (ChooseModel question : banks.get(i)) {
                assertTrue(question.getTopic().length() > 0);
                // options are scored by index 0-3, and 4 is "not sure"
                assertTrue(question.getOptions().size() >= 4 && question.getOptions().size() <= 5);
            }
        }
    }

    @Test
    public void categoriesSkinsAndBrandsMatchWhatTheScreensLookUp() {
        assertEquals(4, Constants.categoryMap.size());
        Set<Integer> ids = new HashSet<>();
        for (String key : Arrays.asList("护肤", "彩妆", "美体", "香水")) {
            for (String name : Constants.categoryMap.get(key)) {
                // CategoryModel answers 1 for a name it does not know; 1 is 清洁's own id
                assertTrue(name, name.equals("清洁") || CategoryModel.getCategoryId(name) != 1);
                // each ranking tab asks for its own category
                assertTrue(name, ids.add(CategoryModel.getCategoryId(name)));
            }
        }
        assertEquals(5, Constants.skinArray.length);
        // PerfectInfoActivity maps the picked label back to a SkinType; 0 counts as not chosen
        for (String label : Constants.skinArray) {
            int code = 0;
            for (SkinType type : SkinType.values()) {
                if (type.toString().equals(label)) {
                    code = type.getType();
                }
            }
            assertNotEquals(label, 0, code);
        }
        // MineInfoActivity walks brandlist's size over brandModelList
        assertEquals(Constants.brandlist.size(), Constants.brandModelList.size());
        assertEquals(Constants.brandlist.get(0), Constants.brandModelList.get(0).getName());
        assertEquals("1", Constants.brandModelList.get(0).getId());
    }
}
