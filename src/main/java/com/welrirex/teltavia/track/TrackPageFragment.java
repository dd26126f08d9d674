/*
 * Fragment that shows a grower's source information for a scanned fruit on three swipeable pages.
 * The pages are an origin page, a map page with a marker at the growing region, and a web page
 * with the grower's story. Data comes either from a GrowerInfoResponse handed in through
 * setmGrowerInfo or from a TrackService.growerInfo request keyed by the scan code. Either path
 * ends in loadInfo, which passes the data to the adapter. The action bar is hidden while the
 * fragment is resumed and shown again on pause and stop.
 */
package com.welrirex.teltavia.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.WrapContentHeightViewPager;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GrowerInfoResponse;
import com.welrirex.teltavia.service.requests.TrackService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.salvage.RecyclingPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 记录水果源头信息
 */
@EFragment(R.layout.track_page_frag)
public class TrackPageFragment extends FragmentBase {

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @ViewById
    WrapContentHeightViewPager viewPager;
    @ViewById
    CirclePageIndicator circlePageIndicator;
    @ViewById
    RelativeLayout rlScrollImageViewer;
    @ViewById
    LinearLayout llWholeLayout;
    @ViewById
    View llLoading;

    /**
     * Runs each time a view is created, after TrackPageFragment_ binds the views. Each new view
     * hierarchy therefore gets a fresh adapter, and a response already held in mGrowerInfo is
     * reloaded instead of fetched again.
     */
    @AfterViews
    void init() {
        hideActionBar();
        mAdapter = new TourTrackAdapter(this.getActivity());
        viewPager.setAdapter(mAdapter);
        circlePageIndicator.setViewPager(viewPager);

        // A request is sent only when the scan code passes Tool.isEffective and no response is
        // held yet. When neither branch applies, the pages stay without data.
        if(Tool.isEffective(mScanCode) && mGrowerInfo == null){
            postReq(new TrackService.growerInfo(mScanCode), new BaseRequestListener<GrowerInfoResponse>(){
                @Override
                public void onSuccess(GrowerInfoResponse resp) {
                    loadInfo(resp);
                }
                @Override
                public void onFailed(SpiceException e) {
                    super.onFailed(e);
                    // The base failure handling runs first, then a fixed tip is shown; the pages
                    // stay without data.
                    showTipsInBackground("暂不支持该水果的追溯");
                }
            });
        }else if(mGrowerInfo != null){
            loadInfo(mGrowerInfo);
        }
    }

    private TourTrackAdapter mAdapter;
    private String mScanCode = "";
    private GrowerInfoResponse mGrowerInfo;

    /**
     * Both setters must run before the view is created to affect the load in init. Set later, they
     * change nothing until the next view creation.
     */
    public void setScanCode(String code){
        mScanCode = code;
    }
    public void setmGrowerInfo(GrowerInfoResponse info){
        mGrowerInfo = info;
    }

    /**
     * TrackPageFragment_ posts this to the UI thread, so the request callback may call it from any
     * thread. Keeping resp in mGrowerInfo lets a recreated view reuse it.
     */
    @UiThread
    void loadInfo(GrowerInfoResponse resp) {
        // load grower data
        mGrowerInfo = resp;
        // setData fills page views that already exist; pages created later read mInfo in getView.
        mAdapter.setData(mGrowerInfo);
        mAdapter.notifyDataSetChanged();
    }




    @Override
    public void onFragStop() {
        // Stop and pause both undo what resume did: the action bar comes back and resetNavBar runs
        // before the base class handling.
        showActionBar();
        resetNavBar();
        super.onFragStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setActionBarBackgroundTransparent(true);
    }

    @Override
    public void onFragResume() {
        hideActionBar();
        super.onFragResume();
    }

