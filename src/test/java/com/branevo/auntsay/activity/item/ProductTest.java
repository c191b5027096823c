/*
 * Drives the product screens in Robolectric: the details page with its review and expert lists,
 * the ingredients page, the paged review list, the review writer and the share dialog. Pages are
 * built from intents holding an item id or an ItemVO, and the tests wait for their loading view to
 * go before reading them. Reviews are added straight through the API with call before a page
 * opens, so counts read afterwards include them. Sharing depends on which send targets the shadow
 * package manager reports, which one helper sets up.
 */
package com.branevo.auntsay.activity.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.dialog.ShareDialog;
import com.branevo.auntsay.entity.CommentVO;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.enums.SkinTypeEnum;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A product's details, ingredients, reviews, writing a review and sharing. */
public class ProductTest extends AppTestCase {

    /**
     * Reads the text of a view that must be a TextView.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Gives the class name of the activity an intent targets; an intent without a component fails
     * with a NullPointerException.
     */
    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static ProductInfoActivity2 product(long itemId) {
        ProductInfoActivity2 a = Robolectric.buildActivity(ProductInfoActivity2.class,
                new Intent().putExtra("itemId", itemId)).setup().get();
        waitFor(() -> a.findViewById(R.id.product_info2_loading).getVisibility() == View.GONE);
        return a;
    }

    /**
     * Builds a bare ItemVO with the id, a name of 产品 plus the id and a price of 12900, and puts it
     * under both ItemVO and productDetailVO along with the review type, so the reviews page finds
     * the item under either key.
     */
    static Intent withItem(long itemId, int type) {
        ItemVO item = new ItemVO();
        item.setItemId(itemId);
        item.setItemName("产品" + itemId);
        item.setItemPrice(12900);
        return new Intent().putExtra("ItemVO", item).putExtra("productDetailVO", item).putExtra("type", type);
    }

    /**
     * Type 1 lists user reviews and type 2 expert ones, as the counts checked for product 8 show.
     */
    static MoreCommentsActivity comments(long itemId, int type) {
        MoreCommentsActivity a = Robolectric.buildActivity(MoreCommentsActivity.class, withItem(itemId, type)).setup().get();
        waitFor(() -> a.findViewById(R.id.morecom_loading_view).getVisibility() == View.GONE);
        return a;
    }

