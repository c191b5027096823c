/*
 * Unpacks an application detail reply: result pairs the TrialItemVO applied for with the
 * TrialApplicationDetailVO holding the application itself.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.TrialApplicationDetailVO;
import com.branevo.auntsay.entity.TrialItemVO;

/**
 * 试用申请详情（trialApplications/{id}）：商品和申请。
 */
public class TrialApplyInfoBean {

    public Result result;

    /**
     * 商品和申请。
     */
    public static class Result {
        public TrialItemVO trialItemInfo;
        public TrialApplicationDetailVO trialApplyInfo;
    }
}
