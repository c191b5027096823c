/*
 * Registers a QQ activity that accepts plain-text ACTION_SEND with Robolectric's package manager,
 * then opens a product page and uses its share dialog twice. The send toward QQ is checked for its
 * target and text. Weibo has no such entry, so the Weibo share is checked for its toast and for
 * starting nothing.
 */
package com.branevo.auntsay.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.item.ProductInfoActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a product hands its page to the chosen app, or tells that the app is missing. */
public class ShareTest extends AppTestCase {

    @Test
    public void productPageGoesToQqUnderTheProductLinkAndAMissingAppIsTold() throws Exception {
        // With this activity and filter the package manager can resolve a plain-text send to the
        // QQ package; Weibo gets no such entry.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(qq, filter);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInfoActivity2.class).putExtra("itemId", 1L);
        ProductInfoActivity2 screen = Robolectric.buildActivity(ProductInfoActivity2.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.product_info2_productname);
        // Waits until the product name has loaded, so the share has a loaded product to send.
        waitFor(() -> name.getText().length() > 0);
        screen.findViewById(R.id.title_right_fl).performClick();
        Dialog share = ShadowDialog.getLatestDialog();

        // The qzone row sends to the QQ package. Its text opens with a heading line and ends with
        // the share address for product id 1, the itemId passed in.
        share.findViewById(R.id.qzone_layout).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("姨妈说产品口碑榜\n"));
        assertTrue(text, text.endsWith("share-product.php?id=1"));

        share.findViewById(R.id.sina_weibo_layout).performClick();
        // No activity starts for Weibo; a toast reports that the app is not installed instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("您还没有安装微博", ShadowToast.getTextOfLatestToast());
    }
}
