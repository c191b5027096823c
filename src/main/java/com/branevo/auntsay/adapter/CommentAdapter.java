/*
 * Binds CommentVO items to comment_item rows. Each row shows the comment text, a round avatar, the
 * nickname, a row of colored skin-type boxes, a master badge, a half-step star rating and the
 * creation date. getView reuses recycled rows through a ViewHolder kept in the tag, and it
 * rebuilds the skin boxes every time because their number varies. The font loaded in the
 * constructor is shared by every skin box, and calculateDpToPx turns the box margins into pixels
 * for the device's density.
 */
package com.branevo.auntsay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.branevo.auntsay.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branevo.auntsay.R;
import com.branevo.auntsay.entity.CommentVO;
import com.branevo.auntsay.enums.SkinTypeEnum;
import com.branevo.auntsay.utils.DateUtils;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.FontTextView;

import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<CommentVO> itemList;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayImageoptions;
    //肤质框体字体
    Typeface typeface;

    public CommentAdapter(Context context, List<CommentVO> itemList,
                          ImageLoader imageLoader, DisplayImageOptions displayImageoptions) {
        this.context = context;
        this.itemList = itemList;
        this.imageLoader = imageLoader;
        this.displayImageoptions = displayImageoptions;
        // Typeface.createFromAsset throws if the font file is not in the app's assets, so the
        // adapter cannot be built without it.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/hyqihei_40s.ttf");

    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder holder;
        // Every comment is expected to carry user info; getUserInfo() is dereferenced several
        // times below without a check.
        CommentVO commentVO = itemList.get(position);
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
            holder = new ViewHolder();
            holder.content = (FontTextView) view.findViewById(R.id.comment_item_content);
            holder.headImg = (ImageView) view.findViewById(R.id.comment_head_img);
            holder.creationTime = (FontTextView) view.findViewById(R.id.comment_item_creationtime);
            holder.recommendationStar = (RatingBar) view.findViewById(R.id.product_info_ratingbar);
            holder.skinLayout = (LinearLayout) view.findViewById(R.id.comment_skin_layout);
            holder.userNick = (FontTextView) view.findViewById(R.id.comment_name_tv);
            holder.master = (ImageView) view.findViewById(R.id.comment_master);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.content.setText(commentVO.getContent());
        loadIcon(holder.headImg, commentVO.getUserInfo().getHeadImgUrl());
        holder.userNick.setText(commentVO.getUserInfo().getNickName());

        //设置 肤质框架
        if (Validators.isEmpty(commentVO.getUserInfo().getSkinType()) || commentVO.getUserInfo().getSkinType().size() > 4) {
            // A recycled row still holds the boxes from its last item, so they are cleared before
            // new ones are added.
            holder.skinLayout.removeAllViews();
            for (int i = 0; i < 4; i++) {
                TextView textView = new TextView(context);
                textView.setTypeface(typeface);
                textView.setBackgroundResource(R.drawable.skin_bg);
                textView.setTextSize(10);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                // The cast needs skin_bg to be a shape drawable. Backgrounds loaded from one
                // resource share their state, so mutate() lets each box keep its own color.
                GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
                //设置色值
                myGrad.setColor(SkinTypeEnum.QITA.getSkinColorWithType());

                if (i == 0) {
                    textView.setText("暂");
                } else if (i == 1) {
                    textView.setText("无");
                } else if (i == 2) {
                    textView.setText("肤");
                } else if (i == 3) {
                    textView.setText("质");
                }

                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);


                // The first box is pushed 5dp from the start. Each later box gets a -3dp left
                // margin so that it overlaps its neighbour slightly.
                if (i == 0) {
                    vlp.setMargins(calculateDpToPx(5), 0, 0, 0);

                } else {
                    vlp.setMargins(calculateDpToPx(-3), 0, 0, 0);
                }
                holder.skinLayout.addView(textView, vlp);
            }
        } else {
            holder.skinLayout.removeAllViews();
            for (int i = 0; i < commentVO.getUserInfo().getSkinType().size(); i++) {
                TextView textView = new TextView(context);
                textView.setTypeface(typeface);
                textView.setBackgroundResource(R.drawable.skin_bg);
                textView.setTextSize(10);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                // Each skin string must match a SkinTypeEnum constant name exactly, since
                // Enum.valueOf throws IllegalArgumentException for any other value.
                textView.setText(SkinTypeEnum.valueOf(commentVO.getUserInfo().getSkinType().get(i)).toString1());
                GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
                myGrad.setColor(SkinTypeEnum.valueOf(commentVO.getUserInfo().getSkinType().get(i)).getSkinColorWithType());
                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    vlp.setMargins(calculateDpToPx(5), 0, 0, 0);
                } else {
                    vlp.setMargins(calculateDpToPx(-3), 0, 0, 0);
                }
                holder.skinLayout.addView(textView, vlp);
            }
        }


        // Visibility is set in both branches so a recycled row never keeps the badge from an
        // earlier item.
        if (commentVO.getUserInfo().isMaster()) {
            holder.master.setVisibility(View.VISIBLE);
        } else {
            holder.master.setVisibility(View.GONE);
        }
        // With a half step, a value such as 3.7 shows as 3.5 stars.
        holder.recommendationStar.setStepSize(0.5f);
        holder.recommendationStar.setRating((float) commentVO.getRecommendationStar());
        holder.creationTime.setText(DateUtils.date2StringByDay(commentVO.getCreationTime()));
        return view;
    }

    //加载头像
    private void loadIcon(final ImageView img, String imageUrl) {
        LogUtils.e(imageUrl + "-------------------------------");

        imageLoader.displayImage(imageUrl, img, displayImageoptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                img.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });
    }

    //根据手机的分辨率从 dp 的单位 转成为 px(像素)
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }

    /**
     * Fields are filled once when a row is inflated and are then reused for every item bound to
     * that row.
     */
    class ViewHolder {
        //评论的内容
        private FontTextView content;
        //评论人的头像
        private ImageView headImg;
        //评论人的昵称
        private FontTextView userNick;
        //显示肤质框
        private LinearLayout skinLayout;
        //评论时间
        private FontTextView creationTime;
        //推荐度
        private RatingBar recommendationStar;
        //显示达人
        private ImageView master;
    }
}
