/*
 * Ties a map, a nearby list and a search list to one Place model: the located fix becomes the only
 * nearby entry and the map centre, and a search builds a single entry from the typed text.
 * Location arrives asynchronously as a LocationEvent on the main thread, which is why the activity
 * registers with EventBus in onCreate and unregisters in onDestroy. Both lists share onItemClick,
 * which turns the tapped entry into an Address and hands it to the create screen. showSearch and
 * showEmpty switch which of the search list, the nearby block and the empty view is visible.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.eventbus.LocationEvent;
import com.seldator.station.model.Address;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.LocUtil;
import com.seldator.station.util.LocationUtil;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.EditTextClear;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图选择服务地址
 * Locates the user (LocService, cached in LocationUtil) and shows the place on the map and in the
 * list; pulling the list down locates again. A search names a place in the located city and
 * district. The picked place fills city, district and place name of the address being edited
 * (the "obj" extra) or of a new one, and AddressCreateActivity opens with it.
 */
public class AddressChoiceMapActivity extends GActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	@BindView(R.id.listview)
	PullToRefreshListView listview;
	@BindView(R.id.searchlistview)
	PullToRefreshListView searchlistview;
	@BindView(R.id.nvEmpty)
	NothingView nvEmpty;
	@BindView(R.id.etSearch)
	EditTextClear etSearch;
	@BindView(R.id.llListDiv)
	LinearLayout llListDiv;
	@BindView(R.id.tvNoResult)
	TextView tvNoResult;
	@BindView(R.id.map)
	MapView mMapView;

	Unbinder unbinder;

	/**
	 * Taken from mMapView in showMap; every camera and marker call goes through it.
	 */
	AMap aMap;
	/**
	 * Created on the first shown fix only.
	 */
	Marker mMarker;

	/**
	 * The address being edited; null when a new address is made.
	 */
	Address mAddress;

	/**
	 * The located place; searches name places in its city and district.
	 */
	Place mLocPlace;

	/**
	 * Backing lists of the two adapters; they are cleared and refilled in place, then the adapter
	 * is notified, because each adapter keeps the list reference it was built with.
	 */
	List<Place> nearData = new ArrayList<Place>();
	List<Place> searchData = new ArrayList<Place>();
	PlaceAdapter nearAdapter;
	PlaceAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_choice_map);
		// The title is set before binding, so the back arrow keeps the bound onBackArraw.
		setNavigationTitle("选择服务地址", "");
		unbinder = ButterKnife.bind(this);
		EventBus.getDefault().register(this);

		// Null when the extra is absent; a tap then builds a fresh Address.
		mAddress = (Address) getIntent().getSerializableExtra("obj");

		showMap(savedInstanceState);

		nearAdapter = new PlaceAdapter(nearData);
		listview.setAdapter(nearAdapter);
		// Only the nearby list reacts to a pull; the search list is set to DISABLED because its
		// entry is built locally, not fetched.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);

		searchAdapter = new PlaceAdapter(searchData);
		searchlistview.setAdapter(searchAdapter);
		searchlistview.setMode(PullToRefreshBase.Mode.DISABLED);
		searchlistview.setOnItemClickListener(this);

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the search and the done key run the search; returning true consumes the
				// action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					search();
					return true;
				}
				return false;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box goes back to the map and the located place.
				if (s.length() == 0) {
					showSearch(false);
				}
			}
		});

		// The last fix is shown at once; the new one replaces it when it arrives.
		showLocation();
		locate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MapView needs its own onDestroy to release the map, and it must run before unbind nulls
		// mMapView.
		mMapView.onDestroy();
		unbinder.unbind();
		// Unregistering stops LocationEvent delivery to a destroyed activity whose views are
		// already released.
		EventBus.getDefault().unregister(this);
	}

	@OnClick(R.id.ivArroaw)
	public void onBackArraw() {
		finish();
	}

	/**
	 * mMapView.onCreate must run before getMap, which is null until then.
	 */
	private void showMap(Bundle savedInstanceState) {
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(true);
		uiSettings.setCompassEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		// 在地图上显示定位的小蓝点
		MyLocationStyle style = new MyLocationStyle();
		style.myLocationType(6);
		aMap.setMyLocationStyle(style);
		aMap.setMyLocationEnabled(true);
	}

	/**
	 * 定位：LocService saves the fix in LocationUtil and answers with a LocationEvent.
	 */
	private void locate() {
		requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionHandler() {
			@Override
			public void onGranted() {
				// The answer arrives in onLocationEvent, not here.
				LocUtil.startService(mContext, true);
			}

			@Override
			public void onDenied() {
				// A denied request still ends the pull-down spinner; the empty view shows only
				// when no place is listed, so an earlier fix stays visible.
				listview.onRefreshComplete();
				if (nearData.size() == 0) {
					showEmpty("请开启定位功能");
				}
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLocationEvent(LocationEvent event) {
		// Ends the spinner on every answer, successful or not.
		listview.onRefreshComplete();
		// A successful event still counts as failed when LocationUtil holds no city; in both cases
		// an already listed place is kept.
		if (!event.isSuccess() || !showLocation()) {
			if (nearData.size() == 0) {
				showEmpty("定位失败，请下拉重试");
			}
		}
	}

	/**
	 * Shows the fix LocationUtil holds; false when there is none yet.
	 */
	private boolean showLocation() {
		LocationUtil locationUtil = new LocationUtil(mContext);
		// The city is the test for a usable fix: without it nothing changes and false is returned.
		if (StringUtils.isEmpty(locationUtil.getCity())) {
			return false;
		}
		Place place = new Place();
		place.city = locationUtil.getCity();
		place.district = locationUtil.getDistrict();
		place.address = locationUtil.getAddress();
		// The street names the place, e.g. "望京街"; without one the whole address does.
		place.name = !StringUtils.isEmpty(locationUtil.getStreet()) ? locationUtil.getStreet() : place.address;
		try {
			place.latitude = Double.parseDouble(locationUtil.getLatitude());
			place.longitude = Double.parseDouble(locationUtil.getLongitude());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Kept for search(), which reuses its city and district.
		mLocPlace = place;

		// The nearby list never holds more than the current fix.
		nearData.clear();
		nearData.add(place);
		nearAdapter.notifyDataSetChanged();
		nvEmpty.setVisibility(View.GONE);

		LatLng pos = new LatLng(place.latitude, place.longitude);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(pos));
		// Two camera moves: first to the centre, then to zoom level 16.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		// The pin is set once; a new fix only moves the camera.
		if (mMarker == null) {
			mMarker = aMap.addMarker(new MarkerOptions().position(pos).snippet(place.name));
			mMarker.setDraggable(false);
			mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_point)));
		}
		return true;
	}

	/**
	 * The typed place is offered in the located city and district, or in those of the edited
	 * address while there is no fix.
	 */
	private void search() {
		String key = etSearch.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			ToastUtils.showShortTost(mContext, "请输入地址关键字");
			return;
		}
		searchData.clear();
		// Without a fix and without a city on the edited address nothing is added, so the
		// no-result text shows.
		Place place = null;
		if (mLocPlace != null) {
			place = new Place();
			place.city = mLocPlace.city;
			place.district = mLocPlace.district;
		} else if (mAddress != null && !StringUtils.isEmpty(mAddress.getCityName())) {
			place = new Place();
			place.city = mAddress.getCityName();
			place.district = mAddress.getDistrictName();
		}
		if (place != null) {
			place.name = key;
			// For example city "北京市", district "朝阳区" and key "望京" give the address "北京市朝阳区望京".
			place.address = place.city + place.district + key;
			searchData.add(place);
		}
		searchAdapter.notifyDataSetChanged();
		showSearch(true);
		// The search list is shown even when empty, and tvNoResult then covers that case.
		tvNoResult.setVisibility(searchData.size() == 0 ? View.VISIBLE : View.GONE);
	}

	private void showSearch(boolean isShow) {
		if (isShow) {
			llListDiv.setVisibility(View.GONE);
			searchlistview.setVisibility(View.VISIBLE);
		} else {
			llListDiv.setVisibility(View.VISIBLE);
			searchlistview.setVisibility(View.GONE);
			// Hiding the search list also hides its no-result text so it does not stay over the
			// nearby block.
			tvNoResult.setVisibility(View.GONE);
		}
	}

	private void showEmpty(String msg) {
		// The button is hidden, so pulling the list down is the only retry.
		nvEmpty.setImg(R.mipmap.empty_city_metting);
		nvEmpty.setMsg(msg);
		nvEmpty.setBtnVisible(View.GONE);
		nvEmpty.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The spinner started by the pull ends in onLocationEvent or in onDenied.
		locate();
	}

	/**
	 * The picked place replaces city, district and place name; contacts, phone and detail of an
	 * edited address stay. AddressCreateActivity saves it and posts the AddressEvent.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition accounts for any header rows the list view adds, and the instanceof
		// check skips rows that are not a Place.
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof Place)) {
			return;
		}
		Place place = (Place) item;
		// The edited object itself is changed and passed on, not a copy.
		Address address = mAddress != null ? mAddress : new Address();
		address.setCityName(place.city);
		address.setDistrictName(place.district);
		address.setPoiName(place.name);
		ActivityStartUtils.startAddressCreateActivity(mContext, address);
		// Finishing here means back from the create screen does not return to the map.
		finish();
	}

	/**
	 * 地点
	 */
	static class Place {
		String name;
		String city;
		String district;
		String address;
		double latitude;
		double longitude;
	}

	/**
	 * One class serves both lists; each instance renders only the list it was given.
	 */
	class PlaceAdapter extends BaseAdapter {
		List<Place> data;

		PlaceAdapter(List<Place> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since rows carry no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused, and the holder saves the findViewById calls on
			// recycled rows.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_address_choice_map, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Place place = data.get(position);
			holder.tvName.setText(place.name);
			holder.tvAddress.setText(place.address);
			return convertView;
		}
	}

	class ViewHolder {
		TextView tvName;
		TextView tvAddress;
	}
}
