/*
 * Binds recommended posts into list rows and handles each row's like button. getView reuses row
 * views through ViewHolder, rebuilds the label tabs and liker avatars from the PostVO, and
 * attaches a MyListener that carries that row's like state. A tap first flips the state in both
 * the row and the list entry. setFav then sends the new state to the server: a success adds or
 * removes the current user's avatar through refreshHeadLayout, while an error or failure calls
 * undoFav to roll the entry back and redraw. Without a login token, a tap opens the registration
 * screen instead.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevo.auntsay.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.entity.PostVO;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.entity.UserVO;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.AdapterLayout;
import com.branevo.auntsay.view.FontTextView;

import java.util.List;

import org.json.JSONObject;

public class PostRecommendListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<PostVO> list;
    private Context context;
    /**
     * A single holder field serves every bind; getView resets and refills it on each call, so it
     * only describes the row being bound at that moment.
     */
    private ViewHolder viewHolder ;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayImageoptions;
    protected DisplayImageOptions displayImageoptions1;
    /**
     * Overwritten with each bound row's id, so it holds the id of the last row drawn; each
     * MyListener keeps its own id for its request.
     */
    private long postId;
    private int headSize ;
    private int labelSize;
    /**
     * Like state of the row being bound, copied from the post and passed into that row's
     * MyListener; later taps change the listener's copy, not this field.
     */
    private boolean isFav=true;
    private MyListener myListener=null;
    private PostVO postVO =new PostVO();
    /**
     * Static, so all adapter instances share it. getUserVO refreshes it from the last logged-in
     * user and getUser builds a UserVO from it, so getUser depends on getUserVO having run first.
     */
    private static volatile UserInfoVO userVO;


    /**
     * The list is kept by reference, so like counts, like states and liker lists changed here land
     * in the caller's PostVO objects. The given options are used for banner images; avatars use
     * the second option set built below.
     */
    public PostRecommendListAdapter(Context context,List<PostVO> list,ImageLoader imageLoader,DisplayImageOptions displayImageoptions){
        this.layoutInflater=LayoutInflater.from(context);
        this.context = context;
        this.list=list;
        this.imageLoader=imageLoader;
        this.displayImageoptions=displayImageoptions;

        // Avatar options: the same placeholder shows while loading, for an empty URL and on
        // failure, and images are cached in memory and on disk as RGB_565 bitmaps.
        displayImageoptions1 = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.bg_user1)
                .showImageForEmptyUri(R.mipmap.bg_user1)
                .showImageOnFail(R.mipmap.bg_user1)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot in the list rather than a post.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cleared first so the previous row's holder is not carried into this bind; the branch
        // below sets it either from a fresh inflate or from the recycled view's tag.
        viewHolder=null;
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.hot_list_item, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (FontTextView)convertView.findViewById(R.id.hot_list_item_title);
            viewHolder.bannerImageView = (ImageView)convertView.findViewById(R.id.hot_list_banner_img);
            viewHolder.playerImageView = (ImageView)convertView.findViewById(R.id.hot_list_btn_player);
            viewHolder.timeView = (FontTextView)convertView.findViewById(R.id.hot_list_time_tv);
            viewHolder.headImageView = (ImageView)convertView.findViewById(R.id.hot_list_headimg);
            viewHolder.masterImageView = (ImageView)convertView.findViewById(R.id.hot_list_master_img);
            viewHolder.nicknameView = (FontTextView)convertView.findViewById(R.id.hot_list_nickname_img);
            viewHolder.favusersLayout=(AdapterLayout)convertView.findViewById(R.id.hot_list_favusers_layout);
            viewHolder.readnumView = (FontTextView)convertView.findViewById(R.id.hot_list_readnum_img);
            viewHolder.labelLayout = (AdapterLayout)convertView.findViewById(R.id.hot_list_label_layout);
            viewHolder.loveButton = (ImageView)convertView.findViewById(R.id.hot_list_love_btn);
            viewHolder.loveNum = (FontTextView)convertView.findViewById(R.id.hot_list_love_num);
            viewHolder.lovelayout=(LinearLayout)convertView.findViewById(R.id.love_layout);
            viewHolder.commentlayout=(LinearLayout)convertView.findViewById(R.id.comment_layout);
            viewHolder.commentNum = (FontTextView)convertView.findViewById(R.id.hot_list_comment_num);
            viewHolder.sharelayout=(LinearLayout)convertView.findViewById(R.id.hot_list_share_layout);
            viewHolder.layerLayout=(ImageView)convertView.findViewById(R.id.layer);
            viewHolder.videoLayout=(RelativeLayout)convertView.findViewById(R.id.video_layout);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A recycled row still holds the tabs and avatars of the post it showed before, so both
        // containers are emptied before they are filled again.
        viewHolder.labelLayout.removeAllViews();
        viewHolder.favusersLayout.removeAllViews();
        // Marks whose likers the row shows, so a late like answer leaves a recycled row alone.
        viewHolder.favusersLayout.setTag(list.get(position).getFavUsers());
        postId = list.get(position).getPostId();

        // Reset on every bind, so each row's overlay is visible at 10% opacity whatever a recycled
        // view held before.
        viewHolder.layerLayout.setAlpha(0.1f);
        viewHolder.layerLayout.setVisibility(View.VISIBLE);

        //加入标签
        if (!Validators.isEmpty(list.get(position).getLabels())) {
            // Each label becomes its own inflated tab with a 5dp left gap, added in list order.
            for (int i = 0; i < list.get(position).getLabels().size(); i++) {
                LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.label_tab_item, null);
                tabLayout.setBackgroundResource(R.drawable.font_bg);
                TextView tabName = (TextView) tabLayout.findViewById(R.id.label_tab_tv);
                tabName.setText(list.get(position).getLabels().get(i));
                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                vlp.setMargins(calculateDpToPx(5),0, 0, 0);
                viewHolder.labelLayout.addView(tabLayout,vlp);
            }
        }

        if (!Validators.isEmpty(list.get(position).getFavUsers())) {
            // Avatars are added in the same order as the liker list, and refreshHeadLayout relies
            // on this when it removes the child at the current user's list index. Each avatar is
            // 60 by 60 pixels, not dp, while the gap is converted from 5dp.
            for (int i = 0; i < list.get(position).getFavUsers().size(); i++) {
                ImageView imageView=new ImageView(context);
                loadIcon(list.get(position).getFavUsers().get(i).getHeadImgUrl(),imageView);
                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(60, 60);
                vlp.setMargins(calculateDpToPx(5), 0, 0, 0);
                imageView.setLayoutParams(vlp);
                viewHolder.favusersLayout.addView(imageView);
            }
        }

        // The stored state picks the filled or empty heart, so a recycled row always shows this
        // post's state.
        isFav=list.get(position).isDoFav();
        if (list.get(position).isDoFav()) {
            viewHolder.loveButton.setImageResource(R.mipmap.icon_love_full);
        } else {
            viewHolder.loveButton.setImageResource(R.mipmap.icon_love);
        }
        // A new listener is created on every bind with this row's button, count view, liker layout
        // and liker list, so a recycled row never acts for the post it showed earlier.
        myListener=new MyListener(position,viewHolder.loveButton,list.get(position).getFavNum(),viewHolder.loveNum,isFav,viewHolder.favusersLayout,list.get(position).getFavUsers(),list.get(position).getPostId());
        viewHolder.titleView.setText(list.get(position).getTitle());
        imageLoader.displayImage(list.get(position).getBannerImgUrl(),viewHolder.bannerImageView,displayImageoptions);
        // Type 1 hides the video block; any other type shows it with the player icon and the video
        // time as plain text.
        if(list.get(position).getType() == 1){
            viewHolder.videoLayout.setVisibility(View.GONE);
        }else{
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.playerImageView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(list.get(position).getVideoTime()+"");
            viewHolder.videoLayout.setVisibility(View.VISIBLE);
        }

        // A post without an author loads no avatar, hides the master badge and shows no nickname.
        if(list.get(position).getAuthor()!=null){
            loadIcon(list.get(position).getAuthor().getHeadImgUrl(),viewHolder.headImageView);
        }
        if(list.get(position).getAuthor()!=null && list.get(position).getAuthor().getMaster()){
            viewHolder.masterImageView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.masterImageView.setVisibility(View.GONE);
        }
        viewHolder.nicknameView.setText(list.get(position).getAuthor()!=null ? list.get(position).getAuthor().getNickname() : "");

        // Counts above 10000 are shown as the count divided by 10000 with 万 appended; 10000 itself
        // and anything below it are shown in full.
        if(list.get(position).getReadNum()>10000){
            viewHolder.readnumView.setText((list.get(position).getReadNum()/10000)+"万");
        }else{
            viewHolder.readnumView.setText(list.get(position).getReadNum() + "");
        }

        viewHolder.loveNum.setText(list.get(position).getFavNum() +"");
        viewHolder.commentNum.setText(list.get(position).getCommentNum()+"");

        viewHolder.lovelayout.setOnClickListener(myListener);
        viewHolder.sharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }
    /**
     * Loads an avatar with the placeholder options, then replaces it with a round copy of the
     * bitmap once the image arrives. The ImageView is captured, so the round image goes on the
     * same view the load started on.
     */
    private void loadIcon(String url, final ImageView imageView){
        LogUtils.e(url+"-------------------------------");
        imageLoader.displayImage(url, imageView, displayImageoptions1, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        LogUtils.e(imageUri+"===========================");


                        // An empty URL completes with no bitmap and leaves the placeholder.
                        if (loadedImage != null) {
                            imageView.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
                        }

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current,
                                                 int total) {
                    }
                });
    }
    /**
     * Caches a row's child views in the row's tag, so getView looks them up only once per inflated
     * row.
     */
    private final class ViewHolder{
        FontTextView titleView;
        ImageView bannerImageView;
        FontTextView nicknameView;
        FontTextView readnumView;
        FontTextView commentNum;
        ImageView headImageView;
        ImageView masterImageView;
        ImageView loveButton;
        FontTextView loveNum;
        ImageView playerImageView;
        FontTextView timeView;
        AdapterLayout labelLayout;
        AdapterLayout favusersLayout;
        LinearLayout lovelayout;
        LinearLayout commentlayout;
        LinearLayout sharelayout;
        ImageView layerLayout;
        RelativeLayout videoLayout;
    }
    /**
     * Click handler for one row's like area. Its fields hold that row's state at bind time; num
     * and isDoFav then change with each tap, and mPosition is used to index the adapter's list
     * each time it is needed.
     */
    private class MyListener implements View.OnClickListener{
        int mPosition;
        ImageView button;
        int num;
        FontTextView numView;
        boolean isDoFav;
        AdapterLayout favLayout;
        List<UserVO> favlist;
        long id;
        /**
         * Sets only the position and button, and points the shared postVO field at that post; the
         * count, state, views and id keep their defaults.
         */
        public MyListener(int inPosition,ImageView inButton){
            mPosition= inPosition;
            button=inButton;
            postVO = list.get(inPosition);
        }

        public MyListener(int inPosition,ImageView inButton,int inNum,FontTextView inText,boolean inIsDoFav,AdapterLayout favLayout,List<UserVO> favlist,long id){
            mPosition= inPosition;
            button=inButton;
            num=inNum;
            numView=inText;
            isDoFav=inIsDoFav;
            this.favLayout=favLayout;
            this.favlist=favlist;
            this.id=id;
        }

        @Override
        public void onClick(View v) {
            // Without a login token, the tap changes nothing and opens the registration screen.
            if(isLogin()){
                // The change shows at once: the heart, the count and the list entry all flip
                // before the server answers, and setFav's callbacks roll them back if the server
                // refuses. Example: a count of 5, not liked, becomes 6, liked.
                if (isDoFav) {
                    button.setImageResource(R.mipmap.icon_love);
                    num --;
                    numView.setText(num+"");
                    isDoFav=false;
                    list.get(mPosition).setDoFav(isDoFav);
                    list.get(mPosition).setFavNum(num);
                    setFav();
                } else {
                    button.setImageResource(R.mipmap.icon_love_full);
                    num ++;
                    numView.setText(num+"");
                    isDoFav=true;
                    list.get(mPosition).setDoFav(isDoFav);
                    list.get(mPosition).setFavNum(num);
                    setFav();
                }
            }else{
                Intent intent=new Intent(context, RegisterActivity.class);
                context.startActivity(intent);
            }

        }
        /**
         * Sends postId and the new state. sent and post are fixed here, so the callbacks act on
         * this request's state and this post even after further taps or after the row is recycled.
         */
        private void setFav() {
            Params params = new Params(context);
            params.put("postId", id);
            params.put("status", isDoFav);
            final boolean sent = isDoFav;
            final PostVO post = list.get(mPosition);
            HTTP_REQUEST.DO_FAV.execute(params, "", new ResponseHandler(context) {
                @Override
                protected void onRequestError() {
                    super.onRequestError();
                    undoFav(post, sent);
                }
                @Override
                public void onRequestSuccess(JSONObject response) {
                    super.onRequestSuccess(response);
                    // Uses the state this request sent, so each answer adds or removes the
                    // avatar once even when the user taps again before it arrives.
                    refreshHeadLayout(favLayout, sent, favlist);
                }
                @Override
                protected void onRequestFailure(JSONObject response) {
                    super.onRequestFailure(response);
                    undoFav(post, sent);
                }
            });
        }

        /**
         * Takes back the like change that the server did not take, unless a later tap has changed
         * it again. The rows are drawn again from the list.
         */
        private void undoFav(PostVO post, boolean sent) {
            // Rolls back only when the entry still holds the sent state; if a later tap already
            // flipped it, that tap's own request decides. Example: sending true moved the count
            // from 5 to 6, so a failure sets it to 6 - 1 = 5 and the state to false.
            if (post.isDoFav() == sent) {
                isDoFav = !sent;
                num = post.getFavNum() + (sent ? -1 : 1);
                post.setDoFav(isDoFav);
                post.setFavNum(num);
                // Redrawing rebuilds each visible row from the list, so the heart and count follow
                // the restored entry.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * dp值转像素值
     * @param padding_in_dp
     * @return
     */
    private int calculateDpToPx(int padding_in_dp) {
        // Rounds to the nearest pixel: at density 1.5, 5dp gives 7.5 + 0.5 = 8; at density 2, it
        // gives 10.5, which truncates to 10.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }
    /**
     * 是否登录
     * @return
     */
    public boolean isLogin(){
        // A missing token is read as the default empty string, so a missing token and an empty one
        // both count as logged out.
        String value = (String) PreferenceModel.instance(context).getSystemProperties("token", "", TypesEnum.STRING);
        if(Validators.isEmpty(value)){
            return false;
        }
        return true;
    }
    /**
     * 更新点赞用户列表
     *
     * @param views
     */
    private void refreshHeadLayout(AdapterLayout views, boolean isFav, List<UserVO> favUserIdList) {
        // A row recycled for another post keeps its avatars; only the list changes.
        boolean shown = views.getTag() == favUserIdList;
        // Removal finds the first liker whose id matches the current user and drops the view at
        // the same index, which lines up because getView adds avatars in list order. With no
        // match, nothing changes.
        if (!isFav) {
            for (int i = 0; i < favUserIdList.size(); i++) {
                if (favUserIdList.get(i).getUserId() == getUserVO().getUserId()) {
                    if (shown) {
                        views.removeViewAt(i);
                    }
                    favUserIdList.remove(i);
                    break;
                }
            }
        } else {
            // Adding builds the current user's round avatar and puts it first, matching the entry
            // inserted at the front of the list. The list is always updated; the view only while
            // the row still shows this list.
            ImageView imageView=new ImageView(context);
            loadIcon(getUserVO().getHeadImgUrl(), imageView);
            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(60, 60);
            vlp.setMargins(calculateDpToPx(5), 0, 0, 0);
            imageView.setLayoutParams(vlp);
            if (shown) {
                views.addView(imageView, 0);
            }
            favUserIdList.add(0, getUser());
        }
    }
    /**
     * 获取单例模式的用户详情用于点赞功能
     *
     * @return
     */
    public UserInfoVO getUserVO() {
            // Reads the last logged-in user on every call rather than reusing the stored one, and
            // saves it in the shared static field.
            userVO = ApplicationConfigHelper.getLastLoginedUserInfo(context);
        return userVO;
    }
    public UserVO getUser(){
        // Copies the shared user into a UserVO for the liker list; it reads userVO as last set by
        // getUserVO, which refreshHeadLayout calls just before this.
        return new UserVO(userVO.getUserId(), userVO.getNickname(), userVO.getPhone(), userVO.getGender(), userVO.getAge(), userVO.getHeadImgUrl(), userVO.getBrandIdList(), userVO.isMaster());
    }
}
