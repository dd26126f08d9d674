package com.welrirex.teltavia.product.Models;
import com.welrirex.teltavia.service.models.GeneralResponse;
import java.util.List;
public class CommentsTagResponse extends GeneralResponse {
    private List<DataEntity> data; public List<DataEntity> getData(){return data;}
    public static class DataEntity {}
}
