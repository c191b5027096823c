/*
 * Shows the signed-in user's profile (nickname, phone, gender, age, avatar, brands) and lets each
 * item be edited. onCreate injects the views, then initView loads the user through showUserInfo
 * and builds the dialogs, and initListener wires each row to a dialog or a child activity.
 * initListener must run after initView, because it configures picDialog, which initView creates.
 * Results return through onActivityResult: album picks and camera shots go to startPhotoZoom, and
 * the crop result is shown, then uploaded after an upload token is fetched, and the returned key
 * is saved to the server. Nickname and avatar edits wait in userName and imageUrl and are merged
 * into userVO only when leaving through the title-bar back arrow or onBackPress, both of which
 * persist it and hand it to BaseFragment.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.branevo.auntsay.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.activity.item.BrandActivity;
import com.branevo.auntsay.bean.ModifyInfoGsonBean;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.dialog.ChangeBirthDialog;
import com.branevo.auntsay.dialog.MaleDialog;
import com.branevo.auntsay.dialog.PicDialog;
import com.branevo.auntsay.dialog.ProgressBarDialog;
import com.branevo.auntsay.dialog.SkinDialog;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.interfaces.Callback;
import com.branevo.auntsay.utils.DateUtils;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.QiniuUploadUitls;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.TitleBarView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人资料
 */
public class MineInfoActivity extends BaseActivity {
    @ViewInject(R.id.mine_info_titlebar)
    private TitleBarView titlebar;
    @ViewInject(R.id.mine_head_img)
    private ImageView mineHeadImg;
    @ViewInject(R.id.nickname_layout)
    private PercentRelativeLayout nicknameLayout;
    @ViewInject(R.id.head_layout)
    private PercentRelativeLayout headLayout;

    @ViewInject(R.id.mine_info_name)
    private TextView nickName;
    @ViewInject(R.id.mine_phone_tv)
    private FontTextView minePhone;
    @ViewInject(R.id.mine_gender_tv)
    private FontTextView mineGender;//性别
    @ViewInject(R.id.mine_info_sex_layout)
    private PercentRelativeLayout sexLayout;//性别修改

    @ViewInject(R.id.mine_info_age_layout)
    private PercentRelativeLayout ageLayout;
    @ViewInject(R.id.mine_age_tv)
    private FontTextView mineAge;//年龄

    @ViewInject(R.id.brand_layout)
    private PercentRelativeLayout brandLayout;
    @ViewInject(R.id.mine_brand_tv)
    private FontTextView brandTv;

    @ViewInject(R.id.skin_layout)
    private PercentRelativeLayout skinLayout;

    /**
     * Set in showUserInfo and shared with the dialogs. The birthday flow changes its age directly.
     * Nickname and avatar changes reach it only on leaving.
     */
    private UserInfoVO userVO;
    /**
     * Set in showUserInfo. The camera writes the full photo to this file, and the
     * CAMERA_REQUEST_CODE branch reads it back from here.
     */
    private String picturePath;//拍照图片路径
    /**
     * Set in showUserInfo. It is passed to ImageUtils.setImageToView with the crop result and is
     * then the local file that gets uploaded.
     */
    private String headPicPath;//头像路径
    private PicDialog picDialog;
    private ProgressBarDialog progressBarDialog;
    private SkinDialog skinDialog;
    /**
     * Filled in initView with the two gender labels and handed to MaleDialog.
     */
    private List<String> malelist = new ArrayList<>();

