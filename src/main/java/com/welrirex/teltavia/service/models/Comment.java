/*
 * Carries one product review, with an optional reply, between screens as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. The nested Reply goes
 * through writeParcelable and is read back with its own class loader. The highlight ranges in
 * s_index need a length prefix, because no single Parcel call writes a list of lists.
 */
package com.welrirex.teltavia.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论; 作为 Parcelable 放进 Bundle 传给大图浏览页
 */
public class Comment implements Parcelable {
    private String id;
    private String uid;
    private String username;
    private String userface;
    private String userRank;
    private String content;
    private String time;
    private float star;
    private String starEat;//口感 1~5
    private String starShow;//颜值 1~5
    private ArrayList<String> images;//原图
    private ArrayList<String> images_thumbs;//缩略图
    /**
     * 需要高亮的文字区间, 每项为 [start, end] 两个数字串, end 包含在内
     */
    private List<List<String>> s_index;
    private Reply reply;

    public Comment() {
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserface() {
        return userface;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public float getStar() {
        return star;
    }

    public String getStarEat() {
        return starEat;
    }

    public String getStarShow() {
        return starShow;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getImages_thumbs() {
        return images_thumbs;
    }

    public List<List<String>> getS_index() {
        return s_index;
    }

    public Reply getReply() {
        return reply;
    }

    /**
     * 客服/果园对评论的回复
     */
    public static class Reply implements Parcelable {
        private String content;
        private String time;

        public Reply() {
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        /**
         * 只取日期部分, 例 "2018-04-10 12:30:00" -> "2018-04-10"
         */
        public String getTimeFormat() {
            // The length check comes before the cut, so null, an empty string or a value of ten
            // characters or fewer comes back unchanged.
            if (time != null && time.length() > 10) {
                return time.substring(0, 10);
            }
            return time;
        }

        /**
         * Reads content and then time, matching the write order below; swapping either side would
         * put the reply time into the content field.
         */
        protected Reply(Parcel in) {
            content = in.readString();
            time = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeString(time);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Reply> CREATOR = new Creator<Reply>() {
            @Override
            public Reply createFromParcel(Parcel in) {
                return new Reply(in);
            }

            @Override
            public Reply[] newArray(int size) {
                return new Reply[size];
            }
        };
    }

    /**
     * The read order must mirror writeToParcel field by field. A new field has to go in at the
     * same position in both methods, or every later field is read from the wrong bytes.
     */
    protected Comment(Parcel in) {
        id = in.readString();
        uid = in.readString();
        username = in.readString();
        userface = in.readString();
        userRank = in.readString();
        content = in.readString();
        time = in.readString();
        star = in.readFloat();
        starEat = in.readString();
        starShow = in.readString();
        // createStringArrayList returns null when a null list was written, so images and
        // images_thumbs keep their null state.
        images = in.createStringArrayList();
        images_thumbs = in.createStringArrayList();
        int indexSize = in.readInt();
        // A count of -1 marks a null list, and 0 rebuilds an empty list, so null and empty survive
        // the round trip as different values. A count of 2, for example, is followed by two string
        // lists, each one range.
        if (indexSize >= 0) {
            s_index = new ArrayList<>();
            for (int i = 0; i < indexSize; i++) {
                s_index.add(in.createStringArrayList());
            }
        }
        // The Reply class loader is passed so the nested Parcelable can be created; a null reply
        // written below reads back as null.
        reply = in.readParcelable(Reply.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeString(userface);
        dest.writeString(userRank);
        dest.writeString(content);
        dest.writeString(time);
        dest.writeFloat(star);
        dest.writeString(starEat);
        dest.writeString(starShow);
        dest.writeStringList(images);
        dest.writeStringList(images_thumbs);
        // Writes -1 instead of a size so the reader can tell a missing list from an empty one.
        if (s_index == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(s_index.size());
            for (List<String> index : s_index) {
                dest.writeStringList(index);
            }
        }
        dest.writeParcelable(reply, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
