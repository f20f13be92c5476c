/*
 * Shows the details of one conference venue chosen by the "id" extra. onCreate binds the views,
 * hides the scroll content, adds a scroll listener that fades in the title bar, starts the detail
 * request, then sets up the map and the description's expand control. When the request succeeds,
 * the JSON is parsed into detailVo and loadData fills the banner, text fields, configuration-item
 * grid, map marker and coupon rows before the content is made visible. The share, booking and
 * navigation handlers read detailVo and do nothing while it is null. The map view receives the
 * activity's create, resume, pause and destroy calls.
 */
package com.seldator.station.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BannerModel;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.adapter.ConferencePointApdaper;
import com.seldator.station.model.MeetingShare;
import com.seldator.station.model.MettingDetailVo;
import com.seldator.station.model.ShareType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ALog;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.DisplayUtil;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.NavigationDialogUtils;
import com.seldator.station.util.ShareUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.ViewBgUtils;
import com.seldator.station.view.MapContainer;
import com.seldator.station.view.MyGridView;
import com.seldator.station.view.ScrollChangeScrollView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 会议到详情
 **/

public class ConferenceDetailActivity extends GActivity implements BGABanner.Adapter<ImageView, String> {

    @BindView(R.id.svDetail)
    ScrollChangeScrollView svDetail;

