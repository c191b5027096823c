/*
 * Collects a new user's profile (nickname, gender, birthday, skin type and avatar) and passes it
 * on to BrandActivity. The avatar goes through a chain of activity results: PicDialog starts the
 * camera or a picker, onActivityResult sends the image to a system crop via startPhotoZoom, and
 * the crop result is shown, then uploaded. The upload first fetches a token from the server, then
 * sends headPicPath through QiniuUploadUitls and keeps the returned key in headImageUrl. The
 * "next" button runs validateParam, which fills gender and birthday and sets flag; the screen
 * moves on only when flag is true.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.branevo.auntsay.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.item.BrandActivity;
import com.branevo.auntsay.dialog.ChangeBirthDialog;
import com.branevo.auntsay.dialog.PicDialog;
import com.branevo.auntsay.dialog.ProgressBarDialog;
import com.branevo.auntsay.dialog.SkinDialog;
import com.branevo.auntsay.enums.SkinType;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.interfaces.Callback;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.utils.QiniuUploadUitls;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.TitleBarView;

import java.io.File;

import org.json.JSONObject;

/**
 * 完善信息
 * 
 */
public class PerfectInfoActivity extends BaseActivity{
	/* 请求码 */
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Each request code tells onActivityResult which started activity is returning;
	 * SELECT_PIC_KITKAT is used for the picker on API 19 and above.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int SELECT_PIC_KITKAT = 3;
	/**
	 * Set in initView by ImageUtils.initPicUrl; the camera writes its full-size photo to this
	 * file, which is then cropped.
	 */
	private String picturePath;//返回图片路径
	/**
	 * Passed to ImageUtils.setImageToView with the crop result, then uploaded from this path.
	 */
	private String headPicPath;//上传头像路径
	private SkinDialog skinDialog;
	private PicDialog picDialog;
	@ViewInject(R.id.perfect_info_titlebar)
	private TitleBarView titlebar;
	
	@ViewInject(R.id.head_img)
	private ImageView headImageView;//头像
	@ViewInject(R.id.nickname_tv)
	private EditText nicknameEv;//昵称
	@ViewInject(R.id.gender_tv)
	private TextView genderTv;//性别
	@ViewInject(R.id.invite_age)
	private TextView inviteAgeTv;//生日
	@ViewInject(R.id.choice_skin_tv)
	private TextView choiceSkinTv;//皮肤
	
	private String nickname = "";  //昵称
	/**
	 * Set only in validateParam: 2 when the label reads 男生, 1 otherwise.
	 */
	private int gender;	  //性别
	/**
	 * Set from SkinType.getType in the skin dialog callback; validateParam treats 0 as not chosen.
	 */
	private int skin;          //皮肤类型 
	/**
	 * Copied from the birthday label in validateParam; the dialog callback joins year, month and
	 * day with "-", for example 1995-3-8 from 1995, 3 and 8.
	 */
	private String birthday;
	/**
	 * Holds the upload key; it stays null until an upload succeeds, and validateParam blocks
	 * "next" while it is empty.
	 */
	private String headImageUrl;
	
	private ChangeBirthDialog changeBirthDialog;
	
	private String phone;
	private ProgressBarDialog progressBarDialog;
	private String qiniuToken;
	
