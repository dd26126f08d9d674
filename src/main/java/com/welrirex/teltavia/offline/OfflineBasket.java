/*
 * Keeps a basket of offline products grouped by store, with a cached total price and item count.
 * storeInfos holds one entry per store id, each with its own product list. addProduct and
 * reduceProduct find the entry whose store id equals the product's parsed store id, change the
 * count on that product or on a stored product with the same product id, and then recompute the
 * totals through updateInfo. The check, clear and getBuyList methods line basket entries up with
 * store or product lists from elsewhere by store id and product id. Most of those methods leave
 * the totals untouched, so a caller that changes products through them must call updateInfo
 * afterwards.
 */
package com.welrirex.teltavia.offline;

import com.welrirex.teltavia.offline.Model.OfflineProduct;
import com.welrirex.teltavia.offline.Model.OfflineStore;
import com.welrirex.teltavia.offline.Model.OfflineStoreInfo;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class OfflineBasket {
    static String TAG = "OfflineBasket";
    /**
     * Store entries in insertion order; setStoreInfos and clearOuterProduct replace the whole
     * list.
     */
    private List<OfflineStoreInfo> storeInfos = new ArrayList<OfflineStoreInfo>();
    /**
     * Cached totals; only updateInfo recomputes them, and clearProduct zeroes them.
     */
    private double totalPrice;
    private int totalNum;

    public void addStore(OfflineStore store){
        if(store == null){
            return;
        }
        // A store whose id is already present is ignored, so its existing products are kept.
        for (OfflineStoreInfo storeInfo: storeInfos) {
            if(storeInfo.getStoreInfo().getId() == store.getId()){
                return;
            }
        }
        OfflineStoreInfo info = new OfflineStoreInfo();
        info.setStoreInfo(store);
        List<OfflineProduct> products = new ArrayList<OfflineProduct>();
        info.setProducts(products);
        storeInfos.add(info);
        LogUtil.logi(TAG, "addStore :: storeInfos = " + storeInfos);
    }

    /**
     * Returns 0 when the product is null or no store matches, 1 when a new product is added, and 2
     * when an existing product's count goes up.
     */
    public int addProduct(OfflineProduct product){
        LogUtil.logi(TAG,"addProduct :: product = " + product+", id = " + (product != null ? product.getId() : null));
        if(product == null){
            return 0;
        }
        LogUtil.logi(TAG,"addProduct :: storeInfos = " + storeInfos);

        for(OfflineStoreInfo info : storeInfos){
            // The product's store id is a string and is parsed to an int to match the store's
            // numeric id.
            if(info.getStoreInfo().getId() == Tool.parseInt(product.getStoreId())){
                List<OfflineProduct> products = info.getProducts();
                if(products != null){
                if(products.contains(product)){
                    LogUtil.logi(TAG,"addProduct :: return 2(1)");
                    product.addNum(1);
                    updateInfo();
                    return 2;
                } else {
                    for (OfflineProduct product1 : products) {
                        LogUtil.logi(TAG,"addProduct :: product1.getProductId() = " + product1.getProductId());
                        // A different object for the same product: the stored one is incremented,
                        // and its count is copied back to the caller's object so both show the
                        // same number, for example stored 2 becomes 3 and the caller's object is
                        // set to 3.
                        if(product1.getProductId() == product.getProductId()){
                            product1.addNum(1);
                            product.setNum(product1.getNum());
                            updateInfo();
                            LogUtil.logi(TAG,"addProduct :: return 2(2) ");
                            return 2;
                        }
                    }

                    // The caller's own object is stored, so later count changes made on it show up
                    // in the basket.
                    product.addNum(1);
                    products.add(product);
                    updateInfo();
                    LogUtil.logi(TAG, "addProduct :: return 1");
                    return 1;
                }
                }
            }
        }
        LogUtil.logi(TAG,"addProduct :: return 0 ");
        return 0;
    }

    /**
     * Returns 1 when a count was reduced and 0 otherwise; it never adds a product.
     */
    public int reduceProduct(OfflineProduct product){
        if(product == null){
            return 0;
        }
        for(OfflineStoreInfo info : storeInfos){
            if(info.getStoreInfo().getId() == Tool.parseInt(product.getStoreId())){
                List<OfflineProduct> products = info.getProducts();
                if(products != null){
                    if(products.contains(product)){
                        LogUtil.logi(TAG,"reduceProduct :: return 1(1)");
                        product.addNum(-1);
                        // Drops the product from its store once its count reaches zero or less.
                        checkProductNum(info,product);
                        updateInfo();
                        return 1;
                    } else {
                        for(OfflineProduct product1 : products){
                            if(product1.getProductId() == product.getProductId()){
                                product1.addNum(-1);
                                product.setNum(product1.getNum());
                                checkProductNum(info,product1);
                                LogUtil.logi(TAG,"reduceProduct :: return 1(2) ");
                                updateInfo();
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        LogUtil.logi(TAG,"reduceProduct :: return fail ");
        return 0;
    }

    private void checkProductNum(OfflineStoreInfo info ,OfflineProduct product){
        if(product.getNum() <= 0){
            info.getProducts().remove(product);
        }

    }

    /**
     * Builds new store entries that hold only products with a buy count above 0 and leaves out
     * stores with none; the product objects themselves are shared with the basket.
     */
    public List<OfflineStoreInfo> getBuyList(){
        List<OfflineStoreInfo> infos = new ArrayList<OfflineStoreInfo>();
        LogUtil.logi(TAG,"getBuyList :: totalPrice = " + totalPrice + ", totalNum = " + totalNum);
        for(OfflineStoreInfo info : storeInfos){
            boolean isBuy = false;
            OfflineStoreInfo info1 = new OfflineStoreInfo();
            LogUtil.logi(TAG,"getBuyList :: for storeInfos :: info.getProducts() = " + info.getProducts());
            if(info.getProducts() != null && !info.getProducts().isEmpty()){
                List<OfflineProduct> products = info.getProducts();
                List<OfflineProduct> products1 = new ArrayList<OfflineProduct>();
                for(OfflineProduct product : products){
                    LogUtil.logi(TAG,"getBuyList :: for products :: product = " + product);
                    if(product.getNumBuy() > 0){
                        isBuy = true;
                        products1.add(product);
                    }
                }
                info1.setProducts(products1);
            }
            if(isBuy){
                info1.setStoreInfo(info.getStoreInfo());
                infos.add(info1);
            }
        }
        return infos;
    }

    public OfflineProduct getProduct(String storeId,int productId){
        // Store ids are compared here as strings, not parsed as in addProduct; the first match is
        // returned, or null.
        if(Tool.isEffective(storeId) && storeInfos != null){
            for(OfflineStoreInfo info : storeInfos){
                if(info.getProducts()!= null && !info.getProducts().isEmpty()){
                    for(OfflineProduct product : info.getProducts()){
                        if(product.getProductId() == productId &&
                                storeId.equals(product.getStoreId())){
                            return  product;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sums each product's total price and buy count over every store; for example, products with
     * totals 5.0 and 7.5 and buy counts 1 and 3 give 12.5 and 4.
     */
    public void updateInfo(){
        double totalPrice = 0;
        int totalNum  = 0 ;
        if(storeInfos != null){
            for(OfflineStoreInfo info: storeInfos){
                List<OfflineProduct> products = info.getProducts();
                if(products != null){
                    for(OfflineProduct product : products){
                        totalPrice += product.getTotalPrice();
                        totalNum += product.getNumBuy();
                    }
                }
            }
        }
        this.totalPrice = totalPrice;
        this.totalNum = totalNum;
        LogUtil.logi(TAG,"updateInfo :: totalPrice = " + totalPrice + ", totalNum = " + totalNum);
    }

    public double getTotalPrice(){
        return totalPrice;
    }
    public int getTotalNum(){
        return totalNum;
    }

    /**
     * First zeroes every count in infos, then for each basket store links each incoming product
     * with the stored product of the same product id through copy.
     */
    public void checkNum(List<OfflineStoreInfo> infos){
        LogUtil.logi("OfflineProductItemView","checkNum :: list = " + infos );
        LogUtil.logi("OfflineProductItemView","checkNum :: storeInfos = " + storeInfos );
        if(infos != null){
            for(OfflineStoreInfo info : infos){
                List<OfflineProduct> products = info.getProducts();
                if(products != null ){
                    for(OfflineProduct product : products){
                        product.setNum(0);
                    }
                }
            }
        }
        if(storeInfos != null && infos != null){
            for(OfflineStoreInfo info : storeInfos){
                for (OfflineStoreInfo info2 :infos) {
                    List<OfflineProduct> products2 = info2.getProducts();

                    // The break below stops after the first incoming entry with the same store id.
                    if(info.getStoreInfo().getId() == info2.getStoreInfo().getId()){
                        List<OfflineProduct> products1 = info.getProducts();
                        if(products1 != null && !products1.isEmpty()){
                            for (OfflineProduct product2 : products2) {
                                boolean contains = false;
                                for (OfflineProduct product1 : products1) {
                                    if(product1.getProductId() == product2.getProductId()){
                                        product1.copy(product2);
                                        contains = true;
                                        break;
                                    }
                                }
                                // An incoming product with no basket match keeps the count of 0
                                // set in the first pass.
                                if(!contains){
                                    product2.setNum(0);
                                }
                            }

                        }
                        break;
                    }

                }


            }
        }

    }

    /**
     * Same matching as checkNum, but against a flat product list and by product id alone.
     */
    public void checkProductListNum(List<OfflineProduct> products2){
        if(products2!=null){
            for(OfflineProduct product : products2){
                product.setNum(0);
            }
        }

        if(storeInfos != null){
            // only the first store is checked
            for(OfflineStoreInfo info:storeInfos){
                List<OfflineProduct> products = info.getProducts();
                if(products != null && !products.isEmpty()) {
                    for (OfflineProduct product2 : products2) {
                        boolean contains = false;
                        for (OfflineProduct product1 : products) {
                            if (product1.getProductId() == product2.getProductId()) {
                                product1.copy(product2);
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            product2.setNum(0);
                        }
                    }
                }
                break;
            }

        }

    }

    /**
     * True when every basket product has a product with the same id in the incoming entry for its
     * store, with a buy limit of at least the basket count; for example, count 3 against limit 2
     * gives false. A null list on either side gives true.
     */
    public boolean containsTo(List<OfflineStoreInfo> storeInfos1){
        if(storeInfos != null && storeInfos1 != null){
            for(OfflineStoreInfo info : storeInfos){
                List<OfflineProduct> products = info.getProducts();
                for(OfflineProduct product : products){
                    boolean conteins = false;
                    for(OfflineStoreInfo info1 : storeInfos1){
                        if(Tool.parseInt(product.getStoreId()) == info1.getStoreInfo().getId()){
                            for(OfflineProduct product1 : info1.getProducts()){
                                if(product.getProductId() == product1.getProductId()
                                        && product.getNum() <= product1.getBuyMaxNum()){
                                    conteins = true;
                                    break;
                                }

                            }
                            // Only the first incoming entry with the product's store id is
                            // searched; no match there means false.
                            break;
                        }
                    }
                    if(!conteins){
                        return false;
                    }
                }
            }
        }
        return true;
    }


    public void clearStoreInfo(OfflineStoreInfo info211){
        // A non-member entry is replaced by the last basket entry with an equal store id string;
        // if none matches, nothing is cleared.
        if(!storeInfos.contains(info211)){
            OfflineStoreInfo info22 = null;
            for(OfflineStoreInfo info222 : storeInfos){
                if(Tool.isEffective(info222.getStoreId())
                        && info222.getStoreId().equals(info211.getStoreId())){
                    info22 = info222;
                }
            }
            info211 = info22;
        }
        if(info211 == null){
            return;
        }
        List<OfflineProduct> products = info211.getProducts();
        if(products != null){
            // Counts are zeroed before the list is emptied so that objects still held elsewhere
            // show 0; totals are not recomputed here.
            for(OfflineProduct product : products){
                product.setNum(0);
            }
            products.clear();
        }
    }



    /**
     * Empties every store's products but keeps the store entries themselves.
     */
    public void clearProduct(){
        LogUtil.logi(TAG,"clearProduct :: ");
        for(OfflineStoreInfo info : storeInfos){
            for(OfflineProduct product : info.getProducts()){
                product.setNum(0);
            }
            info.getProducts().clear();
        }
        this.totalPrice = 0;
        this.totalNum = 0;
    }

    /**
     * Keeps only basket stores whose store id appears in storeInfos1, in their current order, then
     * links each remaining product with the incoming product of the same id through copy.
     */
    public void clearOuterProduct(List<OfflineStoreInfo> storeInfos1){
        LogUtil.logi(TAG,"clearOuterProduct :: storeInfos = " + storeInfos);
        List<OfflineStoreInfo> storeInfos2 = new ArrayList<OfflineStoreInfo>();
        for(OfflineStoreInfo info22 : storeInfos){
            if(isHasStoreInfo(storeInfos1,info22)){
                storeInfos2.add(info22);
            }
        }
        storeInfos = storeInfos2;
        for(OfflineStoreInfo info : storeInfos){
            List<OfflineProduct> products = info.getProducts();
            if(products != null){
                for (OfflineProduct product2 : products) {
                    for (OfflineStoreInfo info1 : storeInfos1) {
                        if(info.getStoreId().equals(info1.getStoreId())){
                            for (OfflineProduct product1 : info1.getProducts()) {
                                if(product2.getProductId() == product1.getProductId()){
                                    product2.copy(product1);
                                    break;
                                }
                            }
                            break;

                        }

                    }
                }
            }
        }
    }

    public boolean isHasStoreInfo(List<OfflineStoreInfo> storeInfos1,OfflineStoreInfo storeInfo){
        // Linear search by store id string equality.
        for (OfflineStoreInfo info : storeInfos1) {
            if(info.getStoreId().equals(storeInfo.getStoreId())){
                return true;
            }
        }
        return false;
    }
    /**
     * Adopts the caller's list by reference; the cached totals are not recalculated.
     */
    public void setStoreInfos(List<OfflineStoreInfo> storeInfos){
        this.storeInfos = storeInfos;
    }
    public List<OfflineStoreInfo> getStoreInfos(){
        return storeInfos;
    }
}
