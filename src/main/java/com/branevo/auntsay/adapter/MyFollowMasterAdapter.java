/*
 * Binds followed masters, MasterVO items, to rows showing a round head image or a default picture,
 * a master badge, the name, the introduction and a follow toggle. getView reuses rows through a
 * tag-held ViewHolder and attaches a fresh MyListener per bind. A click makes no login check. It
 * reads the current state from the button's text, flips the button and the item's follow flag, and
 * posts the new state through FOLLOW_MASTER.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.branevo.auntsay.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branevo.auntsay.R;
import com.branevo.auntsay.entity.MasterVO;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.view.FontTextView;

import java.util.List;

import org.json.JSONObject;

/**
 * 关注达人适配器
 */
public class MyFollowMasterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private UserInfoVO userVO;
    private List<MasterVO> masterVOList;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayImageOptions;
    /**
     * One flag for the whole adapter, not one per row. getView sets it from each row it binds, and
     * every click first takes it from the tapped row's button, then flips it.
     */
    private boolean isFollow = true; //用来标识是否关注
    private MyListener myListener = null;

    /**
     * The list is kept by reference, so follow changes made by clicks are visible to the caller's
     * items.
     */
    public MyFollowMasterAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, List<MasterVO> masterVOList, UserInfoVO userVO){
        this.context = context;
        this.imageLoader = imageLoader;
        this.displayImageOptions = displayImageOptions;
        this.masterVOList = masterVOList;
        layoutInflater = LayoutInflater.from(context);
        this.userVO = userVO;

    }
    @Override
    public int getCount() {
        return masterVOList.size();
    }

    @Override
    public Object getItem(int i) {
        return masterVOList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // New rows inflate mine_follow_master_item and cache their children in the tag; recycled
        // rows reuse them.
        if (view == null){
            view =layoutInflater.inflate(R.layout.mine_follow_master_item, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.headImg = (ImageView) view.findViewById(R.id.mine_follow_master_headimg);
            viewHolder.masterImg = (ImageView) view.findViewById(R.id.mine_follow_master_add_master);
            viewHolder.nickName = (FontTextView) view.findViewById(R.id.mine_follow_master_nickname);
            viewHolder.introduction = (FontTextView) view.findViewById(R.id.mine_follow_master_introduction);
            viewHolder.follow = (Button) view.findViewById(R.id.mine_follow_master_follow_button);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A null or empty URL cancels any pending load for this recycled view before setting the
        // default image, so an older request cannot overwrite it.
        if (masterVOList.get(i).getHeadImgUrl() != null && masterVOList.get(i).getHeadImgUrl().length() > 0){
            loadIcon(masterVOList.get(i).getHeadImgUrl(), viewHolder.headImg);
        }else {
            imageLoader.cancelDisplayTask(viewHolder.headImg);
            viewHolder.headImg.setImageResource(R.mipmap.bg_user1);
        }
        if (masterVOList.get(i).isMaster()){  //是否是达人
            viewHolder.masterImg.setVisibility(View.VISIBLE);
        }else {
            viewHolder.masterImg.setVisibility(View.GONE);
        }
        // Name and introduction are passed straight to setText with no empty check.
        viewHolder.nickName.setText(masterVOList.get(i).getUserName());
        viewHolder.introduction.setText(masterVOList.get(i).getIntroduce());

        // Button text and background follow the item's stored flag on every bind, so a click's
        // toggle persists after scrolling.
        if (masterVOList.get(i).isFollowMaster()){
            viewHolder.follow.setText("已关注");
            viewHolder.follow.setBackgroundResource(R.drawable.font_bg_yiguanzhu);
            isFollow = true;
        }else {
            isFollow = false;
            viewHolder.follow.setText("关注");
            viewHolder.follow.setBackgroundResource(R.drawable.font_bg);
        }
        // A new listener per bind ties the recycled button to its current position.
        myListener = new MyListener(i, viewHolder.follow);
        viewHolder.follow.setOnClickListener(myListener);

        return view;
    }


    private final class ViewHolder{
        FontTextView nickName;  //昵称
        ImageView headImg; //头像
        ImageView masterImg;  //达人自带的标签
        Button follow;  //是否关注
        FontTextView introduction;   //简介
    }

    /**
     * 加载达人图片
     */
    private void loadIcon(final String Url, final ImageView imageView){
        LogUtils.e(Url + "-------------------------------");
        // Skips the load entirely when no view is given.
        if (imageView != null) {
            imageLoader.displayImage(Url, imageView, displayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                    // The loaded bitmap is replaced by its round version; a null bitmap leaves the
                    // view as the display options set it.
                    if (loadedImage != null) {
                        imageView.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));  //设置圆形图片
                    }
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int i, int i1) {

                }
            });
        }
    }

    /**
     * button按钮的监听事件
     */
    private class MyListener implements View.OnClickListener{

        int position;
        Button button;
        public MyListener(int position, Button button){
            this.position = position;
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            // No login check is made here. The button, the shared flag and the row's item flip
            // first, then the flag's new value is posted as status.
            isFollow = "已关注".equals(button.getText().toString());
            if (isFollow){
                button.setText("关注");
                button.setBackgroundResource(R.drawable.font_bg);
                isFollow = false;
            }else {
                button.setText("已关注");
                isFollow = true;
                button.setBackgroundResource(R.drawable.font_bg_yiguanzhu);
            }
            // Writing the flag into the item keeps later getView calls consistent with the button.
            masterVOList.get(position).setFollowMaster(isFollow);
            Params params = new Params(context);
            params.put("masterUserId", masterVOList.get(position).getUserId());
            params.put("status", isFollow);
            // Every handler override only calls the base class; the flipped button and item stay
            // as set whatever the outcome.
            HTTP_REQUEST.FOLLOW_MASTER.execute(params, "", new ResponseHandler(context){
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

                }
            });
        }
    }

}
