/*
 * Models a category-tree response: one DataBean holding a class id, a banner, a flat list of
 * first-level groups, and a list of children. Each child pairs a second-level name record with its
 * list of third-level entries. Every level overrides equals and hashCode field by field, so two
 * responses compare equal when their nested contents match, and lists are compared element by
 * element in order. A null field equals only a null field and adds 0 to a hash. Fields left out of
 * a class's equals are also left out of its hashCode, which keeps the two consistent.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.List;

/**
 * The whole payload sits in one data field. Equality and hashing here look only at that field and
 * never consult anything inherited from GeneralResponse.
 */
public class CategoryTopLevel extends GeneralResponse {

    /**
     * May be null: equals then treats two null payloads as equal, and hashCode returns 0 for it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        // A same-reference match returns at once, before any nested list is walked.
        if (this == o) return true;
        // instanceof also rejects null, and it lets a subclass instance compare equal to a
        // CategoryTopLevel that holds the same data.
        if (!(o instanceof CategoryTopLevel)) return false;

        CategoryTopLevel that = (CategoryTopLevel) o;

        // Delegates to DataBean.equals, which in turn walks the whole tree down to the third-level
        // entries.
        return getData() != null ? getData().equals(that.getData()) : that.getData() == null;

    }

    @Override
    public int hashCode() {
        // The hash is just the payload's hash, so two responses with equal data get equal hashes,
        // as equals requires.
        return getData() != null ? getData().hashCode() : 0;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the response. All four fields take part in both equals and hashCode. The lists
     * follow the List contract, so the same entries in a different order make two beans unequal.
     */
    public static class DataBean {

