/*
 * Holds in result RankVO entries, for both ranking endpoints.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.RankVO;
import java.util.List;

/**
 * 排行榜（rankings、effectRanking/getItems）。
 */
public class RankGsonBean {

    public List<RankVO> result;
}
