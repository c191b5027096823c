/*
 * Prepares process-wide state once, when the app process starts: a shared typeface, the image
 * loader backed by a disk cache in cacheDir, the AVOSCloud SDK, and the static lookup tables in
 * Constants. onCreate runs these steps in order and ends with initConstants, which fills the
 * category map, the skin names, four skin-test question lists parsed from XML assets, and the
 * brand lists read from a text asset. A failure reading any question file or the brand file is
 * rethrown as IllegalStateException named after that asset, so startup stops instead of continuing
 * with Constants partly filled.
 */
package com.branevo.auntsay;

import android.app.Application;
import android.graphics.Typeface;

import com.avos.avoscloud.AVOSCloud;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.entity.BrandVO;
import com.branevo.auntsay.enums.SkinType;
import com.branevo.auntsay.model.ChooseModel;
import com.branevo.auntsay.service.XmlParserSkinHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * 启动时的准备：字体、图片加载、推送，以及 Constants 里的分类、肤质、测试题和品牌
 */
public class MyApplication extends Application {

	private static final String AVOS_APP_ID = "YOUR_AVOS_APP_ID";
	private static final String AVOS_APP_KEY = "YOUR_AVOS_APP_KEY";

	/**
	 * Set in onCreate, so getTypeface returns null for any caller that runs before the Application
	 * has been created.
	 */
	private static Typeface typeface;
	/** 图片缓存目录，和设置页清理的 auntsay/cache 是同一个 */
	public static File cacheDir;

	public static Typeface getTypeface() {
		return typeface;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		typeface = Typeface.createFromAsset(getAssets(), "font/hyqihei_40s.ttf");
		cacheDir = StorageUtils.getOwnCacheDirectory(this, "auntsay/cache");
		// ImageLoader 是进程内单例，再次启动时先放下旧的配置
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		// The disk cache has no size limit, so downloaded images stay in cacheDir until something
		// else empties that folder.
		imageLoader.init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir)).build());
		AVOSCloud.initialize(this, AVOS_APP_ID, AVOS_APP_KEY);
		// Runs last and on the calling thread, so every asset is read and parsed before onCreate
		// returns, which is before any activity of the process is created.
		initConstants();
	}

	private void initConstants() {
		Map<String, List<String>> categoryMap = new HashMap<>();
		// Arrays.asList returns fixed-size lists, so code that later tries to add to or remove
		// from these category lists gets UnsupportedOperationException.
		categoryMap.put("护肤", Arrays.asList("清洁", "眼霜", "护唇", "化妆水/喷雾", "T区护理", "精华", "面霜",
				"面膜", "防晒/隔离", "面部按摩品", "卸妆", "特殊护理"));
		categoryMap.put("彩妆", Arrays.asList("唇彩/唇蜜", "口红", "粉饼", "蜜粉/散粉", "腮红", "睫毛膏", "眼影",
				"眉粉/眉笔", "眼线", "BB霜", "CC霜", "粉底", "化妆工具", "彩妆组合/套装", "假睫毛/胶水", "双眼皮贴/胶"));
		categoryMap.put("美体", Arrays.asList("手部保养", "沐浴清洁", "纤体产品", "身体乳/霜", "颈部护理", "足部护理",
				"脱毛产品", "胸部用品", "私密护理"));
		categoryMap.put("香水", Arrays.asList("女士香水", "男士香水", "中性香水", "固体香膏"));
		Constants.categoryMap = categoryMap;

		// 可选的肤质：SkinType 里除"其他"以外的名称
		List<String> skins = new ArrayList<>();
		for (SkinType skinType : SkinType.values()) {
			if (skinType != SkinType.UNKOWN) {
				skins.add(skinType.toString());
			}
		}
		// toArray with a zero-length array allocates a new String array of exactly skins.size().
		Constants.skinArray = skins.toArray(new String[0]);

		// Each question file is parsed separately by loadQuestions; the first one that fails
		// throws, and the lists after it are never assigned.
		Constants.ganlist = loadQuestions("skintest/gan.xml");
		Constants.minlist = loadQuestions("skintest/min.xml");
		Constants.selist = loadQuestions("skintest/se.xml");
		Constants.zhoulist = loadQuestions("skintest/zhou.xml");

		// brands.txt 每行 "id,名称"
		List<String> brandlist = new ArrayList<>();
		List<BrandVO> brandModelList = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(getAssets().open("brands.txt"), "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null; ) {
				// Splits at the first comma only, so the name may itself contain commas: "12,A,B"
				// gives id "12" and name "A,B". Lines with no comma, or with a comma as the first
				// character (an empty id), fail the comma > 0 test and are skipped, and so are
				// empty lines.
				int comma = line.indexOf(',');
				if (comma > 0) {
					brandlist.add(line.substring(comma + 1));
					// Adding to both lists in the same step keeps brandlist and brandModelList
					// parallel, so index i names the same brand in each.
					brandModelList.add(new BrandVO(line.substring(0, comma), line.substring(comma + 1)));
				}
			}
		} catch (Exception e) {
			// Any read or decode error, including a missing asset, ends startup; the asset name
			// becomes the exception message.
			throw new IllegalStateException("brands.txt", e);
		}
		Constants.brandlist = brandlist;
		Constants.brandModelList = brandModelList;
	}

	private List<ChooseModel> loadQuestions(String asset) {
		// try-with-resources closes the asset stream whether parsing succeeds or throws.
		try (InputStream in = getAssets().open(asset)) {
			XmlParserSkinHandler handler = new XmlParserSkinHandler();
			// A new factory, parser and handler are made for each file, so no parsed data carries
			// over from one question list to the next.
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
			return handler.getData();
		} catch (Exception e) {
			throw new IllegalStateException(asset, e);
		}
	}
}
