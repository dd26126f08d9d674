/*
 * Find home selection list, in which articles and subjects are mixed in one list. Each MixArticle
 * carries a type code and an article or a subject payload. equals and hashCode both cover all
 * three fields, so two items match only when the type and both payloads match.
 */
package com.welrirex.teltavia.find.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.List;

/**
 * 发现首页精选列表: 文章与专题混排
 */
public class ArticleSelectionInfo extends GeneralResponse {

    private List<MixArticle> data;

    public List<MixArticle> getData() {
        return data;
    }

    /**
     * 精选中的一项: type 1 为文章(article), 2 为专题(subject)
     */
    public static class MixArticle {
        private int type;
        private Article article;
        private Subject subject;

        public int getType() {
            return type;
        }

        public Article getArticle() {
            return article;
        }

        public Subject getSubject() {
            return subject;
        }

        /**
         * FindHomeInfo compares its lists of these, so equality covers all three fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MixArticle)) return false;
            MixArticle that = (MixArticle) o;
            // EqualsBuilder compares the payloads with their own equals and treats two nulls as
            // equal. So an article item whose subject is null still equals another article item
            // whose subject is also null.
            return new EqualsBuilder()
                    .append(type, that.type)
                    .append(article, that.article)
                    .append(subject, that.subject)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            // The builder appends the same three fields, in the same order, as equals, so items
            // that are equal also hash the same.
            return new HashCodeBuilder()
                    .append(type)
                    .append(article)
                    .append(subject)
                    .toHashCode();
        }

        @Override
        public String toString() {
            return "{type:" + type + ", article:" + article + ", subject:" + subject + "}";
        }
    }
}
