/*
 * Holds string codes that tell official articles, user articles and topics apart.
 */
package com.welrirex.teltavia.fruitarianism.Model;

public interface Constant {
    interface PTypeConstant {
        String OfficialArticle = "1";
        String UserArticle = "0";
        String Topic = "2";
    }
}