        /**
         * Compared with String.equals, so the text must match exactly, including case and spacing.
         */
        private String classId;
        /**
         * Its equality is whatever equals CategoryBanner gets from Banner, since CategoryBanner
         * adds nothing of its own.
         */
        private CategoryBanner banner;
        /**
         * Element equality here is ClassOneGroupBean.equals, which checks every field of each
         * group.
         */
        private List<ClassOneGroupBean> classOneGroup;
        /**
         * Element equality is ChildrenListBean.equals, which recurses into the second-level name
         * and the third-level list.
         */
        private List<ChildrenListBean> childrenList;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DataBean)) return false;

            DataBean dataBean = (DataBean) o;

            // Checks run in the order classId, classOneGroup, childrenList, banner and return
            // false at the first mismatch. The cheap string check therefore runs before either
            // list walk. When classId is null on this side, the check passes only if the other
            // side's classId is also null.
            if (getClassId() != null ? !getClassId().equals(dataBean.getClassId()) : dataBean.getClassId() != null)
                return false;
            if (getClassOneGroup() != null ? !getClassOneGroup().equals(dataBean.getClassOneGroup()) : dataBean.getClassOneGroup() != null)
                return false;
            if (getChildrenList() != null ? !getChildrenList().equals(dataBean.getChildrenList()) : dataBean.getChildrenList() != null)
                return false;
            // The banner result is returned directly: null on one side and non-null on the other
            // yields false.
            return getBanner() != null ? getBanner().equals(dataBean.getBanner()) : dataBean.getBanner() == null;

        }

        @Override
        public int hashCode() {
            // Worked example: classId "a" (hash 97) with every other field null gives 97, then
            // 31*97 = 3007, then 93217, then 2889727, since each null adds 0 after the multiply.
            // Int arithmetic wraps silently on overflow, which still yields a valid hash.
            int result = getClassId() != null ? getClassId().hashCode() : 0;
            result = 31 * result + (getClassOneGroup() != null ? getClassOneGroup().hashCode() : 0);
            result = 31 * result + (getChildrenList() != null ? getChildrenList().hashCode() : 0);
            result = 31 * result + (getBanner() != null ? getBanner().hashCode() : 0);
            return result;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public List<ClassOneGroupBean> getClassOneGroup() {
            return classOneGroup;
        }

        public void setClassOneGroup(List<ClassOneGroupBean> classOneGroup) {
            this.classOneGroup = classOneGroup;
        }

        public List<ChildrenListBean> getChildrenList() {
            return childrenList;
        }

        public void setChildrenList(List<ChildrenListBean> childrenList) {
            this.childrenList = childrenList;
        }

        public CategoryBanner getBanner() {
            return banner;
        }

        public void setBanner(CategoryBanner banner) {
            this.banner = banner;
        }

        /**
         * Declares no members, so a banner compares, hashes and carries data exactly as Banner
         * defines.
         */
        public static class CategoryBanner extends Banner{

        }

        /**
         * One child of the tree: a second-level name record and the third-level entries under it.
         * Two children are equal only when both parts match.
         */
        public static class ChildrenListBean {

            private Class2NameBean class2Name;
            private List<Class3GroupBean> class3Group;

            public Class2NameBean getClass2Name() {
                return class2Name;
            }

            public void setClass2Name(Class2NameBean class2Name) {
                this.class2Name = class2Name;
            }

            public List<Class3GroupBean> getClass3Group() {
                return class3Group;
            }

            public void setClass3Group(List<Class3GroupBean> class3Group) {
                this.class3Group = class3Group;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof ChildrenListBean)) return false;

                ChildrenListBean that = (ChildrenListBean) o;

                // Goes through Class2NameBean.equals, which looks only at id and name. Children
                // whose name records differ only in default_sort or class_photo still match at
                // this step.
                if (getClass2Name() != null ? !getClass2Name().equals(that.getClass2Name()) : that.getClass2Name() != null)
                    return false;
                // The third-level list is compared in order through Class3GroupBean.equals on each
                // pair of elements.
                return getClass3Group() != null ? getClass3Group().equals(that.getClass3Group()) : that.getClass3Group() == null;

            }

            @Override
            public int hashCode() {
                // Same scheme as DataBean: the class2Name hash times 31, plus the list hash, with
                // null counting as 0.
                int result = getClass2Name() != null ? getClass2Name().hashCode() : 0;
                result = 31 * result + (getClass3Group() != null ? getClass3Group().hashCode() : 0);
                return result;
            }

            /**
             * Second-level name record. It appears both as a child's header and as the class2Name
             * field inside each third-level entry. It is Serializable, and its four String fields
             * are serializable too.
             */
            public static class Class2NameBean implements Serializable {

                private String id;
                private String name;
                /**
                 * default_sort and class_photo are carried along but ignored by equals and
                 * hashCode.
                 */
                private String default_sort;
                private String class_photo;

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

                public String getDefault_sort() {
                    return default_sort;
                }

                public void setDefault_sort(String default_sort) {
                    this.default_sort = default_sort;
                }

                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (!(o instanceof Class2NameBean)) return false;

                    Class2NameBean that = (Class2NameBean) o;

                    // Identity is id plus name only, each null-safe in the same way as the other
                    // beans.
                    if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null)
                        return false;
                    return getName() != null ? getName().equals(that.getName()) : that.getName() == null;

                }

                @Override
                public int hashCode() {
                    // Mirrors equals: the id hash times 31, plus the name hash. With both null the
                    // result is 0.
                    int result = getId() != null ? getId().hashCode() : 0;
                    result = 31 * result + (getName() != null ? getName().hashCode() : 0);
                    return result;
                }

                /**
                 * The only accessor for class_photo in this class, named in camel case over the
                 * snake-case field.
                 */
                public String getClassPhoto() {
                    return class_photo;
                }
            }

            /**
             * Third-level entry. It is Serializable, and its class2Name field holds a
             * Class2NameBean, which is also Serializable, so serializing an entry carries that
             * record with it.
             */
            public static class Class3GroupBean implements Serializable{

                /**
                 * class_id and default_sort stay out of both equals and hashCode. Two entries that
                 * differ only in these fields still count as equal.
                 */
                private String class_id;
                /**
                 * Not compared in equals or hashCode, so comparing entries never recurses into the
                 * nested second-level record.
                 */
                private Class2NameBean class2Name;
                private String id;
                private String name;
                private String parent_id;
                private String order_id;
                /**
                 * Flag-like values are held as strings and compared as text, so, for example, "1"
                 * and "01" count as different.
                 */
                private String is_show;
                private String step;
                private String cat_path;
                private String ename;
                private String photo;
                private String product_id;
                private String class_photo;
                private String send_region;
                private String link;
                private String is_split;
                private String is_hot;
                private String is_scene;
                private String default_sort;

                public void setClass_id(String class_id) {
                    this.class_id = class_id;
                }

                public String getClass_id() {
                    return class_id;
                }

                public Class2NameBean getClass2Name() {
                    return class2Name;
                }

                public void setClass2Name(Class2NameBean class2Name) {
                    this.class2Name = class2Name;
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

                public String getParent_id() {
                    return parent_id;
                }

                public void setParent_id(String parent_id) {
                    this.parent_id = parent_id;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public String getIs_show() {
                    return is_show;
                }

                public void setIs_show(String is_show) {
                    this.is_show = is_show;
                }

                public String getStep() {
                    return step;
                }

                public void setStep(String step) {
                    this.step = step;
                }

                public String getCat_path() {
                    return cat_path;
                }

                public void setCat_path(String cat_path) {
                    this.cat_path = cat_path;
                }

                public String getEname() {
                    return ename;
                }

                public void setEname(String ename) {
                    this.ename = ename;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String getClass_photo() {
                    return class_photo;
                }

                public void setClass_photo(String class_photo) {
                    this.class_photo = class_photo;
                }

                public String getSend_region() {
                    return send_region;
                }

                public void setSend_region(String send_region) {
                    this.send_region = send_region;
                }

                public String getLink() {
                    return link;
                }

                public void setLink(String link) {
                    this.link = link;
                }

                public String getIs_split() {
                    return is_split;
                }

                public void setIs_split(String is_split) {
                    this.is_split = is_split;
                }

                public String getIs_hot() {
                    return is_hot;
                }

                public void setIs_hot(String is_hot) {
                    this.is_hot = is_hot;
                }

                public String getIs_scene() {
                    return is_scene;
                }

                public void setIs_scene(String is_scene) {
                    this.is_scene = is_scene;
                }

                public String getDefault_sort() {
                    return default_sort;
                }

                public void setDefault_sort(String default_sort) {
                    this.default_sort = default_sort;
                }

                // photo is not compared; class_photo is compared through Tool.picEqual
                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (!(o instanceof Class3GroupBean)) return false;

                    Class3GroupBean that = (Class3GroupBean) o;

                    // Fifteen field checks run in declaration order, and the first mismatch
                    // returns false.
                    if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null)
                        return false;
                    if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
                        return false;
                    if (getParent_id() != null ? !getParent_id().equals(that.getParent_id()) : that.getParent_id() != null)
                        return false;
                    if (getOrder_id() != null ? !getOrder_id().equals(that.getOrder_id()) : that.getOrder_id() != null)
                        return false;
                    if (getIs_show() != null ? !getIs_show().equals(that.getIs_show()) : that.getIs_show() != null)
                        return false;
                    if (getStep() != null ? !getStep().equals(that.getStep()) : that.getStep() != null)
                        return false;
                    if (getCat_path() != null ? !getCat_path().equals(that.getCat_path()) : that.getCat_path() != null)
                        return false;
                    if (getEname() != null ? !getEname().equals(that.getEname()) : that.getEname() != null)
                        return false;
                    if (getProduct_id() != null ? !getProduct_id().equals(that.getProduct_id()) : that.getProduct_id() != null)
                        return false;
                    // Tool.picEqual is reached only when this entry's class_photo is non-null, and
                    // the other side's value may then be null. When this side is null, the other
                    // must be null too. For non-null pairs, a.equals(b) and b.equals(a) call
                    // picEqual with the arguments swapped.
                    if (getClass_photo() != null ? !Tool.picEqual(getClass_photo(), that.getClass_photo()) : that.getClass_photo() != null)
                        return false;
                    if (getSend_region() != null ? !getSend_region().equals(that.getSend_region()) : that.getSend_region() != null)
                        return false;
                    if (getLink() != null ? !getLink().equals(that.getLink()) : that.getLink() != null)
                        return false;
                    if (getIs_split() != null ? !getIs_split().equals(that.getIs_split()) : that.getIs_split() != null)
                        return false;
                    if (getIs_hot() != null ? !getIs_hot().equals(that.getIs_hot()) : that.getIs_hot() != null)
                        return false;
                    // The last check, is_scene, returns its result directly.
                    return getIs_scene() != null ? getIs_scene().equals(that.getIs_scene()) : that.getIs_scene() == null;

                }

                @Override
                public int hashCode() {
                    // class_photo is left out because Tool.picEqual may match differing strings.
                    int result = getId() != null ? getId().hashCode() : 0;
                    // Fourteen fields are combined in the same order as equals, each step being 31
                    // times the running result plus the field's hash, or 0 for null.
                    result = 31 * result + (getName() != null ? getName().hashCode() : 0);
                    result = 31 * result + (getParent_id() != null ? getParent_id().hashCode() : 0);
                    result = 31 * result + (getOrder_id() != null ? getOrder_id().hashCode() : 0);
                    result = 31 * result + (getIs_show() != null ? getIs_show().hashCode() : 0);
                    result = 31 * result + (getStep() != null ? getStep().hashCode() : 0);
                    result = 31 * result + (getCat_path() != null ? getCat_path().hashCode() : 0);
                    result = 31 * result + (getEname() != null ? getEname().hashCode() : 0);
                    result = 31 * result + (getProduct_id() != null ? getProduct_id().hashCode() : 0);
                    result = 31 * result + (getSend_region() != null ? getSend_region().hashCode() : 0);
                    result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
                    result = 31 * result + (getIs_split() != null ? getIs_split().hashCode() : 0);
                    result = 31 * result + (getIs_hot() != null ? getIs_hot().hashCode() : 0);
                    result = 31 * result + (getIs_scene() != null ? getIs_scene().hashCode() : 0);
                    return result;
                }


            }
        }

        /**
         * First-level group. Unlike Class3GroupBean, its equality uses all 16 fields with plain
         * String.equals, photo included. Any textual difference in an image path makes two groups
         * unequal.
         */
        public static class ClassOneGroupBean {

            private String id;
            private String name;
            private String parent_id;
            private String order_id;
            /**
             * Flag-like values are held as strings and compared as text, so values that read the
             * same as numbers but differ as text are unequal.
             */
            private String is_show;
            private String step;
            private String cat_path;
            private String ename;
            private String photo;
            private String product_id;
            private String class_photo;
            private String send_region;
            private String link;
            private String is_split;
            private String is_hot;
            private String is_scene;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof ClassOneGroupBean)) return false;

                ClassOneGroupBean that = (ClassOneGroupBean) o;

                // Each check is null-safe: a null field matches only null, otherwise String.equals
                // decides, and the first mismatch returns false.
                if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null)
                    return false;
                if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
                    return false;
                if (getParent_id() != null ? !getParent_id().equals(that.getParent_id()) : that.getParent_id() != null)
                    return false;
                if (getOrder_id() != null ? !getOrder_id().equals(that.getOrder_id()) : that.getOrder_id() != null)
                    return false;
                if (getIs_show() != null ? !getIs_show().equals(that.getIs_show()) : that.getIs_show() != null)
                    return false;
                if (getStep() != null ? !getStep().equals(that.getStep()) : that.getStep() != null)
                    return false;
                if (getCat_path() != null ? !getCat_path().equals(that.getCat_path()) : that.getCat_path() != null)
                    return false;
                if (getEname() != null ? !getEname().equals(that.getEname()) : that.getEname() != null)
                    return false;
                if (getPhoto() != null ? !getPhoto().equals(that.getPhoto()) : that.getPhoto() != null)
                    return false;
                if (getProduct_id() != null ? !getProduct_id().equals(that.getProduct_id()) : that.getProduct_id() != null)
                    return false;
                // Here class_photo is compared with String.equals rather than the Tool.picEqual
                // used by Class3GroupBean.
                if (getClass_photo() != null ? !getClass_photo().equals(that.getClass_photo()) : that.getClass_photo() != null)
                    return false;
                if (getSend_region() != null ? !getSend_region().equals(that.getSend_region()) : that.getSend_region() != null)
                    return false;
                if (getLink() != null ? !getLink().equals(that.getLink()) : that.getLink() != null)
                    return false;
                if (getIs_split() != null ? !getIs_split().equals(that.getIs_split()) : that.getIs_split() != null)
                    return false;
                if (getIs_hot() != null ? !getIs_hot().equals(that.getIs_hot()) : that.getIs_hot() != null)
                    return false;
                return getIs_scene() != null ? getIs_scene().equals(that.getIs_scene()) : that.getIs_scene() == null;

            }

            @Override
            public int hashCode() {
                // Hashes all 16 fields in the same order as equals, class_photo included, with the
                // usual 31-multiplier scheme and 0 for null.
                int result = getId() != null ? getId().hashCode() : 0;
                result = 31 * result + (getName() != null ? getName().hashCode() : 0);
                result = 31 * result + (getParent_id() != null ? getParent_id().hashCode() : 0);
                result = 31 * result + (getOrder_id() != null ? getOrder_id().hashCode() : 0);
                result = 31 * result + (getIs_show() != null ? getIs_show().hashCode() : 0);
                result = 31 * result + (getStep() != null ? getStep().hashCode() : 0);
                result = 31 * result + (getCat_path() != null ? getCat_path().hashCode() : 0);
                result = 31 * result + (getEname() != null ? getEname().hashCode() : 0);
                result = 31 * result + (getPhoto() != null ? getPhoto().hashCode() : 0);
                result = 31 * result + (getProduct_id() != null ? getProduct_id().hashCode() : 0);
                result = 31 * result + (getClass_photo() != null ? getClass_photo().hashCode() : 0);
                result = 31 * result + (getSend_region() != null ? getSend_region().hashCode() : 0);
                result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
                result = 31 * result + (getIs_split() != null ? getIs_split().hashCode() : 0);
                result = 31 * result + (getIs_hot() != null ? getIs_hot().hashCode() : 0);
                result = 31 * result + (getIs_scene() != null ? getIs_scene().hashCode() : 0);
                return result;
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

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getStep() {
                return step;
            }

            public void setStep(String step) {
                this.step = step;
            }

            public String getCat_path() {
                return cat_path;
            }

            public void setCat_path(String cat_path) {
                this.cat_path = cat_path;
            }

            public String getEname() {
                return ename;
            }

            public void setEname(String ename) {
                this.ename = ename;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getClass_photo() {
                return class_photo;
            }

            public void setClass_photo(String class_photo) {
                this.class_photo = class_photo;
            }

            public String getSend_region() {
                return send_region;
            }

            public void setSend_region(String send_region) {
                this.send_region = send_region;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getIs_split() {
                return is_split;
            }

            public void setIs_split(String is_split) {
                this.is_split = is_split;
            }

            public String getIs_hot() {
                return is_hot;
            }

            public void setIs_hot(String is_hot) {
                this.is_hot = is_hot;
            }

            public String getIs_scene() {
                return is_scene;
            }

            public void setIs_scene(String is_scene) {
                this.is_scene = is_scene;
            }
        }
    }
}
