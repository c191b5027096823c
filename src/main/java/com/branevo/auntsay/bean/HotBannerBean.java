/*
 * Holds in result the BannerVO list for a banner endpoint.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.BannerVO;
import java.util.List;

/**
 * 横幅列表（banner/...）。
 */
public class HotBannerBean {

    public List<BannerVO> result;
}
