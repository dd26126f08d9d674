/*
 * Builds one request object per address-book or store-lookup call. Each nested class extends
 * RSRequestBase, fills the inherited request map in its constructor, binds that map to one
 * RSUserIF service method in fetchCall, and names the remote operation in fetchServiceName. All
 * parameters are set during construction, and nothing in these classes changes the map afterwards.
 * The address add and update classes read their fields from an Address model, and the two store
 * lookups take raw coordinate and district strings.
 */
package com.welrirex.teltavia.service.requests;

import android.text.TextUtils;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.address.model.AreaSelectedInfo;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.AddressListResponse;
import com.welrirex.teltavia.service.models.AddressResponse;
import com.welrirex.teltavia.service.models.BannerStoreIdResponse;
import com.welrirex.teltavia.service.models.CartStoreIdResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.OrderAddressListResponse;

import retrofit2.Call;

/**
 * 地址管理服务请求说明
 */
public class AddressService {
  /**
   * 查询出所有地址信息
   */
  public static class GetAddrList extends RSRequestBase<AddressListResponse, RSUserIF> {
    /**
     * useCase is optional: null or an empty string leaves use_case out of the map entirely, so no
     * blank key is sent.
     */
    public GetAddrList(String useCase) {
      super(AddressListResponse.class, RSUserIF.class);
      if (!TextUtils.isEmpty(useCase)) {
        request.put("use_case", useCase);
      }
    }

    @Override
    protected Call fetchCall(RequestMap request) {
      return getService().getAddrList(request);
    }

    @Override
    public String fetchServiceName() {
      return "user.getAddrList";
    }
  }

  /**
   * Unlike its neighbours it names an order operation and parses into OrderAddressListResponse,
   * yet it still goes through the RSUserIF service.
   */
  public static class sendAddrList extends RSRequestBase<OrderAddressListResponse, RSUserIF> {

    public sendAddrList(String orderName) {
      super(OrderAddressListResponse.class, RSUserIF.class);
      // orderName is put as given, with no null or empty check, unlike use_case in GetAddrList.
      request.put("order_name", orderName);
    }

    @Override
    protected Call fetchCall(RequestMap request) {
      return getService().sendAddrList(request);
    }

    @Override
    public String fetchServiceName() {
      return "order.sendAddrList";
    }
  }

  /**
   * 添加地址
   */
  public static class AddAddr extends RSRequestBase<AddressResponse, RSUserIF> {
    /**
     * Field mapping: positionName goes out as address_name and isDefault as default, and area_id
     * is added only when a selected area with a non-null area exists; otherwise the key is absent.
     */
    public AddAddr(Address node) {
      super(AddressResponse.class, RSUserIF.class);

      request.put("name", node.getName());
      request.put("mobile", node.getMobile());
      request.put("address_name", node.getPositionName());
      request.put("address", node.getAddress());
      request.put("flag", node.getFlag());
      request.put("default", node.getIsDefault());
      AreaSelectedInfo selectedInfo = node.getAreaSelectedInfo();
      if (selectedInfo != null && selectedInfo.getArea() != null) {
        request.put("area_id", selectedInfo.getArea().getId());
      }
    }

    @Override
    protected Call fetchCall(RequestMap request) {
      return getService().addAddr(request);
    }

    @Override
    public String fetchServiceName() {
      return "user.addAddr";
    }
  }


  /**
   * 编辑地址
   */
  public static class UpdateAddr extends RSRequestBase<AddressResponse, RSUserIF> {
    /**
     * Same field mapping as AddAddr, plus address_id to identify the record being edited.
     */
    public UpdateAddr(Address node) {
      super(AddressResponse.class, RSUserIF.class);
      request.put("address_id", node.getId());
      request.put("name", node.getName());
      request.put("mobile", node.getMobile());
      request.put("address_name", node.getPositionName());
      request.put("address", node.getAddress());
      request.put("flag", node.getFlag());
      request.put("default", node.getIsDefault());
      // area_id comes from one of two sources, tried in order: the selected area first, then the
      // area already on the node, and with neither no area_id is sent. Example: an address edited
      // without picking a new area falls through to node.getArea().
      AreaSelectedInfo selectedInfo = node.getAreaSelectedInfo();
      if (selectedInfo != null && selectedInfo.getArea() != null) {
        request.put("area_id", selectedInfo.getArea().getId());
      } else if (node.getArea() != null) {
        // Concatenating with an empty string turns the id into text, so an id of 310 becomes
        // "310".
        request.put("area_id", "" + node.getArea().getId());
      }
    }

    @Override
    protected Call fetchCall(RequestMap request) {
      return getService().updateAddr(request);
    }

    @Override
    public String fetchServiceName() {
      return "user.updateAddr";
    }
  }

  /**
   * 删除地址
   */
  public static class DeleteAddr extends RSRequestBase<GeneralResponse, RSUserIF> {
    public DeleteAddr(int addressId) {
      super(GeneralResponse.class, RSUserIF.class);
      // The int id is sent as text, so 42 becomes "42".
      request.put("address_id", String.valueOf(addressId));
    }

    @Override
    protected Call fetchCall(RequestMap request) {
      return getService().deleteAddr(request);
    }

    @Override
    public String fetchServiceName() {
      return "user.deleteAddr";
    }
  }

  /**
   * 根据lon和lat 来获取门店
   */
  public static class getAddrStoreId extends RSRequestBase<CartStoreIdResponse, RSUserIF> {
    /**
     * lonlat and districtCode pass through as given, with no null checks, and the district goes
     * out under the camel-case key districtCode.
     */
    public getAddrStoreId(String lonlat, String districtCode) {
      super(CartStoreIdResponse.class, RSUserIF.class);
      request.put("lonlat", lonlat);
      request.put("districtCode", districtCode);
    }

    @Override
    protected Call fetchCall(RequestMap request) {
      return getService().getCartStoreId(request);
    }

    @Override
    public String fetchServiceName() {
      return "delivery.getTmsStore";
    }
  }
  /**
   * Takes the same inputs as getAddrStoreId, but the district goes out under district_code, and
   * the service call, response type and operation name are the banner ones.
   */
  public static class getAddrStoreId2 extends RSRequestBase<BannerStoreIdResponse, RSUserIF> {
    public getAddrStoreId2(String lonlat, String districtCode) {
      super(BannerStoreIdResponse.class, RSUserIF.class);
      request.put("lonlat", lonlat);
      request.put("district_code", districtCode);
    }

    @Override
    protected Call fetchCall(RequestMap request) {
      return getService().getBannerStoreId(request);
    }

    @Override
    public String fetchServiceName() {
      return "banner.getTmsStore";
    }
  }
}