    /**
     * Upload token taken from the "result" field of the token response and passed to the uploader.
     */
    private String qiniuToken;
    private QiniuUploadUitls qiniuUploadUitls;
    /**
     * File key returned by a successful upload, sent to the server as "head_image_url".
     */
    private String headImageUrl;
    /**
     * Server's headImgUrl after the avatar change is accepted. It is copied into userVO on leaving
     * only when non-empty.
     */
    private String imageUrl;
    /**
     * The codes are distinct so onActivityResult can tell the flows apart: 0 and 3 are album
     * picks, 1 is the camera, 2 is the crop, 4 is the nickname editor and 5 is the brand picker.
     */
    private static final int NAME_REQUEST_CODE=4;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int SELECT_PIC_KITKAT = 3;
    private static final int BRAND_REQUEST_CODE=5;
    //生日
    private ChangeBirthDialog changeBirthDialog;
    /**
     * Computed by the birthday dialog callback. It is shown and stored in userVO only after the
     * server accepts the birthday.
     */
    private int age;
    //性别
    private MaleDialog maleDialog;
    //肤质
    private int skintype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        ViewUtils.inject(this);
        // initView must come first: it creates picDialog, and initListener calls
        // setTakePhotoListener and setChooseAlbumListener on it.
        initView();
        initListener();
    }

    private void initView() {
        titlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titlebar.setTitleLeftIco(R.mipmap.button_back);
        titlebar.setTitleText("个人资料");

        // The back arrow does the same work as onBackPress, so changes made on this screen are
        // saved whichever way the user leaves.
        titlebar.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userName stays null until ModifyNameActivity returns a name, so an untouched
                // nickname is left as it is.
                if (!Validators.isEmpty(userName)) {
                    userVO.setNickname(userName);
                }
                if (!Validators.isEmpty(imageUrl)) {
                    userVO.setHeadImgUrl(imageUrl);
                }
                ApplicationConfigHelper.setLastLoginUserInfo(MineInfoActivity.this, userVO);
                BaseFragment.setUserVO(userVO);
                MineInfoActivity.this.finish();
            }
        });
        // Runs before the dialogs are built, so userVO and the photo paths already exist when
        // MaleDialog receives userVO and the photo listeners later use the paths.
        showUserInfo();
        picDialog = new PicDialog(MineInfoActivity.this, R.style.Theme_Dialog_From_Bottom);
        // One progress dialog is shared by every network call below, and each response handler
        // dismisses it.
        progressBarDialog = new ProgressBarDialog(MineInfoActivity.this, R.style.Theme_Dialog_From_Bottom,"正在加载中....");
        //性别选项
        malelist.add("男");
        malelist.add("女");
        //生日
        changeBirthDialog = new ChangeBirthDialog(this, new Callback() {
            @Override
            public void callback(Object... params) {
                // Used only to read today's day of the month for the age adjustment.
                Calendar calendar = Calendar.getInstance();
                int yearNow = DateUtils.getYear();
                int monthNow = DateUtils.getMonth();

                // The dialog must pass year, month and day as Integer values in that order; any
                // other type fails the cast.
                int yearBirth = (Integer) params[0];
                int monthBirth = (Integer) params[1];
                int dayBirth = (Integer) params[2];

                Date date = DateUtils.getDate(yearBirth, monthBirth, dayBirth);
                // This day-formatted string is the only value sent to the server. The age itself
                // is computed here and never sent.
                final String dateString = DateUtils.date2StringByDay(date);

                //年龄
                age = yearNow - yearBirth;
                // Subtracts a year when this year's birthday is still ahead. For example, with a
                // birth month of 8, a birth day of 20, today in month 8 and today's day of the
                // month 10, age becomes yearNow - yearBirth - 1. This is correct only if
                // DateUtils.getMonth and the dialog number months the same way.
                if (monthNow <= monthBirth) {
                    if (monthNow == monthBirth) {
                        //monthNow==monthBirth
                        if (calendar.get(Calendar.DAY_OF_MONTH) < dayBirth) {
                            age--;
                        }
                    } else {
                        //monthNow<monthBirth
                        age--;
                    }
                }
                // Only the birthday field goes in the modify request, so the other profile fields
                // are not touched by this call.
                Params params1=new Params(MineInfoActivity.this);
                params1.put("birthday", dateString);
                HTTP_REQUEST.MODIFY_USER_URL.execute(params1, "", new ResponseHandler(MineInfoActivity.this) {
                    @Override
                    protected void onRequestError() {
                        super.onRequestError();
                        progressBarDialog.dismiss();
                        ToastUtils.displayTextShort(MineInfoActivity.this, "服务器出错,请联系管理员");

                    }

                    @Override
                    protected void onRequestFailure(JSONObject response) {
                        super.onRequestFailure(response);
                        progressBarDialog.dismiss();
                        ToastUtils.displayTextShort(MineInfoActivity.this, "修改失败,请重新操作");

                    }

                    @Override
                    public void onRequestSuccess(JSONObject response) {
                        super.onRequestSuccess(response);
                        // The new age reaches the screen and userVO only on success. On error or
                        // failure the age field has already changed, but nothing visible has.
                        mineAge.setText(age + "");
                        userVO.setAge(age);
                        progressBarDialog.dismiss();
                    }
                });

            }
        });

        //性别
        maleDialog = new MaleDialog(MineInfoActivity.this, R.style.Theme_Dialog_From_Bottom, malelist, mineGender, userVO);
    }

    private void initListener() {
        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The age row opens the birthday picker. Its callback does the computation and the
                // server update.
                changeBirthDialog.show();
            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MaleDialog received mineGender and userVO, so the gender is changed inside the
                // dialog, not here.
                maleDialog.show();
            }
        });

        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera/album chooser. Both of its choices end in startPhotoZoom.
                picDialog.show();
            }
        });
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MineInfoActivity.this,ModifyNameActivity.class);
                // ModifyNameActivity is expected to return the new name in the "nickName" extra
                // with RESULT_OK.
                startActivityForResult(intent,NAME_REQUEST_CODE);
            }
        });
        picDialog.setTakePhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_OUTPUT makes the camera write the photo to the picturePath file. The
                // result branch therefore reads that file, not the returned intent.
                picDialog.dismiss();
                // 激活相机
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 存储照片文件
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
            }
        });
        picDialog.setChooseAlbumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                /*****兼容4.4版本*****/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //判断当前手机版本号
                    startActivityForResult(intent, SELECT_PIC_KITKAT);
                } else {
                    startActivityForResult(intent, IMAGE_REQUEST_CODE);
                }
            }
        });

        brandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MineInfoActivity.this,BrandActivity.class);
                // BrandActivity is expected to return a HashSet of names under "brandSet".
                startActivityForResult(intent,BRAND_REQUEST_CODE);
            }
        });
    }

    /**
     * Holds the nickname returned by ModifyNameActivity. It is null until then and is merged into
     * userVO on leaving.
     */
    private String userName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 结果码不等于0 说明操作未取消
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE://碎片相册回来执行的功能
                    // startPhotoZoom logs and returns when getData() is null, so no crop starts.
                    startPhotoZoom(data.getData());
                    break;
                case SELECT_PIC_KITKAT://4.4以上相册调用
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:// 调用相机拍照
                    // The camera app already wrote the photo to picturePath, so its file URI is
                    // cropped directly.
                    File tempFile = new File(picturePath);
                    startPhotoZoom(Uri.fromFile(tempFile));
                    break;
                case RESULT_REQUEST_CODE:
                    // The crop was started with return-data set to true, so this intent carries
                    // the cropped image.
                    if (data != null) {
                        // Shows the cropped avatar. headPicPath is then the file used for the
                        // upload below.
                        ImageUtils.setImageToView(data, mineHeadImg,headPicPath);
                        Params params = new Params(this);
                        progressBarDialog.show();
                        // Step one of three: fetch an upload token, passing "/qingmei" as the
                        // second argument.
                        HTTP_REQUEST.GET_UPLOAD_TOKEN_URL.execute(params,"/qingmei",new ResponseHandler(this){
                            @Override
                            public void onRequestSuccess(JSONObject response) {
                                Log.d("response", "upload token response received");
                                // optString returns an empty string when "result" is missing, so
                                // the upload still runs, with an empty token.
                                qiniuToken = response.optString("result");
                                LogUtils.e("qiniuToken received");

                                    // Step two: upload the local avatar file with the token. The
                                    // listener below reports success, progress or error.
                                    QiniuUploadUitls.getInstance().uploadImage(headPicPath,qiniuToken,new QiniuUploadUitls.QiniuUploadUitlsListener() {
                                        @Override
                                        public void onSucess(String fileKey) {
                                            LogUtils.e("fileKey========================" + fileKey);
                                            progressBarDialog.dismiss();
                                            headImageUrl=fileKey;
                                            Params param=new Params(MineInfoActivity.this);
                                            // Step three: store the uploaded file's key as the
                                            // user's head image on the server.
                                            param.put("head_image_url",headImageUrl);
                                            HTTP_REQUEST.MODIFY_USER_URL.execute(param, "", new ResponseHandler(MineInfoActivity.this) {
                                                @Override
                                                public void onRequestSuccess(JSONObject response) {
                                                    progressBarDialog.dismiss();
                                                    ModifyInfoGsonBean modifyInfoGsonBean= JsonUtils.changeGsonTOOneBean(response.toString(), ModifyInfoGsonBean.class);
                                                    // The server's returned headImgUrl is kept in
                                                    // imageUrl and applied to userVO only when the
                                                    // screen is left.
                                                    imageUrl=modifyInfoGsonBean.result.headImgUrl;

                                                }

                                                @Override
                                                protected void onRequestFailure(JSONObject response) {
                                                    super.onRequestFailure(response);
                                                    progressBarDialog.dismiss();
                                                    ToastUtils.displayTextShort(MineInfoActivity.this, "修改失败,请重新操作");
                                                }

                                                @Override
                                                protected void onRequestError() {
                                                    super.onRequestError();
                                                    progressBarDialog.dismiss();
                                                    ToastUtils.displayTextShort(MineInfoActivity.this, "服务器出错,请联系管理员");

                                                }
                                            });


                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                            // The progress dialog closes on the first progress
                                            // report, not when the upload finishes.
                                            progressBarDialog.dismiss();

                                        }

                                        @Override
                                        public void onError(int errorCode, String msg) {
                                            progressBarDialog.dismiss();
                                            // Shows the uploader's raw error code and message to
                                            // the user.
                                            ToastUtils.displayTextShort(MineInfoActivity.this,"errorCode=" + errorCode + ",msg=" + msg);

                                        }
                                    });

                            }

                           @Override
                            protected void onRequestFailure(JSONObject response) {
                                super.onRequestFailure(response);
                                progressBarDialog.dismiss();
                                ToastUtils.displayTextShort(MineInfoActivity.this, "修改失败,请重新操作");
                            }

                            @Override
                            protected void onRequestError() {
                                super.onRequestError();
                                progressBarDialog.dismiss();
                                ToastUtils.displayTextShort(MineInfoActivity.this, "服务器出错,请联系管理员");
                            }
                        });

                    }
                    break;
            }
        }
        if (resultCode==RESULT_OK&&requestCode==NAME_REQUEST_CODE){
            // The new name is shown at once but only reaches userVO on leaving, through userName.
            String name= data.getStringExtra("nickName");
            this.userName=name;
            nickName.setText(name);
        }

        if (resultCode==RESULT_OK&&requestCode==BRAND_REQUEST_CODE){
            // Copies the set into a list so it can be joined by index. HashSet order is not
            // defined, so the brands may appear in any order.
            HashSet<String> set = (HashSet<String>) data.getExtras().get("brandSet");
            StringBuffer sb=new StringBuffer();
            Iterator<String> iterator=set.iterator();
            List<String> list=new ArrayList<>();
            while (iterator.hasNext()){
               list.add(iterator.next());
            }
            // Joins the names with "、" and adds no trailing separator: {A, B, C} gives "A、B、C",
            // one name gives "A", and an empty set gives "". Only the label changes; userVO's
            // brand list is left as it is.
            for (int i=0;i<list.size();i++){
                if (i==list.size()-1){
                    sb.append(list.get(i));
                }else{
                    sb.append(list.get(i)).append("、");
                }
            }
            brandTv.setText(sb.toString());

        }



    }


    /**
     * Fills the screen from a user object. It also fixes picturePath and headPicPath, so it must
     * run before the camera or crop flows can use those paths. With "isForward" true the user comes
     * from the launching intent's "userVO" extra; otherwise getUserVO() supplies it.
     */
    private void showUserInfo() {
        Intent intent = getIntent();
        boolean isForward=intent.getBooleanExtra("isForward",false);
        // When "isForward" is true, the caller must supply a Serializable UserInfoVO under
        // "userVO". Otherwise the user comes from getUserVO().
        if (isForward){
            userVO = (UserInfoVO) intent.getExtras().getSerializable("userVO");
        }else{
            userVO=getUserVO();
        }
        nickName.setText(userVO.getNickname());
        minePhone.setText(userVO.getPhone());
        // A gender of 2 shows "男", and every other value, including 0 or unset, shows "女".
        mineGender.setText(userVO.getGender() == 2 ? "男" : "女");
        picturePath = ImageUtils.initPicUrl(MineInfoActivity.this);
        headPicPath =ImageUtils.initHeadPicUrl(MineInfoActivity.this);
        mineAge.setText(userVO.getAge() + "");

        // The avatar is loaded only when a URL exists. Otherwise the layout's default image stays.
        if (!TextUtils.isEmpty(userVO.getHeadImgUrl())){
            loadIcon(userVO.getHeadImgUrl());
        }

        // A negative age means none was set, so the placeholder "还未设置" is shown instead of the
        // number.
        if (userVO.getAge() < 0) {
            mineAge.setText("还未设置");
        } else {
            mineAge.setText(userVO.getAge() + "");
        }

        String brand="";
        // Each brand id is turned into a name and joined with "、". An id with no match yields "",
        // so ids [a, x] with x unknown give "A、".
        if (userVO.getBrandIdList().length>0){
            for (int i=0;i<userVO.getBrandIdList().length;i++){
                if (i==userVO.getBrandIdList().length-1){
                    brand=brand+idtoBrand(userVO.getBrandIdList()[i]);
                }else{
                    brand=brand+idtoBrand(userVO.getBrandIdList()[i])+"、";
                }
            }

        }
        brandTv.setText(brand);
    }

    /**
     * Linear search of Constants.brandModelList by id. It returns the first match's name, or ""
     * when none matches.
     */
    private String idtoBrand(String id){
        String brand="";
        for (int i = 0; i < Constants.brandlist.size(); i++) {
            if (Constants.brandModelList.get(i).getId().equals(id)) {
                brand=Constants.brandModelList.get(i).getName();
                break;
            }
        }
        return brand;
    }

    /**
     * imageLoader and displayImageoptions are not declared here, so they come from BaseActivity.
     * The started, failed and progress callbacks do nothing.
     */
    private void loadIcon(final String imageUrl) {
        LogUtils.e(imageUrl+"-------------------------------");
        imageLoader.displayImage(imageUrl,mineHeadImg, displayImageoptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogUtils.e(imageUri+"===========================");
                // imageUrl here is the parameter, which shadows the field. The loaded URL is
                // written back to userVO.
                userVO.setHeadImgUrl(imageUrl);
                // Replaces the loader's plain bitmap with a rounded copy.
                mineHeadImg.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
            }
        },new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });
    }




    /**
     * 裁剪
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // A missing URI ends the flow quietly with only a log line, and the avatar stays
        // unchanged.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        /*********** 4.4以上将Uri转换为文件路径 **************/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the picked URI is turned into a file path by ImageUtils.getPath,
            // and the crop is given a file URI.
            String path = ImageUtils.getPath(MineInfoActivity.this, uri);
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        /*********************************/
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data为true时
        // 将会有Bitmap对象返回，此方法只适合小图片，返回大图片会崩溃
        intent.putExtra("return-data", true);
        // The cropped result comes back under RESULT_REQUEST_CODE, where it is shown and uploaded.
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so both are
        // dismissed here.
        if (picDialog != null && picDialog.isShowing()) {
            picDialog.dismiss();
        }
        if (progressBarDialog != null && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
        }
    }

    @Override
    public void onBackPress() {
        // 关闭当前Activity
        if (!Validators.isEmpty(userName)) {
            userVO.setNickname(userName);
        }
        if (!Validators.isEmpty(imageUrl)) {
            userVO.setHeadImgUrl(imageUrl);
        }
        // Persists the user and updates BaseFragment's copy, so other screens see the edits after
        // this one closes.
        ApplicationConfigHelper.setLastLoginUserInfo(MineInfoActivity.this, userVO);
        BaseFragment.setUserVO(userVO);
        finish();
    }


    @Override
    protected void onResume() {
        // Does nothing beyond the superclass. The screen is not refreshed when it comes back to
        // the foreground.
        super.onResume();
    }


}
