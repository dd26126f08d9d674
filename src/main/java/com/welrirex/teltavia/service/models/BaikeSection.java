/*
 * Tree node whose son list holds child sections, plus a selection flag, passed between components
 * through Parcel or Serializable. writeToParcel writes a four-string array, then the typed child
 * list, then the flag as an int, and CREATOR reads them back in exactly that order, recursing into
 * the children. equals and hashCode cover all six fields, selection included.
 */
package com.welrirex.teltavia.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 百科章节
 */
public class BaikeSection extends CacheBaseModel implements Serializable, Parcelable {
    private String id;
    private String name;
    private String photo;
    private String num;
    private List<BaikeSection> son;
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean mIsSelect) {
        this.isSelect = mIsSelect;
    }

    public List<BaikeSection> getSon() {
        return son;
    }

    public void setSon(List<BaikeSection> son) {
        this.son = son;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Must read in the same order as writeToParcel writes. Any exception is printed and the partly
     * filled item is still returned.
     */
    public static final Creator<BaikeSection> CREATOR = new Creator<BaikeSection>() {
        public BaikeSection createFromParcel(Parcel source) {
            BaikeSection item = new BaikeSection();
            // The array length has to match the four strings writeToParcel writes.
            String[] data = new String[4];
            source.readStringArray(data);

            try {
                item.setId(data[0]);
                item.setName(data[1]);
                item.setPhoto(data[2]);
                item.setNum(data[3]);
                // Children are rebuilt with this same CREATOR, so nesting of any depth comes back
                // as nested lists.
                item.setSon(source.createTypedArrayList(BaikeSection.CREATOR));
                item.setSelect(source.readInt() != 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

        public BaikeSection[] newArray(int size) {
            return new BaikeSection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string order id, name, photo, num matches the indexes 0 to 3 used in
        // createFromParcel.
        dest.writeStringArray(new String[]{id, name, photo, num});
        dest.writeTypedList(son);
        // Written as 1 or 0 because createFromParcel reads any non-zero int as true.
        dest.writeInt(isSelect ? 1 : 0);
    }

    @Override
    public String toString() {
        // Reflection lists every field, including the nested son list.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * isSelect takes part in equality, so toggling selection makes two otherwise identical
     * sections unequal. The son lists are compared by List.equals, which recurses into the
     * children.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaikeSection)) return false;

        BaikeSection that = (BaikeSection) o;

        if (isSelect != that.isSelect) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (photo != null ? !photo.equals(that.photo) : that.photo != null) return false;
        if (num != null ? !num.equals(that.num) : that.num != null) return false;
        return son != null ? son.equals(that.son) : that.son == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual multiplier of 31. The hash changes
        // when isSelect or any other field changes, so a section should not be changed while it is
        // a key in a hash-based collection.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (photo != null ? photo.hashCode() : 0);
        result = 31 * result + (num != null ? num.hashCode() : 0);
        result = 31 * result + (son != null ? son.hashCode() : 0);
        result = 31 * result + (isSelect ? 1 : 0);
        return result;
    }
}
