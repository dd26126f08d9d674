/*
 * Holds one cookbook record: fifteen String fields and two lists of Product, with getters and
 * setters that store and return values unchanged; secondProductGroup has a getter only. The one
 * derived value is getProductIdList, which walks productGroup in order and joins each product's id
 * with commas. ItemViewType defines three int constants numbered 1 to 3.
 */
package com.welrirex.teltavia.gokitchen.model;

import com.welrirex.teltavia.service.models.Product;

import java.io.Serializable;
import java.util.List;

public class Cookbook implements Serializable{


    /**
     * Starts at 1, unlike the adapters' ItemViewType whose values start at 0. Code that mixes the
     * two sets can't tell COOK_LIST from THREE_OR_LESS, since both equal 1.
     */
    public interface ItemViewType {
        int THREE_OR_LESS = 1;
        int MORE_THAN_THREE = 2;
        int FOOTER = 3;
    }

    private String category_id;
    private String chef_id;
    private String cook_duration;
    private String desc;
    private String difficulty_degree;
    private String hot_degree;
    private String id;
    private String introduction_pic;
    private String is_valid;
    private String main_pic;
    private String other_food_material;
    private String prepare_duration;
    private String product_group;
    private String sort;
    private String title;





    /**
     * Has a getter but no setter, so it stays null unless filled by reflection; getProductIdList
     * never reads it.
     */
    private List<Product> secondProductGroup;

    /**
     * Null until setProductGroup runs; getProductIdList reads it directly.
     */
    private List<Product> productGroup ;

    public String getTitle() {
        return title;
    }


    public String getDesc() {
        return desc;
    }

    public String getMain_pic() {
        return main_pic;
    }
    public List<Product> getSecondProductGroup(){
        return secondProductGroup;
    }

    public List<Product> getProductGroup() {
        return productGroup;
    }

    /**
     * Ids of the products in productGroup, joined with commas.
     */
    public String getProductIdList(){
        // Requires productGroup to be non-null, since the for-each loop throws
        // NullPointerException on null; an empty list leaves str empty. For example, ids 12, 7 and
        // 30 build "12", then "12,7", then "12,7,30".
        String str = "";
        int index = 0;
        for (Product product: productGroup) {
            int id = product.getId();
            // index counts the ids already written, so a comma goes only between ids, never before
            // the first or after the last.
            if (index > 0){str = str + ",";}
            // Appending the int converts it to decimal text, so id 7 becomes "7" with no padding.
            str = str + id;
            index++;
        }
        return str;
    }

    public String getId() {
        return id;
    }

    public String getProduct_group() {
        return product_group;
    }

    public String getDifficulty_degree() {
        return difficulty_degree;
    }

    public String getHot_degree() {
        return hot_degree;
    }

    public String getPrepare_duration() {
        return prepare_duration;
    }

    public String getCook_duration() {
        return cook_duration;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getChef_id() {
        return chef_id;
    }

    public String getOther_food_material() {
        return other_food_material;
    }


    public String getIntroduction_pic() {
        return introduction_pic;
    }

    public String getSort() {
        return sort;
    }

    public String getIs_valid() {
        return is_valid;
    }




    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public void setProduct_group(String product_group) {
        this.product_group = product_group;
    }

    public void setDifficulty_degree(String difficulty_degree) {
        this.difficulty_degree = difficulty_degree;
    }

    public void setHot_degree(String hot_degree) {
        this.hot_degree = hot_degree;
    }

    public void setPrepare_duration(String prepare_duration) {
        this.prepare_duration = prepare_duration;
    }

    public void setCook_duration(String cook_duration) {
        this.cook_duration = cook_duration;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setChef_id(String chef_id) {
        this.chef_id = chef_id;
    }

    public void setOther_food_material(String other_food_material) {
        this.other_food_material = other_food_material;
    }

    public void setIntroduction_pic(String introduction_pic) {
        this.introduction_pic = introduction_pic;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }



    /**
     * Stores the caller's list by reference, so later additions to that list change what
     * getProductIdList returns.
     */
    public void setProductGroup(List<Product> productGroup) {
        this.productGroup = productGroup;
    }
}
