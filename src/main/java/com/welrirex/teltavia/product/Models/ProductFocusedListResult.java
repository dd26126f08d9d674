package com.welrirex.teltavia.product.Models;
import com.welrirex.teltavia.service.models.GeneralResponse;
import java.util.List;
public class ProductFocusedListResult extends GeneralResponse {
    private DataBean data; public DataBean getData(){return data;}
    public static class DataBean {}
}
