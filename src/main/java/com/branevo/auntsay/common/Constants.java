package com.branevo.auntsay.common;

import com.branevo.auntsay.R;
import com.branevo.auntsay.entity.BrandVO;
import com.branevo.auntsay.entity.WeatherVO;
import com.branevo.auntsay.model.ChooseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局数据。categoryMap、skinArray、四套测试题和品牌列表由 MyApplication 启动时填充
 */
public class Constants {
	/** 分类：护肤 / 彩妆 / 美体 / 香水 → 子分类名称（CategoryModel 的名称） */
	public static Map<String, List<String>> categoryMap = new HashMap<>();
	/** 肤质选项（SkinType 的名称） */
	public static String[] skinArray;
	/** 肤质测试结果：第几项（0-3）→ SkinTestEnum 的值 */
	public static Map<Integer, Integer> skinMap = new HashMap<>();
	/** 当前测试每题选的答案 */
	public static List<Integer> answerList = new ArrayList<>();
	/** 测试题：干性、敏感、色素、皱纹 */
	public static List<ChooseModel> ganlist = new ArrayList<>();
	/**
	 * These are public mutable statics shared by every screen. They are filled in place, stay
	 * empty until filled at startup, and live only as long as the process.
	 */
	public static List<ChooseModel> minlist = new ArrayList<>();
	public static List<ChooseModel> selist = new ArrayList<>();
	public static List<ChooseModel> zhoulist = new ArrayList<>();
	/** 搜索历史 */
	public static List<String> searchHistoryList = new ArrayList<>();
	/** 品牌名称 */
	public static List<String> brandlist = new ArrayList<>();
	/** 品牌（id、名称） */
	public static List<BrandVO> brandModelList = new ArrayList<>();
	/** 最近一次取得的天气，我的页第一次显示时创建 */
	public static WeatherVO weatherVO;
	/** 默认头像 */
	public static String DEFAULT_HEAD_IMG = "drawable://" + R.mipmap.bg_user1;
}
