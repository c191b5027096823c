/*
 * Binds a list of MasterVO items to list rows. Each row shows a round-cropped head image or a
 * default picture, a badge shown only for masters, the user name, the introduction and a follow
 * button. getView reuses row views through a ViewHolder stored in the view's tag, and gives each
 * button a new MyListener holding that row's index and button. A click first checks isLogin.
 * Without a stored token it opens RegisterActivity. Otherwise it flips the item's follow flag in
 * the shared list, restyles the button and posts the new state through FOLLOW_MASTER.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevo.auntsay.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.entity.MasterVO;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.FontTextView;

import java.util.List;

import org.json.JSONObject;

/**
 * 精选达人适配器
 */
public class FindMasterMasterAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, build request Params and the ResponseHandler, start RegisterActivity
     * and read the stored token.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The caller's list itself is kept, so follow flags written by clicks land in the caller's
     * items. A listener reads whatever item sits at its stored index when the click fires.
     */
    private List<MasterVO> masterVOList;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayImageOptions;
    /**
     * One flag for the whole adapter, not one per row. getView overwrites it with the follow state
     * of each row it binds; MyListener first reloads it from the clicked row, flips it and stores
     * it back in that row.
     */
    private boolean isFollow = true; //用来标识是否关注
    /**
     * Only the listener from the latest getView call is kept here; each button holds its own
     * listener.
     */
    private MyListener myListener = null;

    public FindMasterMasterAdapter (Context context, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, List<MasterVO> masterVOList){
        this.context = context;
        this.imageLoader = imageLoader;
        this.displayImageOptions = displayImageOptions;
        this.masterVOList = masterVOList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called on it directly.
        return masterVOList.size();
    }

    @Override
    public Object getItem(int i) {
        return masterVOList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // A new row is inflated only when no view is offered for recycling; its child lookups are
        // cached once in the tag.
        if (view == null){
            view = layoutInflater.inflate(R.layout.master_item, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.headImg = (ImageView) view.findViewById(R.id.master_item_headimg);
            viewHolder.masterImg = (ImageView) view.findViewById(R.id.master_item_master);
            viewHolder.nickName = (TextView) view.findViewById(R.id.master_item_nickname);
            viewHolder.introduction = (FontTextView) view.findViewById(R.id.master_item_introduction);
            viewHolder.follow = (Button) view.findViewById(R.id.mine_item_master_follow_button);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // For a null or empty URL, any pending load on this recycled ImageView is cancelled first,
        // so a request from the row's earlier item cannot later paint over the default picture.
        if (masterVOList.get(i).getHeadImgUrl() != null && masterVOList.get(i).getHeadImgUrl().length() > 0){
            loadIcon(masterVOList.get(i).getHeadImgUrl(), viewHolder.headImg);
        }else {
            imageLoader.cancelDisplayTask(viewHolder.headImg);
            viewHolder.headImg.setImageResource(R.mipmap.bg_user1);
        }
        if (masterVOList.get(i).isMaster()){  //是否是达人
            viewHolder.masterImg.setVisibility(View.VISIBLE);
        }else {
            // GONE also removes the badge's space from the layout, not just its image.
            viewHolder.masterImg.setVisibility(View.GONE);
        }
        if (masterVOList.get(i).getUserName() != null && masterVOList.get(i).getUserName().length() > 0){
            viewHolder.nickName.setText(masterVOList.get(i).getUserName());
        }else {
            // The name is cleared explicitly so a recycled row does not keep the previous item's
            // name.
            viewHolder.nickName.setText("");
        }
        viewHolder.introduction.setText(masterVOList.get(i).getIntroduce());
        
        // The button always reflects the item's stored flag, so a toggle made by a click survives
        // scrolling and rebinding.
        if (masterVOList.get(i).isFollowMaster()){
            viewHolder.follow.setText("已关注");
            viewHolder.follow.setBackgroundResource(R.drawable.font_bg_yiguanzhu);
            isFollow = true;
        }else {
            isFollow = false;
            viewHolder.follow.setText("关注");
            viewHolder.follow.setBackgroundResource(R.drawable.font_bg);
        }
        // Replacing the listener on every bind keeps a recycled button's click pointed at the row
        // it now shows, not the one it was created for.
        myListener = new MyListener(i, viewHolder.follow);
        viewHolder.follow.setOnClickListener(myListener);
        return view;
    }

    private final class ViewHolder{
        TextView nickName;  //昵称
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
        imageLoader.displayImage(Url, imageView, displayImageOptions, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                // On a null bitmap the view keeps whatever the display options put there.
                if (loadedImage != null) {
                    imageView.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));  //设置圆形图片
                }
            }
        }, new ImageLoadingProgressListener(){
            @Override
            public void onProgressUpdate(String s, View view, int i, int i1) {

            }
        });
    }

    /**
     * button按钮的监听事件
     */
    private class MyListener implements View.OnClickListener{

        /**
         * Position and button are fixed when the listener is created in getView.
         */
        int position;
        Button button;
        public MyListener(int position, Button button){
            this.position = position;
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            // Example: the item is followed, so the flag reads true. The button becomes "关注", the
            // flag turns false, the item stores false, and status false is posted.
            if (isLogin()){
                // The button and the row's flag change before the request is sent. The posted
                // status is the flag's new value: true for follow, false for unfollow.
                isFollow = masterVOList.get(position).isFollowMaster();
                if (isFollow){
                    button.setText("关注");
                    button.setBackgroundResource(R.drawable.font_bg);
                    isFollow = false;
                }else {
                    button.setText("已关注");
                    button.setBackgroundResource(R.drawable.font_bg_yiguanzhu);
                    isFollow = true;
                }
                masterVOList.get(position).setFollowMaster(isFollow);
                Params params = new Params(context);
                params.put("masterUserId", masterVOList.get(position).getUserId());
                params.put("status", isFollow);
                // Each handler override only calls the base class, so the button and item keep
                // their flipped state whatever the server replies.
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
            }else {
                // Without a login, the click opens registration and changes no state.
                Intent intent = new Intent(context, RegisterActivity.class);
                context.startActivity(intent);
            }

        }
    }

    /**
     * 判断是否登录
     * @return true:登录 false:未登录
     */
    public boolean isLogin(){
        // Logged in means the stored "token" property is not empty by Validators.isEmpty; no other
        // check is made.
        String mToken = (String) PreferenceModel.instance(context).getSystemProperties("token", "", TypesEnum.STRING);
        if (!Validators.isEmpty(mToken)){
            return true;
        }
        return false;

    }


}
