package com.welrirex.teltavia.service.models;

/**
 * 质量投诉处理结果评价(complaintsFeedback)的返回; 只用到 code 与 msg
 */
public class ComplaintsFeedBackReturn extends GeneralResponse {
}
