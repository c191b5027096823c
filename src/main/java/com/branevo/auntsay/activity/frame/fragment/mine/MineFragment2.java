/*
 * Fragment for the user's own page, showing the profile header, current weather for the located
 * city, a skin-type summary and a horizontal strip of items rated well by users with the same
 * skin. onCreateView injects the views, restores cached weather from Constants.weatherVO and wires
 * the click handlers. When a network is present it also starts location; each location fix yields
 * a city name in strCity, which getWeather sends to the weather service, and the answer fills both
 * the views and the shared Constants.weatherVO. onResume redraws the header from the cached user,
 * asks the server for fresh user info to redraw the skin summary, and reloads the same-skin list.
 */
package com.branevo.auntsay.activity.frame.fragment.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.branevo.auntsay.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.activity.home.SkinTestActivity;
import com.branevo.auntsay.activity.item.ProductInfoActivity2;
import com.branevo.auntsay.activity.mine.MineInfoActivity;
import com.branevo.auntsay.activity.mine.MyCenterActivity;
import com.branevo.auntsay.activity.mine.MyTryoutActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.bean.SameSkinFavGsonBean;
import com.branevo.auntsay.bean.UserInfoGsonBean;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.entity.WeatherModel;
import com.branevo.auntsay.entity.WeatherVO;
import com.branevo.auntsay.enums.SkinTestEnum;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.NetUtils;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.utils.Utils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.FontTextView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的中心
 */
public class MineFragment2 extends BaseFragment {

	/**
	 * Sent unchanged as the "key" query parameter of every weather request.
	 */
	private static final String WEATHER_KEY = "YOUR_HEWEATHER_KEY";

	/**
	 * 头像区域
	 */
	@ViewInject(R.id.mine2_headlayout)
	private RelativeLayout headLayout;
	/**
	 * 头像
	 */
	@ViewInject(R.id.mine2_headimg)
	private ImageView headImg;
	/**
	 * 昵称
	 */
	@ViewInject(R.id.mine2_nickname)
	private FontTextView nickName;


	/**
	 * 天气区域
	 */
	@ViewInject(R.id.mine2_weather_layout)
	private PercentLinearLayout weatherLayout;
	/**
	 * 紫外线内容
	 */
	@ViewInject(R.id.mine2_zwx_content)
	private FontTextView zyxContent;
	/**
	 * 紫外线
	 */
	@ViewInject(R.id.mine2_zyx)
	private FontTextView zyxView;
	/**
	 * 湿度
	 */
	@ViewInject(R.id.mine2_shidu)
	private FontTextView shiduView;
	/**
	 * 温度
	 */
	@ViewInject(R.id.mine2_wendu)
	private FontTextView wenduView;
	/**
	 * pm25
	 */
	@ViewInject(R.id.mine2_pm)
	private FontTextView pmView;

	// 城市
	@ViewInject(R.id.mine2_city)
	private FontTextView cityView;

	/**
	 * 皮肤
	 */

	@ViewInject(R.id.mine2_skin_layout)
	private RelativeLayout skinLayout;
	/**
	 * Holds the skin combination name, or a prompt text; initData, onResume and getUserInfo all
	 * write it.
	 */
	@ViewInject(R.id.mine2_skinType)
	private FontTextView skinTypeView;
	/**
	 * Holds the list of skin names joined by "·", or a hint text when no skin test result exists.
	 */
	@ViewInject(R.id.mine2_skin)
	private FontTextView skinView;

	/**
	 * 我的试用
	 */
	@ViewInject(R.id.mine2_my_tryout)
	private LinearLayout myTryoutLayout;
	/**
	 * Opens MyCenterActivity without any login check, unlike the other entries.
	 */
	@ViewInject(R.id.mine2_mycenter)
	private RelativeLayout myCenterLayout;


