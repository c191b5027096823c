/*
 * Shows one post's detail screen: it fetches the post named by the launching intent and fills in
 * the author header, labels, text and image blocks, fav avatars, comments, and the follow and like
 * controls. onCreate injects the views, then initView reads the post id and sets up the title bar,
 * initData sends the request and rebuilds the page, and initListener wires the buttons. initData
 * runs again on a retry from the error view and after a comment is saved. The like and follow
 * buttons change their look and flag before their requests go out and flip them back if a request
 * fails; a successful like is followed by a refetch that redraws only the fav avatars and count. A
 * scroll listener and a touch listener share the bottom bar: scrolling fades it out, and it fades
 * back in once the scroll position stops changing after the finger lifts.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralviria.media.widget.IPowerStateListener;
import com.lidroid.xutils.ViewUtils;
import com.branevo.auntsay.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branevo.auntsay.R;
import com.branevo.auntsay.VideoPlayerActivity;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.mine.MasterHomePageActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.adapter.PostCommentAdapter;
import com.branevo.auntsay.bean.PostDetailBean;
import com.branevo.auntsay.entity.PostContentVO;
import com.branevo.auntsay.entity.PostDetailVO;
import com.branevo.auntsay.entity.UserVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.DateUtils;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.FlowLayout;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.ObservableScrollView;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DetailsActivity extends BaseActivity {

    /**
     * Request code for the comment writer started from the write button; onActivityResult reloads
     * the post only for this code together with RESULT_OK.
     */
    private static final int FROM_DETAILS = 1;
    private static final String TAG = "DetailsActivity";
    @ViewInject(R.id.details_layout)
    private RelativeLayout layout;
    @ViewInject(R.id.details_title)
    private FontTextView titleView;
    @ViewInject(R.id.details_masterimg)
    private ImageView masterImg;
    @ViewInject(R.id.details_headimg)
    private ImageView headImg;
    @ViewInject(R.id.details_nickname)
    private FontTextView nickView;
    @ViewInject(R.id.details_time)
    private FontTextView timeView;
    @ViewInject(R.id.details_listview)
    private ListView listView;
    @ViewInject(R.id.details_icon_play_big)
    private ImageButton playButton1;
    @ViewInject(R.id.banner_img)
    private ImageView banner;
    @ViewInject(R.id.details_attention)
    private Button button;
    @ViewInject(R.id.details_love)
    private ImageButton loveBtn;
    @ViewInject(R.id.details_scrollview)
    private ObservableScrollView scrollView;
    @ViewInject(R.id.details_content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.details_fav_head_layout)
    private LinearLayout favLayout;
    @ViewInject(R.id.details_write)
    private ImageButton writeButton;
    @ViewInject(R.id.details_titlebarview)
    private TitleBarView titleBarView;
    @ViewInject(R.id.details_error_view)
    private View errorView;
    @ViewInject(R.id.details_loading_view)
    private View loadingView;
    @ViewInject(R.id.details_comments_num)
    private FontTextView commentsView;
    @ViewInject(R.id.details_fav_num)
    private FontTextView favNum;
    @ViewInject(R.id.details_love_layout)
    private LinearLayout loveLayout;
    private SurfaceHolder holder;
    /**
     * Set only by a successful initData response and null until then, which is why the follow and
     * author-header click handlers return early on null.
     */
    private PostDetailVO postDetail;
    /**
     * Passed to the video player by play(); it starts empty and is replaced only when a response
     * carries a non-empty video URL, so a later load without one keeps the old value.
     */
    private String filepath = "";
    private int position;
    private long postId;
    private PostCommentAdapter postCommentAdapter;
    private Timer timer;
    private TimerTask timerTask;
    private int width;
    private int height;
    private boolean isPlay = false;
    private boolean isFirst = true;
    /**
     * Tracks what the follow button shows; the follow click flips it before sending, and the
     * failure handler flips it back.
     */
    private boolean isFollowed = true;
    /**
     * Mirrors the like icon, red when true and white when false; it is set from the server on each
     * load, flipped on tap and restored by undoFav.
     */
    private boolean isFav = true;
    private IPowerStateListener powerStateListener;
    @ViewInject(R.id.details_flowlayout)
    private FlowLayout flowLayout;
    /**
     * Most fav avatars shown in favLayout, computed in initData and reused by refreshHeadLayout;
     * it stays 0 until the first successful load, so a refresh before that adds no avatars.
     */
    private int size;
    /**
     * The see-all footer currently on the comments list, kept so a reload can remove it before it
     * decides whether to add a new one.
     */
    private View foot;
    @ViewInject(R.id.details_bottom_layout)
    private LinearLayout bottomLayout;
    private Animation alpha1, alpha2;
    /**
     * Stays false until the first scroll-direction callback, which only sets it; every later
     * callback hides the bottom bar.
     */
    private boolean isVisibile = false;
    private boolean delay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Fields marked @ViewInject are null until this injection, so it must run before initView
        // and the other methods, which use them at once.
        ViewUtils.inject(this);
        // initView reads postId from the intent and initData sends it, so initView has to come
        // first.
        initView();
        initData();
        initListener();
    }

    /**
     * Loads the post detail and rebuilds every section: fav avatars, labels, author, body,
     * comments, follow button and video. It is called again on retry from the error view and after
     * a comment is written. Each container is cleared before it is refilled, and the old comments
     * footer is removed, so repeated calls do not duplicate content.
     */
    private void initData() {
        Params params = new Params(this);
        params.put("postId", postId);
        // Both error paths show the error view and turn it into a retry button that hides itself,
        // shows the loading view and calls initData again. The loading view is hidden only at the
        // end of a success, so it stays up behind the error view.
        HTTP_REQUEST.POST_DETAIL.execute(params, "", new ResponseHandler(this) {
                    @Override
                    protected void onRequestError() {
                        super.onRequestError();
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorView.setVisibility(View.GONE);
                                loadingView.setVisibility(View.VISIBLE);
                                initData();
                            }
                        });
                    }

                    @Override
                    protected void onRequestFailure(JSONObject response) {
                        super.onRequestFailure(response);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorView.setVisibility(View.GONE);
                                loadingView.setVisibility(View.VISIBLE);
                                initData();
                            }
                        });
                    }

                    @Override
                    public void onRequestSuccess(JSONObject response) {
                        super.onRequestSuccess(response);
                        Log.i(TAG, "帖子详情success" + response.toString());
                        PostDetailBean postDetailBean = JsonUtils.
                                changeGsonTOOneBean(response.toString(), PostDetailBean.class);
                        // Setting postDetail here is what enables the follow button and the author
                        // header click.
                        postDetail = postDetailBean.result;
                        if (postDetailBean.result.isDoFav()) {
                            loveBtn.setImageResource(R.mipmap.icon_post_detail_dofav_red);
                            isFav = true;
                        } else {
                            loveBtn.setImageResource(R.mipmap.icon_post_detail_dofav_white);
                            isFav = false;
                        }
                        favNum.setText(postDetailBean.result.getFavNum() + "喜欢");
                        // Number of avatars that fit: the width left beside loveLayout, four
                        // fifths of it, divided by 75 per avatar, minus one, with integer division
                        // at each step. With screenWidth 1080 and a loveLayout width of 280: 800 *
                        // 4 = 3200, / 5 = 640, / 75 = 8, - 1 = 7. It uses loveLayout's width as
                        // measured at this moment.
                        size = (screenWidth - loveLayout.getWidth()) * 4 / 5 / 75 - 1;
                        favLayout.removeAllViews();
                        if (!Validators.isEmpty(postDetailBean.result.getFavUsers())) {
                            // With fewer users than size, all are shown; otherwise only the first
                            // size. A count equal to size takes the second branch and still shows
                            // all of them, and a size of zero or less shows none.
                            if (postDetailBean.result.getFavUsers().size() < size) {
                                for (int j = 0; j < postDetailBean.result.getFavUsers().size(); j++) {
                                    ImageView imageView = new ImageView(DetailsActivity.this);
                                    loadIcon(postDetailBean.result.getFavUsers().get(j).getHeadImgUrl(), imageView);
                                    // The avatar is 70 by 70 raw pixels while its left margin is 5
                                    // dp converted to pixels, so the gap scales with screen
                                    // density but the avatar does not.
                                    LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(70, 70);
                                    vlp.setMargins(calculateDpToPx(5), 0, 0, 0);
                                    imageView.setLayoutParams(vlp);
                                    favLayout.addView(imageView);
                                }
                            } else {
                                for (int j = 0; j < size; j++) {
                                    ImageView imageView = new ImageView(DetailsActivity.this);
                                    loadIcon(postDetailBean.result.getFavUsers().get(j).getHeadImgUrl(), imageView);
                                    LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(70, 70);
                                    vlp.setMargins(calculateDpToPx(5), 0, 0, 0);
                                    imageView.setLayoutParams(vlp);
                                    favLayout.addView(imageView);
                                }
                            }
                        }
                        //标签
                        flowLayout.removeAllViews();
                        // Each label is a label_tab_item inflated without a parent and added with
                        // wrap-content width, 20 dp height and 5 dp margins on all sides;
                        // flowLayout is cleared just before, so a reload does not stack a second
                        // set.
                        if (!Validators.isEmpty(postDetailBean.result.getLabels())) {
                            for (int j = 0; j < postDetailBean.result.getLabels().size(); j++) {
                                LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(DetailsActivity.this).inflate(R.layout.label_tab_item, null);
                                tabLayout.setBackgroundResource(R.drawable.font_bg);
                                TextView tabName = (TextView) tabLayout.findViewById(R.id.label_tab_tv);
                                tabName.setText(postDetailBean.result.getLabels().get(j));
                                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, calculateDpToPx(20));
                                vlp.setMargins(calculateDpToPx(5), calculateDpToPx(5), calculateDpToPx(5), calculateDpToPx(5));
                                flowLayout.addView(tabLayout, vlp);
                            }
                        }
                        //头像
                        loadIcon(postDetailBean.result.getAuthor().getHeadImgUrl(), headImg);
                        //认证
                        if (postDetailBean.result.getAuthor().getMaster()) {
                            masterImg.setVisibility(View.VISIBLE);
                        } else {
                            masterImg.setVisibility(View.GONE);
                        }
                        //用户信息
                        nickView.setText(postDetailBean.result.getAuthor().getNickname());
                        timeView.setText(DateUtils.date2StringByDay(postDetailBean.result.getCreationTime()));
                        //标题
                        titleView.setText(postDetailBean.result.getTitle());
                        //正文：文字与图片
                        List<String> imageUrls = new ArrayList<String>();
                        // Body blocks are rebuilt in server order: type 1 becomes a text view,
                        // type 2 an image, and any other type adds nothing.
                        final List<PostContentVO> postContentVOList = postDetailBean.result.getPostContentInfos();
                        contentLayout.removeAllViews();
                        for (int i = 0; i < postContentVOList.size(); i++) {
                            if (postContentVOList.get(i).getType() == 1) {
                                TextView textView = new TextView(DetailsActivity.this);
                                textView.setText(postContentVOList.get(i).getContent());
                                textView.setTextSize(16);
                                // The typeface is loaded from the assets again for each text
                                // block.
                                Typeface typeFace = Typeface.createFromAsset(getAssets(), "font/hyqihei_40s.ttf");
                                textView.setTypeface(typeFace);
                                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                vlp.setMargins(0, 0, 0, calculateDpToPx(20));
                                contentLayout.addView(textView, vlp);
                            } else if (postContentVOList.get(i).getType() == 2) {
                                ImageView imageView = new ImageView(DetailsActivity.this);
                                // The image fills the screen width and keeps the server's aspect
                                // ratio in integer math; a 600 by 400 image on a 1080-wide screen
                                // gets 1080 * 400 / 600 = 720 pixels of height.
                                int imgHeight = (screenWidth * postContentVOList.get(i).getHeight()) / postContentVOList.get(i).getWidth();
                                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(screenWidth, imgHeight);
                                imageLoader.displayImage(postContentVOList.get(i).getContent(), imageView);
                                vlp.setMargins(0, 0, 0, calculateDpToPx(20));
                                contentLayout.addView(imageView, vlp);

                            }
                        }
                        //评论
                        commentsView.setText("评论(共产生" + postDetailBean.result.getCommentNum() + "条评论)");
                        // Each load builds a new adapter over the response's comments, replacing
                        // the old one.
                        postCommentAdapter = new PostCommentAdapter(DetailsActivity.this, postDetailBean.
                                result.getComments(), imageLoader, displayImageoptions1);
                        listView.setAdapter(postCommentAdapter);
                        //如果超过5条，显示“查看全部”
                        if (foot != null) listView.removeFooterView(foot);
                        if (postDetailBean.result.getCommentNum() > 5) {
                            foot = getLayoutInflater().inflate(R.layout.product_info_foot, listView, false);
                            foot.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(DetailsActivity.this, AllPostCommentListActivity.class);
                                    intent.putExtra("postId", postId);
                                    startActivity(intent);
                                }
                            });
                            listView.addFooterView(foot, null, false);
                        }
                        //滑到顶部
                        scrollView.smoothScrollTo(0, 0);
                        //banner
                        imageLoader.displayImage(postDetailBean.result.getBannerImgUrl(), banner);
                        //是否关注
                        isFollowed = postDetailBean.result.isFollowMaster();
                        // The followed label needs both the server flag and a login. If the
                        // logged-in user is the author, the button is hidden instead. In every
                        // other case it shows the follow label with the plain background.
                        if (isFollowed && isLogin()) {
                            if (postDetailBean.result.getAuthor().getUserId() == getUserVO().getUserId()) {
                                button.setVisibility(View.GONE);
                            } else {
                                button.setText("已关注");
                                button.setBackgroundResource(R.drawable.font_bg_yiguanzhu);
                            }
                        } else {
                            button.setText("关注");
                            button.setBackgroundResource(R.drawable.font_bg);
                        }
                        //是否是视频
                        if (postDetailBean.result.getType() == 2) {
                            playButton1.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(postDetailBean.result.getVideoUrl())) {
                            filepath = postDetailBean.result.getVideoUrl();
                        }
                        //监听scrollview滚动方向
                        scrollView.setScrollListener(new ObservableScrollView.ScrollListener() {
                            @Override
                            public void scrollOritention(int oritention) {
                                if (isVisibile) {
                                    bottomLayout.setAnimation(alpha1);
                                    bottomLayout.setVisibility(View.GONE);
                                } else {
                                    isVisibile = true;
                                }
                            }
                        });
                        // Reached only on success, so a failed load leaves the loading view
                        // showing behind the error view.
                        loadingView.setVisibility(View.GONE);
                    }
                }
        );
    }

    private void initListener() {
        loveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    // The icon and isFav flip before the request, so the UI changes right away.
                    // setFav sends the new state. If it fails, both flip back.
                    if (isFav) {
                        isFav = false;
                        loveBtn.setImageResource(R.mipmap.icon_post_detail_dofav_white);
                        setFav();
                    } else {
                        isFav = true;
                        loveBtn.setImageResource(R.mipmap.icon_post_detail_dofav_red);
                        setFav();
                    }
                } else {
                    // Without a login the tap opens registration and leaves the like state
                    // unchanged.
                    Intent intent = new Intent(DetailsActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
            }
        });
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for a result with FROM_DETAILS so that a saved comment reloads this page
                // through onActivityResult.
                if (isLogin()) {
                    Intent intent = new Intent(DetailsActivity.this, WriteCommentActivity.class);
                    intent.putExtra("postId", postId);
                    startActivityForResult(intent, FROM_DETAILS);
                } else {
                    Intent intent = new Intent(DetailsActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Detects when scrolling ends. When the finger lifts, it posts a message 5 ms later; the
        // handler compares the scroll position with the last reading and reposts every 5 ms while
        // it changes, calling handleStop once two readings match. onTouch returns false so the
        // scroll view still receives the event.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            // Only tags these messages so handleMessage can tell them apart.
            private int touchEventId = -9983761;
            // A Handler built without a looper argument binds to the thread that creates it, here
            // the UI thread during onCreate, so handleMessage may touch views.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // lastY keeps the previous reading across touches, starting at 0, so the
                        // check passes when two readings 5 ms apart are equal, or at once when the
                        // position equals the last stop position.
                        if (lastY == scroller.getScrollY()) {
                            //停止状态
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, view), 5);
                }
                return false;
            }

            private void handleStop(Object view) {
                ScrollView scrollerView = (ScrollView) view;
                // Fades the bar in with a freshly loaded animation only if the scroll listener has
                // hidden it; a visible bar is left alone.
                if (bottomLayout.getVisibility() == View.GONE) {
                    Animation alpha3 =
                            AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.anim_alpha_0_1);
                    bottomLayout.setAnimation(alpha3);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    // postDetail is set only by a successful initData; until then there is no
                    // author to follow.
                    if (postDetail == null) {
                        return;
                    }
                    // The follow state also flips before the request, and the new isFollowed value
                    // is sent as status. A failed request flips it back.
                    if (isFollowed) {
                        button.setText("关注");
                        isFollowed = !isFollowed;
                        button.setBackgroundResource(R.drawable.font_bg);

                    } else {
                        button.setText("已关注");
                        isFollowed = !isFollowed;
                        button.setBackgroundResource(R.drawable.font_bg_yiguanzhu);
                    }
                    // Sends the state the button now shows as status, for the post's author.
                    Params params = new Params(DetailsActivity.this);
                    params.put("masterUserId", postDetail.getAuthor().getUserId());
                    params.put("status", isFollowed);
                    HTTP_REQUEST.FOLLOW_MASTER.execute(params, "", new ResponseHandler(DetailsActivity.this) {
                                @Override
                                protected void onRequestError() {
                                    super.onRequestError();
                                    // Routing errors into onRequestFailure makes both paths run
                                    // the same single rollback.
                                    onRequestFailure(null);
                                }

                                @Override
                                protected void onRequestFailure(JSONObject response) {
                                    super.onRequestFailure(response);
                                    // Flipping back restores both the label and the background to
                                    // how they were before the tap.
                                    isFollowed = !isFollowed;
                                    button.setText(isFollowed ? "已关注" : "关注");
                                    button.setBackgroundResource(isFollowed ? R.drawable.font_bg_yiguanzhu : R.drawable.font_bg);
                                }

                                @Override
                                public void onRequestSuccess(JSONObject response) {
                                    super.onRequestSuccess(response);
                                }
                            }
                    );
                } else {
                    Intent intent = new Intent(DetailsActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
            }
        });
        playButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
        // Opens the author's home page and passes the author's user id as masterId.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the detail has loaded there is no author to open.
                if (postDetail == null) {
                    return;
                }
                Intent intent = new Intent(DetailsActivity.this, MasterHomePageActivity.class);
                intent.putExtra("masterId", postDetail.getAuthor().getUserId());
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up the title bar with a back icon that finishes the screen, reads the post id and loads
     * the fade animations.
     */
    private void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleLeftIco(R.mipmap.button_back);
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarView.setTitleText("详情");
        // A launch without a postId extra falls back to id 1.
        postId = getIntent().getLongExtra("postId", 1);
        // alpha1 is the fade-out that the scroll listener applies to the bottom bar.
        alpha1 = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        alpha2 = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_0_1);
    }

    private void pause() {
        playButton1.setVisibility(View.VISIBLE);
        isPlay = false;
    }

    /**
     * Hands filepath to the video player; it is the empty string if no load has delivered a video
     * URL.
     */
    private void play() {
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("filepath", filepath);
        startActivity(intent);
    }

    /**
     * Shows the image with displayImageoptions1, then, once the bitmap has loaded, replaces it
     * with a round version from ImageUtils.toRoundBitmap. The start, failure and progress
     * callbacks do nothing, so a failed load leaves the view as the image loader left it.
     */
    private void loadIcon(String imageUrl, final ImageView imageView) {
        LogUtils.e(imageUrl + "-------------------------------");
        imageLoader.displayImage(imageUrl, imageView, displayImageoptions1, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogUtils.e(imageUri + "===========================");
                imageView.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });
    }

    /**
     * Converts dp to pixels, rounding half up: 5 dp at density 3.0 gives 15 + 0.5 = 15.5,
     * truncated to 15; at density 1.5 it gives 7.5 + 0.5 = 8.
     */
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FROM_DETAILS:
                if (resultCode == RESULT_OK) {
                    initData();
                }
                break;
        }
    }

    /**
     * Sends the like state the button already shows, for this postId.
     */
    private void setFav() {
        Params params = new Params(this);
        params.put("postId", postId);
        params.put("status", isFav);
        // Captures the value this request carries, so a rollback restores the state from before
        // this request even if isFav has changed since. For example, a request sending true that
        // fails sets isFav to false and shows the white icon.
        final boolean sent = isFav;
        HTTP_REQUEST.DO_FAV.execute(params, "", new ResponseHandler(this) {
            @Override
            protected void onRequestError() {
                super.onRequestError();
                undoFav(sent);
            }

            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                // A successful change refetches the post so the avatar row and count reflect it;
                // the icon was already set before the request.
                refreshHeadLayout();
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
                undoFav(sent);
            }
        });
    }

    /**
     * Flips the icon and isFav back after a like change that the server did not take. After a
     * later tap they already stand there.
     */
    private void undoFav(boolean sent) {
        isFav = !sent;
        loveBtn.setImageResource(isFav ? R.mipmap.icon_post_detail_dofav_red : R.mipmap.icon_post_detail_dofav_white);
    }

    /**
     * Refetches the detail but redraws only the fav avatar row and the fav count, using the size
     * from the last full load. Error and failure add nothing to the base handler, so the old row
     * stays in place.
     */
    private void refreshHeadLayout() {
        Params params = new Params(this);
        params.put("postId", postId);
        HTTP_REQUEST.POST_DETAIL.execute(params, "", new ResponseHandler(this) {
            @Override
            protected void onRequestError() {
                super.onRequestError();
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
            }

            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                PostDetailBean postDetailBean = JsonUtils.
                        changeGsonTOOneBean(response.toString(), PostDetailBean.class);
                // Same rule as in initData: with fewer users than size all are shown, otherwise
                // the first size.
                favLayout.removeAllViews();
                if (!Validators.isEmpty(postDetailBean.result.getFavUsers())) {
                    if (postDetailBean.result.getFavUsers().size() < size) {
                        for (int j = 0; j < postDetailBean.result.getFavUsers().size(); j++) {
                            ImageView imageView = new ImageView(DetailsActivity.this);
                            loadIcon(postDetailBean.result.getFavUsers().get(j).getHeadImgUrl(), imageView);
                            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(70, 70);
                            vlp.setMargins(calculateDpToPx(5), 0, 0, 0);
                            imageView.setLayoutParams(vlp);
                            favLayout.addView(imageView);
                        }
                    } else {
                        for (int j = 0; j < size; j++) {
                            ImageView imageView = new ImageView(DetailsActivity.this);
                            loadIcon(postDetailBean.result.getFavUsers().get(j).getHeadImgUrl(), imageView);
                            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(70, 70);
                            vlp.setMargins(calculateDpToPx(5), 0, 0, 0);
                            imageView.setLayoutParams(vlp);
                            favLayout.addView(imageView);
                        }
                    }
                }
                favNum.setText(postDetailBean.result.getFavNum() + "喜欢");
            }
        });
    }
}
