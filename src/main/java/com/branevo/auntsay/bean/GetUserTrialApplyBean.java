/*
 * Holds in result the current user's TrialApplicationVO entries, one per application.
 */
package com.branevo.auntsay.bean;

import com.branevo.auntsay.entity.TrialApplicationVO;
import java.util.List;

/**
 * 我的试用申请（trialApplications）。
 */
public class GetUserTrialApplyBean {

    public List<TrialApplicationVO> result;
}