	/**
	 * 同肤质好评区域
	 */
	@ViewInject(R.id.sameskin_fav_layout)
	private LinearLayout sameskinFavLayout;
	/**
	 * Header of the same-skin strip; it is made visible only once a non-empty list arrives, and
	 * nothing here hides it again.
	 */
	@ViewInject(R.id.sameskin_fav_tv)
	private TextView sameskinFavT;

	// 定位相关
	private LocationClient locationClient;
	/**
	 * Kept so the same listener instance stays registered with locationClient for the fragment's
	 * lifetime.
	 */
	private MyLocationListener myLocationListener;
	/**
	 * City name cut from the located address, shared by the location callback and getWeather; it
	 * stays empty until an address containing "市" arrives.
	 */
	private String strCity = "";
	// 定位的中文地址
	private String addressStr = "";


	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Injection must run before initView and initListener, because every @ViewInject field is
		// null until ViewUtils fills it from this inflated view.
		View mineView = inflater.inflate(R.layout.fragment_mine2, container, false);
		ViewUtils.inject(this, mineView);
		initView();
		initListener();

		// Location, and with it the weather request, is only started when some network is present;
		// otherwise the cached weather from initView is all that is shown.
		if (NetUtils.getNetworkState(getActivity()) != NetUtils.NONE) {
			initLocation();
		}

