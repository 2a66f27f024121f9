/*
 * Lets the user pick a city in one of two ways and hands the choice back to the caller. The first
 * way is a server-loaded list: a hot-city grid sits in the list header, and an alphabetical
 * all-cities list is driven by a letter side bar. The second way is a name search whose results
 * replace that list. initWidget builds the views and the adapters over empty lists, and
 * startInvoke wires the listeners, attaches the adapters and then starts the fetch. Whichever of
 * the three lists is tapped, the handler sets mCityid, puts cityid and cityName in the result
 * intent, saves both in shared preferences, posts the choice through chooseCity and finishes.
 * chooseCity reads mCityid, so each handler must assign it before calling chooseCity.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.LocationCitiesBean;
import com.selvovo.android.bean.LocationSearchCitysBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.SharedPreferencesDao;
import com.selvovo.android.widget.NoScrollGridView;
import com.selvovo.android.widget.sortlistview.SideBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * startInvoke uses the views and adapters created in initWidget, so the base class has to call
 * initWidget before startInvoke.
 */
public class CityLocationActivity extends BaseTitleActivity {

    private NoScrollGridView hotSearchGridView;
    private ListView allCitiesListView;
    private TextView selectLetter;
    private SideBar sideBar;
    private EditText inputSearch;
    private ImageView inputClear;
    private TextView city_location_search;
    private TextView city_location_search_cancle;
    private TextView get_city;
    /**
     * Shared by reference with allCitiesAdapter and filled in place, never replaced, so
     * notifyDataSetChanged is enough for the list to show the new rows.
     */
    private ArrayList<LocationCitiesBean.City> allCities;
    private List<LocationCitiesBean.City> hotCities;
    private AllCitiesAdapter allCitiesAdapter;
    private AllCitiesAdapter hotCitiesAdapter;
    private ListView searchCitiesListView;
    /**
     * Replaced whole on each search response; SearchAdapter reads this field on every call instead
     * of keeping its own reference, so it always sees the newest list.
     */
    private List<LocationSearchCitysBean.City> searchCities;
    private SearchAdapter searchAdapter;
    /**
     * inputKey is the text captured when a search starts and is sent as the query; mCityid holds
     * the last chosen id, which chooseCity reads.
     */
    private String inputKey, mCityid;
    /**
     * Container of the all-cities list and side bar, swapped with the search list when a search
     * starts or is cancelled.
     */
    private RelativeLayout all_citys_rl;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_city_location);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("选择城市");
        // The hot-city grid lives inside this header, so it scrolls together with the all-cities
        // list.
        View headView = getLayoutInflater().inflate(R.layout.city_location_header_layout, null);
        hotSearchGridView = (NoScrollGridView) headView.findViewById(R.id.city_location_hot_city_grid_view);
        get_city = (TextView) findViewById(R.id.get_city);
        all_citys_rl = (RelativeLayout) findViewById(R.id.all_citys_rl);
        allCitiesListView = (ListView) findViewById(R.id.city_location_all_city_list_view);
        searchCitiesListView = (ListView) findViewById(R.id.city_location_search_city_list_view);
        // Added here, before the adapter is set in startInvoke, because older platform versions
        // only accept header views before setAdapter.
        allCitiesListView.addHeaderView(headView);
        selectLetter = (TextView) findViewById(R.id.location_all_city_select_letter);
        sideBar = (SideBar) findViewById(R.id.location_all_city_side_bar);
        inputSearch = (EditText) findViewById(R.id.city_location_search_edt);
        inputClear = (ImageView) findViewById(R.id.city_location_search_clear);
        city_location_search = (TextView) findViewById(R.id.city_location_search);
        city_location_search_cancle = (TextView) findViewById(R.id.city_location_search_cancle);
        allCities = new ArrayList<>();
        hotCities = new ArrayList<>();
        searchCities = new ArrayList<>();
        // One adapter class serves both lists; the mode flag picks the row layout and binding.
        allCitiesAdapter = new AllCitiesAdapter(allCities, AllCitiesAdapter.ALL_CITIES_ADAPTER);
        hotCitiesAdapter = new AllCitiesAdapter(hotCities, AllCitiesAdapter.HOT_CITIES_ADAPTER);
        searchAdapter = new SearchAdapter();
    }

    @Override
    public void startInvoke() {
        city_location_search.setOnClickListener(this);
        inputClear.setOnClickListener(this);
        city_location_search_cancle.setOnClickListener(this);

        //输入框的一些监听
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false lets the
                // default handling of the action go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch(v);
                }
                return false;
            }
        });
        inputSearch.addTextChangedListener(myTextWatcher);


        // 加载列表
        allCitiesListView.setAdapter(allCitiesAdapter);
        hotSearchGridView.setAdapter(hotCitiesAdapter);


        // 右侧的上下滑动事件
        sideBar.setTextView(selectLetter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The letter's char code is the section id. For example, touching "B" passes 66;
                // if the first B city is at index 5, the selection becomes 5 plus one header, so
                // 6, because list positions count the header row. A result of -1 means no city
                // starts with that letter, and the list stays where it is.
                int position = allCitiesAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    allCitiesListView.setSelection(position + allCitiesListView.getHeaderViewsCount());
                }
            }
        });

        // 获取城市列表
        getCityList();

        // 热门搜索城市的点击事件
        hotSearchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so the position maps straight to a hot city.
                Object ob = parent.getAdapter().getItem(position);
                String name = ((LocationCitiesBean.City) ob).getGeoname();
                mCityid = ((LocationCitiesBean.City) ob).getGeoid();
                Intent in = new Intent();
                in.putExtra("cityid", mCityid);
                in.putExtra("cityName", name);
                setResult(RESULT_OK, in);
                SharedPreferencesDao.writeSPByKey(CityLocationActivity.this, "choose_city_id", mCityid);
                SharedPreferencesDao.writeSPByKey(CityLocationActivity.this, "choose_city_name", name);
                chooseCity();
                finish();

            }
        });
        // 全部城市列表的点击事件
        allCitiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because a header was added, parent.getAdapter returns the list's header-aware
                // wrapper, which maps the raw position to the right city without subtracting the
                // header count.
                Object ob = parent.getAdapter().getItem(position);
                String name = ((LocationCitiesBean.City) ob).getGeoname();
                mCityid = ((LocationCitiesBean.City) ob).getGeoid();

                Intent in = new Intent();
                in.putExtra("cityid", mCityid);
                in.putExtra("cityName", name);
                // The result and the preferences are written before chooseCity, and finish does
                // not wait for the server reply.
                setResult(RESULT_OK, in);
                SharedPreferencesDao.writeSPByKey(CityLocationActivity.this, "choose_city_id", mCityid);
                SharedPreferencesDao.writeSPByKey(CityLocationActivity.this, "choose_city_name", name);
                chooseCity();
                finish();

            }
        });
    }


    @Override
    public void onClick(View v) {

        // Lets the base class handle its own views first; ids not matched below fall through with
        // no action.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.city_location_search_clear:
                inputSearch.setText("");
                break;
            case R.id.city_location_search:
                startSearch(v);
                break;
            case R.id.city_location_search_cancle:
                // Leaves search mode: the all-cities view comes back and the cancel button hides
                // itself.
                searchCitiesListView.setVisibility(View.GONE);
                all_citys_rl.setVisibility(View.VISIBLE);
                city_location_search_cancle.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Loads both the full list and the hot list from one request, under a progress dialog that is
     * dismissed on every response.
     */
    private void getCityList() {
        showProgressDialog();
        HttpInvoke.getInstance().getAddressList(new HttpCallBack() {
            @Override
            public void httpResult(int code, String json) {
                dismissProgressDialog();
                // Only status 200 is parsed; other codes go to httpError, and a 200 whose body
                // reports failure goes to msgError.
                if (code == 200) {
                    LocationCitiesBean cityBean = ParseJson.fromJson(json, LocationCitiesBean.class);
                    if (cityBean.isSuccess()) {
                        // addAll appends, so a second call would duplicate every row; startInvoke
                        // is the only caller.
                        allCities.addAll(cityBean.getAllcities());
                        allCitiesAdapter.notifyDataSetChanged();
                        hotCities.addAll(cityBean.getHotcities());
                        hotCitiesAdapter.notifyDataSetChanged();
                    } else {
                        msgError(json);
                    }
                } else {
                    httpError(code, json);
                }
            }
        });
    }

    private void searchCity() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        // The captured text is sent under the key cityname.
        params.put("cityname", inputKey);
        HttpInvoke.getInstance().searchCity(params, new HttpCallBack() {
            @Override
            public void httpResult(int code, String json) {
                dismissProgressDialog();
                if (code == 200) {
                    LocationSearchCitysBean bean = ParseJson.fromJson(json, LocationSearchCitysBean.class);
                    // When the body reports failure, nothing is shown and the list keeps the
                    // previous results.
                    if (bean.isSuccess()) {
                        // Assigned rather than appended, so each search replaces the earlier
                        // results.
                        searchCities = bean.getTargetcities();
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    httpError(code, json);
                }
            }
        });
    }


    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchCities.size();
        }

        @Override
        public LocationSearchCitysBean.City getItem(int position) {
            return searchCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchCitysViewHolder searchCitysViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CityLocationActivity.this).inflate(
                        R.layout.list_view_item_location_search_cities, parent, false);
                searchCitysViewHolder = new SearchCitysViewHolder();
                searchCitysViewHolder.searchName = (TextView) convertView
                        .findViewById(R.id.location_search_city_name);
                convertView.setTag(searchCitysViewHolder);
            } else {
                searchCitysViewHolder = (SearchCitysViewHolder) convertView.getTag();
            }

            LocationSearchCitysBean.City info = getItem(position);
            searchCitysViewHolder.searchName.setText(info.getCityname());

            return convertView;
        }
    }

    private class AllCitiesAdapter extends BaseAdapter implements SectionIndexer {

        private List<LocationCitiesBean.City> cities;
        /**
         * Mode values compared in getView; in hot mode the SectionIndexer methods are never called
         * by this class.
         */
        private static final int HOT_CITIES_ADAPTER = 0;
        private static final int ALL_CITIES_ADAPTER = 1;
        private static final int SEARCH_CITYS_ADAPTER = 2;
        private int whichAdapter;

        public AllCitiesAdapter(List<LocationCitiesBean.City> cities, int whichAdapter) {
            this.cities = cities;
            this.whichAdapter = whichAdapter;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public LocationCitiesBean.City getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (whichAdapter == ALL_CITIES_ADAPTER) {
                AllCitiesViewHolder allCitiesViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(CityLocationActivity.this).inflate(
                            R.layout.list_view_item_location_all_cities, parent, false);
                    allCitiesViewHolder = new AllCitiesViewHolder();
                    allCitiesViewHolder.letter = (TextView) convertView.findViewById(R.id.location_all_city_letter);
                    allCitiesViewHolder.cityName = (TextView) convertView.findViewById(R.id.location_all_city_name);
                    convertView.setTag(allCitiesViewHolder);
                } else {
                    allCitiesViewHolder = (AllCitiesViewHolder) convertView.getTag();
                }

                // 获取首字母裂别名
                int section = getSectionForPosition(position);
                // 是否显示字母
                if (position == getPositionForSection(section)) {
                    allCitiesViewHolder.letter.setVisibility(View.VISIBLE);
                } else {
                    allCitiesViewHolder.letter.setVisibility(View.GONE);
                }
                // 获取当前实体类
                LocationCitiesBean.City current = getItem(position);
                // 设置城市信息
                allCitiesViewHolder.letter.setText(current.getGeoindex().toUpperCase(Locale.CHINA));
                allCitiesViewHolder.cityName.setText(current.getGeoname());
            } else if (whichAdapter == HOT_CITIES_ADAPTER) {
                HotCitiesViewHolder hotCitiesViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(CityLocationActivity.this).inflate(
                            R.layout.grid_view_item_search_hot, parent, false);
                    hotCitiesViewHolder = new HotCitiesViewHolder();
                    hotCitiesViewHolder.cityName = (TextView) convertView.findViewById(R.id.search_hot_name);
                    convertView.setTag(hotCitiesViewHolder);
                } else {
                    hotCitiesViewHolder = (HotCitiesViewHolder) convertView.getTag();
                }
                // Hot rows show only the name.
                hotCitiesViewHolder.cityName.setText(getItem(position).getGeoname());
            }

            return convertView;
        }

        @Override
        public Object[] getSections() {
            // The side bar does not use this array; it passes letter chars straight to
            // getPositionForSection.
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // A linear scan from the start; getView calls this for every row it binds, so each
            // bind walks the list up to that row's group.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = getItem(i).getGeoindex();
                char firstChar = sortStr.toUpperCase(Locale.CHINA).charAt(0);
                // Compares a char with the int section id, both being char codes.
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            // -1 tells the side-bar listener that no city starts with that letter.
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Requires a non-empty geoindex, since charAt(0) is read without a check.
            return getItem(position).getGeoindex().toUpperCase().charAt(0);
        }
    }

    /**
     * Switches between the clear, search and cancel buttons depending on whether the box has text
     * and focus.
     */
    TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 如果不为空字符串，并输入框有焦点，显示删除按钮
            if (!TextUtils.isEmpty(s) && inputSearch.hasFocus()) {
                inputClear.setVisibility(View.VISIBLE);
                city_location_search.setVisibility(View.VISIBLE);
                city_location_search_cancle.setVisibility(View.GONE);

                // 如果为空字符串，隐藏删除按钮和搜索按钮，显示取消按钮
            } else if (TextUtils.isEmpty(s)) {
                city_location_search_cancle.setVisibility(View.VISIBLE);
                city_location_search.setVisibility(View.GONE);
                inputClear.setVisibility(View.GONE);
            } else {
                // 输入框没有焦点时隐藏删除按钮
                inputClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private static class AllCitiesViewHolder {
        TextView letter;
        TextView cityName;
    }

    private static class SearchCitysViewHolder {
        TextView searchName;
    }

    private static class HotCitiesViewHolder {
        TextView cityName;
    }

    private void startSearch(View v) {
        // Captured once here so that searchCity sends the same text that was checked.
        inputKey = inputSearch.getEditableText().toString();

        if (!TextUtils.isEmpty(inputKey)) {
            hideInput(v);
            searchCitiesListView.setVisibility(View.VISIBLE);
            // The adapter and the click listener below are set again on every search.
            searchCitiesListView.setAdapter(searchAdapter);
            all_citys_rl.setVisibility(View.GONE);
            // 网络请求搜索结果
            searchCity();
            searchCitiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object ob = parent.getAdapter().getItem(position);
                    // Search results use their own bean type, so the name and id come from
                    // getCityname and getCityid.
                    String name = ((LocationSearchCitysBean.City) ob).getCityname();
                    mCityid = ((LocationSearchCitysBean.City) ob).getCityid();

                    Intent in = new Intent();
                    in.putExtra("cityid", mCityid);
                    in.putExtra("cityName", name);
                    setResult(RESULT_OK, in);
                    SharedPreferencesDao.writeSPByKey(CityLocationActivity.this, "choose_city_id", mCityid);
                    SharedPreferencesDao.writeSPByKey(CityLocationActivity.this, "choose_city_name", name);
                    chooseCity();
                    finish();

                }
            });
        } else {
            // Empty input shows a toast and changes no view.
            toastPrintShort(this, "请输入搜索城市");
        }
    }

    /**
     * Reports the chosen city to the server together with the device identity; only non-200
     * replies are shown, and the body of a successful reply is not read.
     */
    private void chooseCity() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("cityid", mCityid);
        // Read from the IMEI field of the application instance.
        params.put("identity", DLApplication.getInstance().IMEI);
        HttpInvoke.getInstance().chooseCity(params, new HttpCallBack() {
            @Override
            public void httpResult(int code, String json) {
                dismissProgressDialog();
                if (code != 200) {
                    httpError(code, json);
                }
            }
        });
    }

}
