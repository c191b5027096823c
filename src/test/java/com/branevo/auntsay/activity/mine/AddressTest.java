/*
 * Drives the delivery-address screens through their list, add, change and delete paths. Each child
 * screen's result is fed back into AddressActivity by hand with answer, and the server's list is
 * checked through api afterward. addresses opens the list with a flag extra and waits for its
 * loading view to go; row reads the address text of a visible row. With flag true, tapping a row
 * picks that address and closes the list; with flag false, the tap opens ModifyAddressActivity for
 * that row instead.
 */
package com.branevo.auntsay.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.entity.AddressVO;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses: the list (AddressActivity), adding (AddAddressActivity), changing and deleting (ModifyAddressActivity). */
public class AddressTest extends MineTestCase {

    static AddressActivity addresses(boolean flag) {
        // The wait ends once the loading view is no longer shown, whether the load succeeded or
        // failed.
        AddressActivity a = start(AddressActivity.class, new Intent().putExtra("flag", flag));
        waitFor(() -> !shown(a.findViewById(R.id.address_loading_view)));
        return a;
    }

    static String row(ListView list, int position) {
        // idle is called before getChildAt so that rows changed by a returned result are laid out;
        // position indexes the visible children, not the adapter.
        idle();
        return ((TextView) list.getChildAt(position).findViewById(R.id.address_tv)).getText().toString();
    }

    @Test
    public void aNewUserAddsAnAddressPrefilledFromTheLocationAndPicksIt() throws Exception {
        loginAs("15800000301");
        // A new user opening the list with flag true sees the empty view, and its button starts
        // AddAddressActivity; that intent is reused to build the add screen.
        AddressActivity a = addresses(true);
        assertTrue(shown(a.findViewById(R.id.address_empty_view)));
        click(a, R.id.no_address_btn);
        Intent ask = next(a);

        AddAddressActivity add = start(AddAddressActivity.class, ask);
        // The area line is filled in advance from the located address, its three parts joined by
        // the separator seen here.
        assertEquals("广东省、深圳市、南山区", text(add, R.id.area_tv));
        type(add, R.id.receiver_input, "小林");
        type(add, R.id.phone_input, "13812345678");
        type(add, R.id.receiver_address_input, "科技园1号");
        type(add, R.id.postcode_input, "518000");
        titleRight(add);
        waitFor(add::isFinishing);
        // The add screen's result intent is handed back for the request it answered, and the list
        // must then show the new address as row 0.
        answer(a, ask, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        ListView list = a.findViewById(R.id.address_listView);
        assertEquals("收货地址：广东省深圳市南山区科技园1号", row(list, 0));
        // With flag true a tap picks the row: the list finishes with the chosen AddressVO as its
        // result, and the server holds exactly one address.
        tapRow(list, 0);
        assertTrue(a.isFinishing());
        AddressVO picked = (AddressVO) shadowOf(a).getResultIntent().getSerializableExtra("address");
        assertEquals("518000", picked.getZipCode());
        assertEquals(1, ((JSONArray) api("GET", "addresses", null)).length());
    }

    @Test
    public void anAddressIsChangedKeepingItsZipCodeThenDeleted() throws Exception {
        loginAs("15800000302");
        // The address is made directly through the api; one-letter parts make the joined text easy
        // to check, with province, city, district and detail joined as PCDX.
        api("POST", "addresses", "user_name=A&phone=13812345678&province=P&city=C&district=D&detail_address=X&zip_code=100000");
        AddressActivity a = addresses(false);
        ListView list = a.findViewById(R.id.address_listView);
        assertEquals("收货地址：PCDX", row(list, 0));

        // With flag false the tap opens ModifyAddressActivity for the row instead of picking it.
        tapRow(list, 0);
        Intent ask = next(a);
        ModifyAddressActivity m = start(ModifyAddressActivity.class, ask);
        assertEquals("100000", text(m, R.id.postcode_input));
        type(m, R.id.receiver_address_input, "Y");
        titleRight(m);
        waitFor(m::isFinishing);
        // Only the detail part changes, and the returned result must replace the row so it reads
        // PCDY.
        answer(a, ask, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals("收货地址：PCDY", row(list, 0));

        tapRow(list, 0);
        ask = next(a);
        m = start(ModifyAddressActivity.class, ask);
        // the changed address came back whole
        assertEquals("100000", text(m, R.id.postcode_input));
        click(m, R.id.delete_address_btn);
        waitFor(m::isFinishing);
        // ModifyAddressActivity.DELETE comes back as the result code with no data; the list must
        // drop the row, and the server must hold no address either.
        answer(a, ask, ModifyAddressActivity.DELETE, null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, ((JSONArray) api("GET", "addresses", null)).length());
    }

    @Test
    public void aLocatedAddressWithoutAProvinceFillsTheRest() {
        // The located address is set as a system property and cleared in finally so later tests
        // see none; with no province in it, the area line starts with an empty first part.
        System.setProperty("auntsay.location.address", "中国北京市朝阳区");
        try {
            assertEquals("、北京市、朝阳区", text(start(AddAddressActivity.class), R.id.area_tv));
        } finally {
            System.clearProperty("auntsay.location.address");
        }
    }

    @Test
    public void anAddressAddedAfterAFailedLoadComesBackWithoutACrash() {
        // logged out: the load is refused
        AddressActivity a = start(AddressActivity.class);
        waitFor(() -> shown(a.findViewById(R.id.address_empty_view)));
        // The title's right button still starts the add screen after the failed load; answering
        // with an empty AddressVO must leave the list open.
        titleRight(a);
        answer(a, next(a), Activity.RESULT_OK, new Intent().putExtra("address", new AddressVO()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void theCheckedMistakesOfANewAddress() throws Exception {
        loginAs("15800000303");
        AddAddressActivity add = start(AddAddressActivity.class);
        // Each step types phone, receiver and address, then expects the toast of the first check
        // that fails: empty phone, phone format, empty receiver, then empty address.
        String[][] steps = {{"", "", "", "手机号码不能为空"}, {"12345", "", "", "手机号码格式错误,请输入正确的手机号码！"},
                {"13812345678", "", "", "收货人不能为空"}, {"13812345678", "小林", "", "收货地址不能为空"}};
        for (String[] step : steps) {
            type(add, R.id.phone_input, step[0]);
            type(add, R.id.receiver_input, step[1]);
            type(add, R.id.receiver_address_input, step[2]);
            titleRight(add);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused saves may close the screen.
        assertEquals(false, add.isFinishing());
    }
}