	/**判断是否验证通过*/
	private boolean flag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_info);
		
		ViewUtils.inject(this);
		// initListener sets listeners on picDialog, which initView creates, so this order is
		// required.
		initView();
		initListener();
	}

	private void initListener() {
		genderTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String genderStr = genderTv.getText().toString();
				Log.d("genderStr========", genderStr);
				// Toggles between the two labels; any other text, such as the layout's initial
				// text, becomes 男生.
				if(genderStr.equals("男生")){
					genderTv.setText("女生");
				}else{
					genderTv.setText("男生");
				}					
			}
		});
		
		inviteAgeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click; the field keeps the latest one so that
				// onDestroy can dismiss it.
				changeBirthDialog = new ChangeBirthDialog(PerfectInfoActivity.this, new Callback() {
					
					@Override
					public void callback(Object... params) {
						// The callback's arguments are read as year, month and day, in that order.
						String yearStr = String.valueOf(params[0]);
						String monthStr = String.valueOf(params[1]);
						String dayStr = String.valueOf(params[2]);
						inviteAgeTv.setText(yearStr + "-" + monthStr + "-" + dayStr);
					}
				});
				changeBirthDialog.show();
			}
		});
		
		choiceSkinTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("SkinType====", choiceSkinTv.getText().toString());
				skinDialog = new SkinDialog(PerfectInfoActivity.this, R.style.Theme_Dialog_From_Bottom, new Callback() {
					@Override
					public void callback(Object... params) {
						String skinStr = params[0].toString();
						choiceSkinTv.setText(skinStr);
						// Matches the chosen label against each SkinType's toString; if none
						// matches, skin keeps its previous value.
						for (SkinType skinType : SkinType.values()) {
							if (skinType.toString().equals(skinStr)) {
								skin = skinType.getType();
								Log.d("skin===",skin + "");
							}
						}
					}
				}, choiceSkinTv.getText().toString());
				skinDialog.show();
			}
		});
		
		nicknameEv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nicknameEv.setCursorVisible(true);;
			}
		});
		nicknameEv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps nickname in step with every edit; validateParam does not check it, so an
				// empty nickname is passed on as is.
				nickname = nicknameEv.getText().toString();
			}
		});
		
		headImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				picDialog.show();
			}
		});
		
		picDialog.setTakePhotoListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	picDialog.dismiss();
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 存储照片文件  
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(picturePath)));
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
                // Both request codes lead to a crop of the returned Uri; on API 19 and above
                // startPhotoZoom also resolves that Uri to a file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
                	startActivityForResult(intent, SELECT_PIC_KITKAT);  //版本19指定标志以供后来辨认用。 
                } 
                else {   
                    startActivityForResult(intent, IMAGE_REQUEST_CODE);  
                }  
            }  
        });
	}

	/**
	 * 拍照、从SDCard选择照片后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than a cancel goes ahead; a cancelled pick, photo or crop does nothing.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			
			// 如果是调用相机拍照时
			case CAMERA_REQUEST_CODE:
				File tempFile = new File(picturePath);    
				startPhotoZoom(Uri.fromFile(tempFile));
				break;
				
			case SELECT_PIC_KITKAT:  
				startPhotoZoom(data.getData());;  //这里是UP19的Uri路径。  
                break;  

			// 取得裁剪后的图片
			case RESULT_REQUEST_CODE:
				// 放弃裁剪时data可能为空
				if (data != null) {
					// The crop was started with return-data true, so the cropped image arrives in
					// data and is written to headPicPath here.
					ImageUtils.setImageToView(data,headImageView, headPicPath);
					
					progressBarDialog = new ProgressBarDialog(PerfectInfoActivity.this, R.style.Theme_Dialog_From_Bottom, "头像上传中...");
					progressBarDialog.show();
					
					Params params = new Params(PerfectInfoActivity.this);
					// A two-step upload: fetch a token from the server with the "/qingmei"
					// argument, then upload the file with it; each outcome dismisses the progress
					// dialog.
					HTTP_REQUEST.GET_UPLOAD_TOKEN_URL.execute(params, "/qingmei", new ResponseHandler(PerfectInfoActivity.this){
						@Override
						public void onRequestSuccess(JSONObject response) {
							// The token comes from the "result" field; optString gives an empty
							// string if it is absent.
							qiniuToken =  response.optString("result");
							LogUtils.e("qiniuToken received");
							QiniuUploadUitls.getInstance().uploadImage(headPicPath, qiniuToken, new QiniuUploadUitls.QiniuUploadUitlsListener() {
								
								@Override
								public void onSucess(String fileKey) {
									LogUtils.e("fileKey========================" + fileKey);
									progressBarDialog.dismiss();
									// The only place headImageUrl is set, which is what lets
									// validateParam pass.
									headImageUrl = fileKey;
								}
								
								@Override
								public void onProgress(int progress) {
									progressBarDialog.dismiss();
								}
								
								@Override
								public void onError(int errorCode, String msg) {
									progressBarDialog.dismiss();
									ToastUtils.displayTextShort(PerfectInfoActivity.this, "errorCode="+errorCode+",msg="+msg);
								}
							});
							
						}

						@Override
						protected void onRequestFailure(JSONObject response) {
							super.onRequestFailure(response);
							progressBarDialog.dismiss();
							// A failed token request leaves headImageUrl unchanged, so "next"
							// stays blocked until an upload succeeds.
							ToastUtils.displayTextShort(PerfectInfoActivity.this, "修改失败,请重新操作");
						}

						@Override
						protected void onRequestError() {
							super.onRequestError();
							progressBarDialog.dismiss();
							ToastUtils.displayTextShort(PerfectInfoActivity.this, "服务器出错,请联系管理员");
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}

	private void initView() {
		titlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		titlebar.setTitleText("欢迎您的到来");
		titlebar.setTitleRightText("下一步");
		titlebar.setTitleRightTextColor(this.getResources().getColor(
				R.color.font_color_red));
		
		picDialog = new PicDialog(PerfectInfoActivity.this, R.style.Theme_Dialog_From_Bottom);
		// Both paths come from ImageUtils and stay fixed for the life of the activity.
		picturePath = ImageUtils.initPicUrl(PerfectInfoActivity.this);
		headPicPath = ImageUtils.initHeadPicUrl(PerfectInfoActivity.this);
		
		titlebar.setTitleRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//验证
				validateParam();
				// flag reflects the validateParam call just made above.
				if(flag){
					Intent intent = new Intent(PerfectInfoActivity.this, BrandActivity.class);
					// The phone number arrives under "phoneStr" and is forwarded under "phone".
					intent.putExtra("phone", getIntent().getStringExtra("phoneStr"));
					intent.putExtra("nickname", nickname);
					intent.putExtra("gender", gender);
					intent.putExtra("skin", skin);
					intent.putExtra("birthday", birthday);
					intent.putExtra("headImageUrl", headImageUrl);
					// Sends the device model string from Build.MODEL.
					intent.putExtra("phone_type", android.os.Build.MODEL);
					intent.putExtra("isNewUser", true);
					intent.putExtra("goTo", getIntent().getStringExtra("goTo"));
					startActivity(intent);
				}
			}
		});
	}
	
	
	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// A null Uri is only logged, and no crop is started.
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		} else {
			Intent intent = new Intent("com.android.camera.action.CROP");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
				
                // On API 19 and above the picker's Uri is turned into a file path and wrapped
                // again as a file Uri for the crop activity.
                String url = ImageUtils.getPath(this, uri);  
                intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");  
            }  else{
            	intent.setDataAndType(uri, "image/*");  
            }
			// 设置裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, RESULT_REQUEST_CODE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (skinDialog != null) {
			skinDialog.dismiss();
		}
		picDialog.dismiss();
		if (changeBirthDialog != null) {
			changeBirthDialog.dismiss();
		}
	}

	private void validateParam() {
		// For example, the label 女生 gives 1 and 男生 gives 2.
		gender = genderTv.getText().toString().equals("男生") ? 2 : 1;
		birthday = inviteAgeTv.getText().toString();
		Log.d("gender========",gender + "");
		
		// Checks run in order, skin first and then the avatar; the first failure shows its toast
		// and sets flag false, and birthday and nickname are never checked.
		if (skin == 0) {
			flag = false;
			ToastUtils.displayTextShort(PerfectInfoActivity.this, "请先选择肤质");
			return;
		}else if (Validators.isEmpty(headImageUrl)) {
			flag = false;
			ToastUtils.displayTextShort(PerfectInfoActivity.this, "请选择头像");
			return;
		}else{
			flag = true;
		}
	}
}
