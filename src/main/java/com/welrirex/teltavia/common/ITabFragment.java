package com.welrirex.teltavia.common;

/**
 * 标记接口
 */
public interface ITabFragment {
}