		return mineView;
	}

	private void initData() {
		// 初始化数据
		if (isLogin()) {
			// A logged-in user with no skin ids has not done the skin test, so the else branch
			// shows an invitation instead of a summary.
			if (!Validators.isEmpty(getUserVO().getSkinInfo().getSkinIdList())) {
				UserInfoVO.SkinInfo skinCombinationVO = getUserVO().getSkinInfo();
				skinTypeView.setText(skinCombinationVO.getCnCombinationName()
						+ "-" + skinCombinationVO.getEnCombinationName());
				String skin = "";
				// Every id is stored in Constants.skinMap by position, but only the first four are
				// shown. For ids [a, b, c, d, e], the text becomes A·B·C·D, and e is stored only.
				for (int i = 0; i < skinCombinationVO.getSkinIdList().size(); i++) {
					Constants.skinMap.put(i, skinCombinationVO.getSkinIdList().get(i));
					if (i < 3) {
						skin = skin
								+ SkinTestEnum.valueOf(skinCombinationVO.getSkinIdList().get(i)).toString2() + "·";
					} else if (i == 3) {
						skin = skin
								+ SkinTestEnum.valueOf(skinCombinationVO.getSkinIdList().get(i)).toString2();
					}
				}
				skinView.setText(skin);
			} else {
				skinTypeView.setText("肤质测试");
				skinView.setText("科学护肤，从了解自己的肤质开始");
			}
		} else {
			skinTypeView.setText("肤质测试");
			skinView.setText("点击登录，开启你的科学之路");
		}
	}


	private void initView() {
		// Restores the last weather answer kept in the shared Constants.weatherVO, so a recreated
		// fragment shows data before location finishes; the city view is only written by
		// getWeather.
		if (Constants.weatherVO != null) {
			zyxContent.setText(Constants.weatherVO.getRayContent());
			zyxView.setText(Constants.weatherVO.getRay());
			shiduView.setText(Constants.weatherVO.getHumidity());
			wenduView.setText(Constants.weatherVO.getTem());
			pmView.setText(Constants.weatherVO.getPm25());
			weatherLayout.setBackgroundResource(Constants.weatherVO.getBack());

		} else {
			// Creating an empty instance here keeps Constants.weatherVO non-null for the setters
			// in getWeather's success callback.
			Constants.weatherVO = new WeatherVO();
		}

	}

	private void initListener() {
		headLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogin()) {
					Intent intent = new Intent(getActivity(),
							MineInfoActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							RegisterActivity.class);
					// The "goTo" extra tells RegisterActivity which screen the user was heading
					// to; the skin entry below passes none.
					intent.putExtra("goTo", "mineInfo");
					startActivity(intent);
				}
			}
		});

		myTryoutLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (isLogin()) {
					Intent intent = new Intent(getActivity(),
							MyTryoutActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							RegisterActivity.class);
					intent.putExtra("goTo", "myTryout");
					startActivity(intent);
				}
			}
		});
		myCenterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						MyCenterActivity.class);
				startActivity(intent);

			}
		});

		skinLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (isLogin()) {
					Intent intent = new Intent(getActivity(),
							SkinTestActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							RegisterActivity.class);
					startActivity(intent);
				}
			}
		});

	}


	/**
	 * 获取实时天气
	 */
	public void getWeather() {
		// The city label is updated before the request, so it shows the new city even if the
		// request fails.
		cityView.setText(strCity);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("city", strCity);
		params.addQueryStringParameter("key", WEATHER_KEY);
		// The endpoint can be overridden through the "auntsay.weather.url" system property;
		// otherwise the public weather service's default address is used, with city and key as
		// query parameters.
		httpUtils.send(HttpRequest.HttpMethod.GET,
				System.getProperty("auntsay.weather.url", "https://api.heweather.com/x3/weather?"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						WeatherModel weatherModel = gson.fromJson(
								responseInfo.result, WeatherModel.class);
						// An answer whose status is not ok (unknown city, invalid key) has no
						// weather; the previous values stay, as on failure.
						if (weatherModel.getResult().get(0).getNow() == null) {
							return;
						}

						// Every value read here comes from the first result entry; the same values
						// are written to the views and then to Constants.weatherVO, so both stay
						// in step.
						zyxContent.setText(weatherModel.getResult()
								.get(0).getSuggestion().getUv().getTxt());
						zyxView.setText(weatherModel.getResult().get(0)
								.getSuggestion().getUv().getBrf());
						shiduView.setText(weatherModel.getResult().get(0)
								.getNow().getHum() + "%");
						wenduView.setText(weatherModel.getResult().get(0)
								.getNow().getTmp() + "℃");
						pmView.setText(weatherModel.getResult().get(0)
								.getAqi().getCity().getPm25());

						// Utils.getWeaBitmap maps the weather condition code to a background
						// resource id, which is also saved as back so initView can reuse it.
						weatherLayout.setBackgroundResource(Utils
								.getWeaBitmap(weatherModel.getResult()
										.get(0).getNow().getCond()
										.getCode()));
						// 保存实时天气数据
						Constants.weatherVO.setCity(strCity);
						Constants.weatherVO.setHumidity(weatherModel
								.getResult().get(0).getNow().getHum()
								+ "%");
						Constants.weatherVO.setPm25(weatherModel
								.getResult().get(0).getAqi().getCity()
								.getPm25());
						Constants.weatherVO.setRay(weatherModel
								.getResult().get(0).getSuggestion().getUv()
								.getBrf());
						Constants.weatherVO.setRayContent(weatherModel
								.getResult().get(0).getSuggestion().getUv()
								.getTxt());
						Constants.weatherVO.setTem(weatherModel
								.getResult().get(0).getNow().getTmp()
								+ "℃");
						Constants.weatherVO
								.setBack(Utils.getWeaBitmap(weatherModel
										.getResult().get(0).getNow()
										.getCond().getCode()));
					}

					// On failure nothing changes, so the views keep the cached or earlier values.
					@Override
					public void onFailure(HttpException e, String s) {

					}
				});

	}

	/**
	 * 初始化百度定位
	 */
	private void initLocation() {

		// The client is kept in a field so onDestroy can stop it.
		locationClient = new LocationClient(getActivity());
		locationClient.start();
		LocationClientOption option = new LocationClientOption();
		// High accuracy mode may combine GPS and network, bd09ll selects Baidu's
		// latitude-longitude coordinates, and setIsNeedAddress with "all" is needed for getAddrStr
		// to return the street address parsed below.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		option.setOpenGps(true);
		option.disableCache(false);
		option.setProdName("姨妈说"); // 设置产品线名称
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		locationClient.setLocOption(option);
		// Results reach the fragment only through this listener, which runs the city parsing and
		// then the weather request.
		myLocationListener = new MyLocationListener();
		locationClient.registerLocationListener(myLocationListener);

	}

	private class MyLocationListener implements BDLocationListener {// 定位回调

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS and network fixes replace addressStr; any other result type leaves the
			// previous value, which is still empty on the first callback and so leads to the
			// toast.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				addressStr = location.getAddrStr();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				addressStr = location.getAddrStr();
			}
			if (Validators.isEmpty(addressStr)) {
				ToastUtils.displayTextShort(getActivity(), "初始化定位失败,请重新打开APP");
			} else if (addressStr.contains("市")) {
				// Takes the text between "省" and "市" as the city name. For example, "广东省深圳市南山区"
				// gives "深圳". When there is no "省", indexOf returns -1, so the start becomes 0 and
				// "北京市海淀区" gives "北京". An address without "市" names no city, so it asks for no
				// weather.
				strCity = addressStr
						.substring(addressStr.indexOf("省") + 1, addressStr
								.indexOf("市"));
				// Each successful fix with a city sends a new weather request, so repeated fixes
				// refresh the weather again.
				getWeather();

			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client is only created when a network was present in onCreateView, hence the null
		// check before stopping location updates.
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isLogin()) {
			// getUserInfo runs asynchronously; the nickname and avatar below come from the locally
			// cached user right away, while the skin views are redrawn when the server answers.
			getUserInfo();
			UserInfoVO userVO = getUserVO();
			nickName.setText(userVO.getNickname());
			if (Validators.isEmpty(userVO.getHeadImgUrl())) {
				loadIcon(Constants.DEFAULT_HEAD_IMG);
			} else {
				loadIcon(userVO.getHeadImgUrl());
			}
		} else {
			nickName.setText("未登录");
			// Logged-out state resets the header and skin texts, because a previous resume may
			// have filled them with a user's data.
			headImg.setImageResource(R.mipmap.bg_user1);
			skinTypeView.setText("肤质测试");
			skinView.setText("点击登录，开启你的科学之路");
		}

		// The same-skin request is sent on every resume, whether or not a user is logged in.
		Params params = new Params(getActivity());
		HTTP_REQUEST.GET_SAMESKIN_FAV.execute(params, "",
				new ResponseHandler(getActivity()) {
					@Override
					protected void onRequestError() {
						super.onRequestError();
					}

					@Override
					protected void onRequestFailure(JSONObject response) {
						super.onRequestFailure(response);
					}

					/**
					 * 获取数据成功
					 *
					 * @param response
					 */
					@Override
					public void onRequestSuccess(JSONObject response) {
						super.onRequestSuccess(response);

						SameSkinFavGsonBean bean = JsonUtils
								.changeGsonTOOneBean(response.toString(),
										SameSkinFavGsonBean.class);
						/**
						 * 加载同肤质好评的数据
						 */
						final List<ItemVO> itemVOList = bean.result;
						if (!Validators.isEmpty(itemVOList)) {
							sameskinFavT.setVisibility(View.VISIBLE);
						}
						// Clearing first keeps repeated resumes from stacking duplicate copies of
						// the strip.
						sameskinFavLayout.removeAllViews();
						for (final ItemVO itemVO : itemVOList) {
							// One horizontal_item view is built per item, holding its name and
							// image; tapping it opens ProductInfoActivity2 with the item's id
							// under "itemId".
							LinearLayout tabLayout = (LinearLayout) LayoutInflater
									.from(getActivity()).inflate(
											R.layout.horizontal_item, null);
							ImageView imageView = (ImageView) tabLayout
									.findViewById(R.id.sameskin_fav_img);
							TextView textView = (TextView) tabLayout
									.findViewById(R.id.sameskin_fav_text);
							textView.setText(itemVO.getItemName());

							MineFragment2.this.imageLoader.displayImage(
									itemVO.getItemImgUrl(), imageView,
									displayImageoptions);

							tabLayout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Intent intent = new Intent(getActivity(), ProductInfoActivity2.class);
									intent.putExtra("itemId", itemVO.getItemId());
									startActivity(intent);
								}
							});
							LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							// Each item gets a 5 dp left margin, converted to pixels for the
							// current screen density.
							vlp.setMargins(calculateDpToPx(5), 0, 0, 0);
							sameskinFavLayout.addView(tabLayout, vlp);
						}

					}

				});

	}


	/**
	 * Loads the avatar through the shared image loader from BaseFragment; once the bitmap arrives
	 * it is replaced by a round copy made by ImageUtils.toRoundBitmap.
	 */
	private void loadIcon(String imageUrl) {
		LogUtils.e(imageUrl+"-------------------------------");
		imageLoader.displayImage(imageUrl, headImg, displayImageoptions,
				new SimpleImageLoadingListener() {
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
						headImg.setImageBitmap(ImageUtils
								.toRoundBitmap(loadedImage));
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
												 int current, int total) {

					}
				});
	}



	private void getUserInfo() {
		Params params = new Params(getActivity());
		// Fetches the current user from the server, redraws the skin summary with the same rules
		// as initData, and then stores the returned user through ApplicationConfigHelper.
		HTTP_REQUEST.GET_USER_INFO.execute(params, "",
				new ResponseHandler(getActivity()) {
					@Override
					protected void onRequestError() {
						super.onRequestError();
					}

					@Override
					protected void onRequestFailure(JSONObject response) {
						super.onRequestFailure(response);
					}

					/**
					 * 获取数据成功
					 *
					 * @param response
					 */
					@Override
					public void onRequestSuccess(JSONObject response) {
						super.onRequestSuccess(response);

						UserInfoGsonBean bean = JsonUtils
								.changeGsonTOOneBean(response.toString(),
										UserInfoGsonBean.class);
						UserInfoVO user = bean.result.user;
						UserInfoVO.SkinInfo skinCombinationVO = user.getSkinInfo();
						if (!Validators.isEmpty(skinCombinationVO
								.getSkinIdList())) {
							skinTypeView.setText(skinCombinationVO
									.getCnCombinationName()
									+ "-"
									+ skinCombinationVO.getEnCombinationName());
							String skin = "";
							for (int i = 0; i < skinCombinationVO
									.getSkinIdList().size(); i++) {
								// As in initData, all ids go into Constants.skinMap by position,
								// and only indexes 0 to 3 are shown; the first three are followed
								// by "·".
								Constants.skinMap.put(i, skinCombinationVO
										.getSkinIdList().get(i));
								if (i < 3) {
									skin = skin
											+ SkinTestEnum.valueOf(
											skinCombinationVO
													.getSkinIdList().get(i))
											.toString2() + "·";
								} else if (i == 3) {
									skin = skin
											+ SkinTestEnum.valueOf(
											skinCombinationVO
													.getSkinIdList().get(i))
											.toString2();
								}
							}
							skinView.setText(skin);
						} else {
							skinTypeView.setText("肤质测试");
							skinView.setText("科学护肤，从了解自己的肤质开始");
						}

						// Saving happens after the views are updated and only on success; on error
						// or failure the stored user is left as it was.
						ApplicationConfigHelper.setLastLoginUserInfo(
								getActivity(), user);

					}
				});

	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. At
	 * density 2.0, 5 dp gives 10.5, which becomes 10 px. At density 1.5, it gives 8.0, which
	 * becomes 8 px.
	 */
	private int calculateDpToPx(int padding_in_dp) {
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		return (int) (padding_in_dp * scale + 0.5f);
	}
}
