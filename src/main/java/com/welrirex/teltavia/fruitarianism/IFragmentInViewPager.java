/*
 * Lets a page report whether its data was requested and start the request.
 */
package com.welrirex.teltavia.fruitarianism;

public interface IFragmentInViewPager {
    boolean isRequestedData();

    void requestData();
}
