package com.welrirex.teltavia.collection;

import com.welrirex.teltavia.service.models.GeneralResponse;

/**
 * 统计数据上报的返回; code 为 200 时已上报的记录从本地清除
 */
public class CollectionResponse extends GeneralResponse {
}