    @BindView(R.id.rlTopLogo)
    RelativeLayout titleLayout;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ivArroaw)
    ImageView ivArrow;

    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.map_container)
    MapContainer mapContainer;

    /**
     * Map controller taken from mMapView once in showMap; showMyLocation and showMapPoint both
     * draw through it.
     */
    AMap aMap;

    @BindView(R.id.bbConference)
    BGABanner bbConference;

    Unbinder unbinder;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvSize)
    TextView tvSize;

    @BindView(R.id.tvDistance)
    TextView tvDistance;

    @BindView(R.id.tvRMB)
    TextView tvRMB;

    @BindView(R.id.tvPrice)
    TextView tvPrice;

    @BindView(R.id.tvAddress)
    TextView tvAddress;

    @BindView(R.id.gvPoint)
    MyGridView gvPoint;

    /**
     * Created on the first showPoint call and reused after that.
     */
    ConferencePointApdaper pointAdapter;

    @BindView(R.id.tvMsg)
    TextView tvMsg;

    @BindView(R.id.tvMore)
    TextView tvMore;

    @BindView(R.id.tvOpenTime)
    TextView tvOpenTime;

    @BindView(R.id.tvDetailAddress)
    TextView tvDetailAddress;

    @BindView(R.id.ivNavigation)
    ImageView ivNavigation;

    @BindView(R.id.vSale)
    View vSale;

    @BindView(R.id.ivRecord)
    ImageView ivRecord;

    @BindView(R.id.llCouponLayout)
    LinearLayout llCouponLayout;

    @BindView(R.id.llCoupon)
    LinearLayout llCoupon;

    /**
     * True while the description needs more than four lines; written by the pre-draw listener in
     * showAddressMore.
     */
    boolean hasMore = false;

    UiSettings mUiSettings;

    /**
     * Meeting id from the intent's "id" extra; onCreate finishes when it is missing or empty, and
     * getData and onCouponClick send it.
     */
    String id;

    /**
     * Parsed detail response; it stays null until getData succeeds, which is why the share,
     * booking and navigation clicks check it first.
     */
    MettingDetailVo detailVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_detail);
        unbinder = ButterKnife.bind(this);
        // The content stays hidden until a response parses to a non-null detail, so after a failed
        // request it remains invisible.
        svDetail.setVisibility(View.INVISIBLE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
        }
        // finish() does not end onCreate by itself, so the screen returns here instead of sending a
        // request with a null or empty id.
        if (StringUtils.isEmpty(id)) {
            finish();
            return;
        }
        svDetail.setChangeListener(new ScrollChangeScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Title bar opacity is the scroll distance in dp divided by 300, times 255,
                // clamped to 0–255; at 300 dp or more the bar and title are fully opaque.
                int alpha = (int) ((DisplayUtil.pixelToDip(scrollY) / 300) * 255);
                if (alpha > 255) {
                    alpha = 255;
                } else if (alpha < 0) {
                    alpha = 0;
                }
                // Past half opacity the back and share icons switch to their gray resources;
                // otherwise the white ones are used.
                if (alpha > 127) {
                    ivArrow.setImageResource(R.mipmap.icon_gray_back);
                    ivRecord.setImageResource(R.mipmap.meeting_share_gray);
                } else {
                    ivArrow.setImageResource(R.mipmap.icon_back);
                    ivRecord.setImageResource(R.mipmap.meeting_share_white);
                }
                tvTitle.setTextColor(Color.argb(alpha, 102, 102, 102));
                // mutate() gives this view its own drawable state, so the alpha change does not
                // reach other users of the same background drawable.
                titleLayout.getBackground().mutate().setAlpha(alpha);
            }
        });
        // loadData, reached from the detail callback, places its marker through aMap, which
        // showMap sets.
        getData();
        showMap(savedInstanceState);
        showAddressMore();
    }

    @OnClick({R.id.ivRecord})
    public void onShareClick() {
        // Sharing needs a share model with a non-empty title; otherwise the tap is ignored.
        if (detailVo == null || detailVo.getShareModel() == null || StringUtils.isEmpty(detailVo.getShareModel().getTitle())) {
            return;
        }
        ShareType type = new ShareType();
        MeetingShare meetingShare = detailVo.getShareModel();
        type.setTitle(meetingShare.getTitle());
        type.setContent(meetingShare.getContent());
        type.setImgUrl(meetingShare.getPicture());
        // The share model's picture and H5 URL become the image and link of the share.
        type.setLinkUrl(meetingShare.getH5Url());
        ShareUtils.showSharePop(mContext, type);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to receive the activity's lifecycle calls: resume and pause are
        // forwarded here, create in showMap and destroy in onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @OnClick(R.id.ivArroaw)
    public void onBackCLick() {
        finish();

    }

    /**
     * The MapView is destroyed before the view bindings are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called before unbind because unbind sets mMapView to null.
        mMapView.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.llCouponLayout)
    public void onCouponClick() {
        // Sends the intent id rather than the one inside detailVo, so it works before the detail
        // has loaded.
        ActivityStartUtils.startConferenceCouponActivity(mContext, id);
    }

    @OnClick({R.id.tvSend})
    public void onSendClick() {
        if (detailVo != null) {
            Intent intent = new Intent(this, BookConferenceActivity.class);
            Bundle bundle = new Bundle();
            // Booking gets the id from the loaded detail under the same "id" key this screen
            // reads.
            bundle.putString("id", detailVo.getId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick({R.id.ivNavigation})
    public void onNavigationClick() {
        if (detailVo != null) {
            NavigationDialogUtils mNavigationDialogUtils=new NavigationDialogUtils(mContext);
            // Navigation is offered for the detail address text, not for the latitude and
            // longitude.
            mNavigationDialogUtils.showDialg(detailVo.getDetailAddress());

        }
    }


    private void showMap(Bundle savedInstanceState) {

        // mMapView.onCreate has to run before getMap, so the map starts from any saved state.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            // 初始化地图控制器对象
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类
            mUiSettings.setZoomControlsEnabled(true);//显示缩放按钮
            mUiSettings.setCompassEnabled(true);//显示指南针
            mUiSettings.setMyLocationButtonEnabled(true);//显示定位按钮 是否可触发定位并显示定位层
        }
        mapContainer.setScrollView(svDetail);
        showMyLocation();
    }

    /**
     * 在地图上显示定位的小蓝点
     */
    private void showMyLocation() {
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationType(6);
        aMap.setMyLocationStyle(style);
        // Turning on the location layer draws it with the style set just before.
        aMap.setMyLocationEnabled(true);
    }

    private void showMapPoint(double lat, double lon, String address) {
        LatLng pos = new LatLng(lat, lon);
        Marker marker = aMap.addMarker(new MarkerOptions().position(pos).snippet(address));

        marker.setDraggable(false); //设置不可拖拽

        // The camera is first centred on the marker, then zoomed to level 15 in a second move.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(pos));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        // The default marker icon is swapped for the map_point image after the marker has been
        // added.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_point));

        marker.setIcon(icon);


    }

    /**
     * 描述超过4行时显示"查看更多"按钮
     */
    private void showAddressMore() {
        new ViewBgUtils().setBg(tvMore, "#ffffff", "#ededed", 1, 20);

        ViewTreeObserver vto = tvMsg.getViewTreeObserver();
        // The listener is never removed, so it runs before every draw of the view tree and keeps
        // tvMore in step with the current text.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ALog.e("linecount " + tvMsg.getLineCount());
                // Keeping the previous result stops later passes from clamping again after the
                // user has expanded the text; for example, a six-line description first gives
                // hasMore true with hadMore false, so maxLines becomes 4 and tvMore appears.
                final boolean hadMore = hasMore;
                if (tvMsg.getLineCount() > 0) {
                    if (tvMsg.getLineCount() > 4) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                } else {
                    // Zero lines means the text has no layout yet or is empty; returning false
                    // cancels this draw pass and the check repeats on the next one.
                    return false;
                }
                if (hasMore) {
                    // The message is clamped to four lines the first time it is found to be longer.
                    if (!hadMore) {
                        tvMsg.setMaxLines(4);
                    }
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @OnClick(R.id.tvMore)
    public void onMoreClick() {
        // The current max-lines value is the toggle state: 4 means collapsed, so the tap expands
        // to unlimited lines and switches the label, and any other value collapses back to four.
        if (tvMsg.getMaxLines() == 4) {
            tvMsg.setMaxLines(Integer.MAX_VALUE);
            tvMore.setText("收起更多");
        } else {
            tvMsg.setMaxLines(4);
            tvMore.setText("查看更多");
        }
    }

    private void showPoint() {
        // Assumes detailVo and its configuration-item list are non-null.
        ALog.e("configuationItemSize ..........." + detailVo.getConfigurationItem().size());
        // The adapter is built once around the list from the first detail; later calls only ask it
        // to refresh.
        if (pointAdapter == null) {
            pointAdapter = new ConferencePointApdaper(mContext, detailVo.getConfigurationItem());
            gvPoint.setAdapter(pointAdapter);
        } else {
            pointAdapter.notifyDataSetChanged();
        }

        svDetail.smoothScrollTo(0, 20);
    }

    private void loadBanner() {
        // 设置数据源
        BannerModel bannerModel = new BannerModel();
        List<String> imgs = new ArrayList<>();
        List<String> txts = new ArrayList<>();
        // Without pictures the banner keeps its layout visibility and gets no data.
        if (detailVo != null && detailVo.getPictures() != null) {
            ArrayList<String> pictures = detailVo.getPictures();
            for (int i = 0; i < pictures.size(); i++) {
                imgs.add(pictures.get(i));
                txts.add("");
            }
            bannerModel.imgs = imgs;
            bbConference.setVisibility(View.VISIBLE);
            // Auto-play is on only for more than one image: three pictures turn it on, one turns
            // it off.
            bbConference.setAutoPlayAble(bannerModel.imgs.size() > 1);
            // This activity serves as the banner adapter, so fillBannerItem is called for each
            // page.
            bbConference.setAdapter(this);
            bbConference.setData(bannerModel.imgs, bannerModel.tips);
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Each page loads its URL with Glide, showing def_pic_icon while loading and on failure,
        // centre-cropped and without a fade.
        Glide.with(itemView.getContext())
                .load(model)
                .placeholder(R.mipmap.def_pic_icon)
                .error(R.mipmap.def_pic_icon)
                .dontAnimate()
                .centerCrop()
                .into(itemView);
    }

    /**
     * Called only after a non-null detailVo has been parsed; most text fields fall back to an
     * empty string, so earlier text does not remain.
     */
    private void loadData() {
        loadBanner();
        if (!StringUtils.isEmpty(detailVo.getName())) {
            tvName.setText(detailVo.getName());
            tvTitle.setText(detailVo.getName());
        } else {
            tvName.setText("");
            tvTitle.setText("");
        }

        if (!StringUtils.isEmpty(detailVo.getEstimateStationNum())) {
            tvSize.setText(detailVo.getEstimateStationNum() + "人会议室");
        } else {
            tvSize.setText("");
        }

        // An empty distance hides the distance view; otherwise it is shown with a prefix.
        if (!StringUtils.isEmpty(detailVo.getDistance())) {
            tvDistance.setVisibility(View.VISIBLE);
            tvDistance.setText("距离" + detailVo.getDistance());
        } else {
            tvDistance.setText("");
            tvDistance.setVisibility(View.GONE);
        }

        // With no unit price, both price views keep whatever they already show.
        if (detailVo.getUnitPrice() != null) {
            if (!StringUtils.isEmpty(detailVo.getUnitPrice().getCurrencySymbol())) {
                tvRMB.setText(detailVo.getUnitPrice().getCurrencySymbol());
            } else {
                tvRMB.setText("");
            }

            if (!StringUtils.isEmpty(detailVo.getUnitPrice().getAmount())) {
                tvPrice.setText(detailVo.getUnitPrice().getAmount());
            } else {
                tvPrice.setText("");
            }
        }

        if (!StringUtils.isEmpty(detailVo.getDetailAddress())) {
            tvAddress.setText(detailVo.getDetailAddress());
        } else {
            tvAddress.setText("");
        }

        // The detail address fills both tvAddress and tvDetailAddress.
        if (!StringUtils.isEmpty(detailVo.getDetailAddress())) {
            tvDetailAddress.setText(detailVo.getDetailAddress());
        } else {
            tvDetailAddress.setText("");
        }

        if (!StringUtils.isEmpty(detailVo.getDescription())) {
            tvMsg.setText(detailVo.getDescription());
        } else {
            tvMsg.setText("");
        }

        if (!StringUtils.isEmpty(detailVo.getAvailablePeriod())) {
            tvOpenTime.setText(detailVo.getAvailablePeriod());
        } else {
            tvOpenTime.setText("");
        }

        // Latitude and longitude must be numeric strings: Double.parseDouble throws
        // NumberFormatException for other text and NullPointerException for null.
        showMapPoint(Double.parseDouble(detailVo.getLatitude()), Double.parseDouble(detailVo.getLongitude()), detailVo.getDetailAddress());

        showPoint();

        // Five coupon rows are inflated and appended to llCoupon, each with a bordered name label.
        for (int i = 0; i < 5; i++) {
            View view = View.inflate(mContext, R.layout.conference_coupon_item, null);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            new ViewBgUtils().setBg(tvName, "#ffffff", "#f4e1be", 1, 2);
            llCoupon.addView(view);
            // The inflated view has no layout params until addView gives it default LinearLayout
            // params, so the 10 dp left margin is set after adding.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = DisplayUtil.dipToPixel(10);
        }
    }

    private void getData() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("isJson", "1");
        // Every request carries isJson=1 and the meeting id.
        params.put("id", id);
        String lon = new LocationUtil(mContext).getLongitude();
        String lat = new LocationUtil(mContext).getLatitude();
        // A coordinate equal to "0" counts as no location, and then neither is sent: longitude
        // "121.5" with latitude "0" sends only isJson and id.
        if (!StringUtils.equals(lon, "0") && !StringUtils.equals(lat, "0")) {
            params.put("longitude", lon);
            params.put("latitude", lat);
        }
        Biz.getMettingDetail(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                // Gson maps the whole response object onto MettingDetailVo.
                detailVo = gson.fromJson(json.toString(), new TypeToken<MettingDetailVo>() {
                }.getType());
                if (detailVo != null) {
                    loadData();
                    svDetail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onNetWorkError(String message) {
                ToastUtils.showShortTost(mContext, message);
            }
        }, params);
    }


}