    @Override
    public void onPause() {
        showActionBar();
        resetNavBar();
        super.onPause();
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Adapter for the three fixed pages. All pages share one ViewHolder: each page fills only its
     * own fields when first inflated, so the holder collects views from every page created so far.
     * setData writes into whichever of those fields are non-null.
     */
    public class TourTrackAdapter extends RecyclingPagerAdapter {

        class ViewHolder{
            ImageView ivBackground;
            ImageView ivBackground2;
            ImageView ivTop;
            TextView tvMasterRegion;
            TextView tvGrowRegion;
            WebView webView;
            ImageView ivBack;
            AbsoluteLayout alMap;
            ImageView ivPoint;
        }
        private ViewHolder holder = new ViewHolder();
        public TourTrackAdapter(Context context){
            this.mContext = context;
        }

        public void setData(GrowerInfoResponse info){
            LogUtil.loge("setting data");
            mInfo = info;
            // A null field means that page was not created yet; its data is then applied in
            // getView.
            if(holder.ivPoint != null){
                try{
                    holder.ivPoint.setVisibility(View.VISIBLE);
                    // The region x and y strings are parsed as floats and passed through
                    // Tool.dip2px to place the marker. Text such as "12.5" places it, while text
                    // that does not parse hides the marker.
                    holder.ivPoint.setX(Tool.dip2px(mContext, Float.parseFloat(mInfo.getData().getGrowing_region_x())));
                    holder.ivPoint.setY(Tool.dip2px(mContext, Float.parseFloat(mInfo.getData().getGrowing_region_y())));
                }catch (NumberFormatException e){
                    holder.ivPoint.setVisibility(View.GONE);
                }
            }
            if(holder.tvMasterRegion != null){
                holder.tvMasterRegion.setText("源自" + mInfo.getData().getCountry() + mInfo.getData().getMaster_region());
            }
            if(holder.tvGrowRegion != null){
                holder.tvGrowRegion.setText("产区"+mInfo.getData().getGrowing_region());
            }
            // ivBack is filled together with webView on the third page, so it is non-null here
            // whenever webView is.
            if(holder.webView != null){
                LogUtil.loge("loading webview");
                holder.webView.getSettings().setDefaultTextEncodingName("UTF-8");
                // The story is loaded as inline HTML, and both the default encoding and the MIME
                // charset make its text decode as UTF-8.
                holder.webView.loadData(mInfo.getData().getGrower_story(), "text/html; charset=UTF-8", null);
                holder.ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
        private Context mContext;
        private GrowerInfoResponse mInfo;

        @Override
        public int getCount() {
            // The count is fixed at 3 whatever the data, matching the three layouts that getView
            // chooses by position.
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // A new page inflates the layout for its position: 0, 1, or any other position, which
            // gets the third layout. It stores its views in the shared holder and tags itself with
            // that holder.
            if(convertView == null){
                if(position == 0){
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.track_page_view, null);
                    holder.ivBackground = (ImageView) convertView.findViewById(R.id.ivBackground);
                    holder.ivTop = (ImageView) convertView.findViewById(R.id.ivTop);
                    holder.tvMasterRegion = (TextView)convertView.findViewById(R.id.tvMasterRegion);
                    convertView.setTag(holder);
                }else if(position == 1){
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.track_page_view2, null);
                    holder.ivBackground2 = (ImageView) convertView.findViewById(R.id.ivBackground);
                    holder.ivPoint = (ImageView) convertView.findViewById(R.id.ivPoint);
                    holder.alMap = (AbsoluteLayout)convertView.findViewById(R.id.alMap);
                    holder.tvGrowRegion = (TextView)convertView.findViewById(R.id.tvGrowRegion);
                    convertView.setTag(holder);
                }else{
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.track_page_view3, null);
                    holder.webView = (WebView)convertView.findViewById(R.id.webView);
                    holder.ivBack = (ImageView)convertView.findViewById(R.id.ivBack);
                    convertView.setTag(holder);
                }
            }else{
                // A recycled view's tag is the same holder object, so this keeps referring to the
                // shared holder.
                holder = (ViewHolder) convertView.getTag();
            }
            // Without data the page shows its bare layout until setData fills it.
            if(mInfo != null){
                if(position == 0){
                    holder.tvMasterRegion.setText("源自"+mInfo.getData().getCountry() + mInfo.getData().getMaster_region());
                }else if(position == 1){
                    // 设置点
                    LogUtil.loge("setting point");
                    try{
                        // Same parsing as in setData, except that the marker's visibility is
                        // changed here only on a parse failure.
                        holder.ivPoint.setX(Tool.dip2px(mContext, Float.parseFloat(mInfo.getData().getGrowing_region_x())));
                        holder.ivPoint.setY(Tool.dip2px(mContext, Float.parseFloat(mInfo.getData().getGrowing_region_y())));
                    }catch (NumberFormatException e){
                        holder.ivPoint.setVisibility(View.GONE);
                    }
                    holder.tvGrowRegion.setText("产区"+ mInfo.getData().getGrowing_region());
                }else if(position == 2){
                    // set web view
                    holder.webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    holder.webView.loadData(mInfo.getData().getGrower_story(), "text/html; charset=UTF-8", null);
                    holder.ivBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().onBackPressed();
                        }
                    });
                }
            }
            return convertView;
        }
    }
}