    static ListView rows(MoreCommentsActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.more_commands_list)).getRefreshableView();
    }

    /**
     * Product 8 shows its name, price, 8 reviews and 5 ingredients, and four skin charts; product
     * 2 still gets four.
     */
    @Test
    public void showsTheProductItsReviewsAndOpensItsIngredientsAndAllReviews() {
        ProductInfoActivity2 a = product(8);
        assertEquals("小黑瓶精华", text(a.findViewById(R.id.product_info2_productname)));
        assertEquals(" ¥ 1080", text(a.findViewById(R.id.product_info2_price)));
        assertEquals("8条评论", text(a.findViewById(R.id.product_info2_commentcount)));
        assertEquals("该产品含有5种成分", text(a.findViewById(R.id.product_info2_ingredient_tv)));
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.product_info2_skin_proportion)).getChildCount());
        // no reviewer with a skin type yet: four charts of no votes
        assertEquals(4, ((ViewGroup) product(2).findViewById(R.id.product_info2_skin_proportion)).getChildCount());
        ListView users = a.findViewById(R.id.product_info2_comment_listview);
        ListView experts = a.findViewById(R.id.product_info2_master_think_listview);
        // Of the 8 reviews, the list shows 5 rows plus its footer.
        assertEquals(5, users.getAdapter().getCount() - users.getFooterViewsCount());
        // The first radio button swaps the review list for the expert list of 2.
        a.findViewById(R.id.product_info2_radiobutton1).performClick();
        assertEquals(View.GONE, users.getVisibility());
        assertEquals(View.VISIBLE, experts.getVisibility());
        assertEquals(2, experts.getAdapter().getCount());

        a.findViewById(R.id.product_info2_ingredient_layout).performClick();
        Intent ingredients = shadowOf(a).getNextStartedActivity();
        assertEquals(IngredientActivity.class.getName(), className(ingredients));
        IngredientActivity b = Robolectric.buildActivity(IngredientActivity.class, ingredients).setup().get();
        ListView list = b.findViewById(R.id.ingredient_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("该产品含有5种成分", text(b.findViewById(R.id.ingredient_head_tv)));
        // One header row plus one row for each of the 5 ingredients.
        assertEquals(1 + 5, list.getAdapter().getCount());

        // Position 5 is the first row after the five reviews; clicking it opens every review with
        // type 1 and the product as ItemVO.
        users.getAdapter().getView(5, null, users).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(MoreCommentsActivity.class.getName(), className(all));
        assertEquals(1, all.getIntExtra("type", 0));
        assertEquals(8, ((ItemVO) all.getSerializableExtra("ItemVO")).getItemId());
    }

    /**
     * For two review rows, each of the four skin boxes must have the colour of the skin type at
     * its own index, so boxes that ended up sharing one colour would fail.
     */
    @Test
    public void eachSkinBoxKeepsItsOwnColour() {
        ProductInfoActivity2 a = product(8);
        ListView users = a.findViewById(R.id.product_info2_comment_listview);
        ListAdapter adapter = users.getAdapter();
        for (int row = 0; row < 2; row++) {
            View view = adapter.getView(row, null, users);
            ViewGroup boxes = view.findViewById(R.id.comment_skin_layout);
            CommentVO comment = (CommentVO) adapter.getItem(row);
            assertEquals(4, boxes.getChildCount());
            for (int i = 0; i < 4; i++) {
                GradientDrawable box = (GradientDrawable) boxes.getChildAt(i).getBackground();
                assertEquals(SkinTypeEnum.valueOf(comment.getUserInfo().getSkinType().get(i)).getSkinColorWithType(),
                        box.getColor().getDefaultColor());
            }
        }
    }

    /**
     * Nine reviews are added to item 10 first, so its user reviews run past one page.
     */
    @Test
    public void reviewsComePagedUsersOrExperts() throws Exception {
        loginAs("13700000901");
        for (int i = 0; i < 9; i++) {
            call(HTTP_REQUEST.SUBMIT_COMMENTARY, "", "recommendation_star", 4, "content", "第" + i + "条",
                    "item_id", 10L, "trial_application_id", -1);
        }

        MoreCommentsActivity a = comments(10, 1);
        ListView list = rows(a);
        assertEquals(10, list.getAdapter().getCount());
        PullToRefreshListView pull = a.findViewById(R.id.more_commands_list);
        // Selecting row 9 and laying the list out very tall puts its last row on screen, so the
        // idle scroll state (0) asks for the next page.
        list.setSelection(9);
        list.layout(0, 0, 480, 100000);
        pull.onScrollStateChanged(list, 0);
        // The next page adds one row, and the footer then reports that there is no more data.
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("没有更多数据了", footer(pull));

        // Expert reviews of product 8 come as 2 rows, the same 2 shown on its details page.
        assertEquals(2, rows(comments(8, 2)).getAdapter().getCount());
    }

    /**
     * Item 999 has no reviews, so the empty view shows; a pull refresh started by hand then fails
     * and must still hide the pull view's first child, its refresh indicator.
     */
    @Test
    public void aFailedRefreshOfTheReviewsEndsItsIndicator() {
        MoreCommentsActivity a = Robolectric.buildActivity(MoreCommentsActivity.class, withItem(999, 1)).setup().get();
        waitFor(() -> a.findViewById(R.id.morecom_empty_view).getVisibility() == View.VISIBLE);
        PullToRefreshListView pull = a.findViewById(R.id.more_commands_list);
        pull.doPullRefreshing(false, 0);
        waitFor(() -> pull.getChildAt(0).getVisibility() == View.GONE);
    }

    /**
     * Logged out, writing a review opens registration; logged in, it opens the writer for product
     * 11, which shows ¥220.
     */
    @Test
    public void writingAReviewNeedsALoginAndAText() throws Exception {
        ProductInfoActivity2 p = product(11);
        p.findViewById(R.id.product_info2_write).performClick();
        assertEquals(RegisterActivity.class.getName(), className(shadowOf(p).getNextStartedActivity()));

        loginAs("13700000902");
        p.findViewById(R.id.product_info2_write).performClick();
        Intent write = shadowOf(p).getNextStartedActivity();
        assertEquals(WriteCommentActivity.class.getName(), className(write));
        WriteCommentActivity a = Robolectric.buildActivity(WriteCommentActivity.class, write).setup().get();
        assertEquals("¥220", text(a.findViewById(R.id.comment_price_tv)));
        View send = a.findViewById(R.id.title_right_fl);
        // Sending with no rating and no text shows an error toast and keeps the writer open.
        send.performClick();
        waitFor(() -> "发送错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        ((RatingBar) a.findViewById(R.id.comment_ratingbar)).setRating(4);
        ((EditText) a.findViewById(R.id.editSms)).setText("很滋润");
        // With 4 stars and a text, sending finishes the writer with a success toast, and the new
        // review is row 0 of the user reviews, with that text and star count.
        send.performClick();
        waitFor(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        ListView list = rows(comments(11, 1));
        CommentVO mine = (CommentVO) list.getAdapter().getItem(0);
        assertEquals("很滋润", mine.getContent());
        assertEquals(4, mine.getRecommendationStar());
    }

    /** Makes QQ (and only QQ) an installed app that takes shared text. */
    static void installQQ() {
        // The resolve info describes an activity, so it gets an ActivityInfo naming the package
        // and the activity class.
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "Share";
        // Only an ACTION_SEND intent of type text/plain aimed at that package resolves to it; a
        // lookup for any other app finds nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mobileqq"), qq);
    }

    /**
     * The share dialog's qzone row sends the product link, ending in share-product.php?id=8,
     * through ACTION_SEND; the circle_friends row needs an app with no registered resolve info, so
     * it only shows a toast.
     */
    @Test
    public void sharingAProductSendsItsProductLinkThroughAnyApp() {
        installQQ();
        ProductInfoActivity2 a = product(8);
        a.findViewById(R.id.title_right_fl).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.qzone_layout).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("share-product.php?id=8"));
        dialog.findViewById(R.id.circle_friends_layout).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Item 999 fails to load and shows the error view, and the share button then opens no dialog.
     */
    @Test
    public void sharingAProductThatFailedToLoadDoesNothing() {
        ProductInfoActivity2 a = Robolectric.buildActivity(ProductInfoActivity2.class, new Intent().putExtra("itemId", 999L)).setup().get();
        waitFor(() -> a.findViewById(R.id.product_info2_error_view).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.title_right_fl).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
