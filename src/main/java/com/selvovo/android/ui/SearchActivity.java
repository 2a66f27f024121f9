/*
 * Search screen that shows hot keywords from the launching intent in a grid and the user's past
 * search terms in a list, and opens ProductListUnSortActivity with the chosen keyword as
 * "inputKey". The history is loaded from a serialized string in shared preferences in initWidget.
 * startSearch edits it in place so the newest term comes first, then writes it back. Both adapters
 * read the activity's lists directly, so notifyDataSetChanged is enough to refresh them.
 * startInvoke uses the views that initWidget looks up, so initWidget must run first. A text
 * watcher swaps the search, cancel and clear controls as the field fills or empties.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseActivity;
import com.selvovo.android.bean.IndexBean;
import com.selvovo.android.util.SaveListUtil;
import com.selvovo.android.util.SpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {
    private TextView search_search;
    private ImageView search_clear;
    private EditText searchEt;
    private TextView search_cancle;
    private GridView search_hot_gv;
    /**
     * Hot keywords from the launching intent's "hotSearch" extra; SearchHotAdapter renders this
     * list directly.
     */
    private List<IndexBean.HotSearchBean> hotSearchBeans;
    /**
     * Search history, newest first; the same list object backs DistoryAdapter, so it is changed in
     * place rather than replaced.
     */
    private List<String> searchRecommendBeans;
    private ListView search_history_lv;
    private Intent intent;
    /**
     * Serialized form of the history as stored under the "searchData" preference key.
     */
    private String searchData;
    private String inputKey;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initWidget() {
        hotSearchBeans = getIntent()
                .getParcelableArrayListExtra("hotSearch");
        // The list is created before the try, so the history adapter has a list even when nothing
        // is stored or reading it fails.
        searchRecommendBeans = new ArrayList<String>();

        try {
            // An empty or absent stored value skips deserializing and leaves the history empty;
            // either exception is only logged, so an unreadable value also yields an empty
            // history.
            searchData = SpUtil.getStringSp("searchData");
            if (!TextUtils.isEmpty(searchData)) {
                List<String> mList = SaveListUtil.String2SceneList(searchData);
                searchRecommendBeans.addAll(mList);
            }

        } catch (IOException e) {
            e.printStackTrace();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        search_cancle = (TextView) findViewById(R.id.search_cancle);
        search_search = (TextView) findViewById(R.id.search_search);
        search_clear = (ImageView) findViewById(R.id.search_clear);
        search_hot_gv = (GridView) findViewById(R.id.search_remen_gv);
        search_history_lv = (ListView) findViewById(R.id.search_history_lv);
        searchEt = (EditText) findViewById(R.id.search_edt);
        // startInvoke's item handlers cast parent.getAdapter() back to these adapter types.
        search_history_lv.setAdapter(new DistoryAdapter());
        search_hot_gv.setAdapter(new SearchHotAdapter());
    }

    @Override
    public void startInvoke() {
        search_cancle.setOnClickListener(this);
        search_search.setOnClickListener(this);
        search_clear.setOnClickListener(this);
        search_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped history entry reopens the product list with that term; the history
                // order is not changed by this path.
                intent = new Intent(SearchActivity.this,
                        ProductListUnSortActivity.class);
                intent.putExtra("inputKey", ((DistoryAdapter) parent.getAdapter()).getItem(position));
                startActivity(intent);
            }
        });
        search_hot_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                intent = new Intent(SearchActivity.this,
                        ProductListUnSortActivity.class);
                // Hot items are HotSearchBean objects, so the keyword passed on is getWord().
                intent.putExtra("inputKey", ((IndexBean.HotSearchBean) parent.getAdapter()
                        .getItem(position)).getWord());
                startActivity(intent);
            }

        });
        // The keyboard search action and the search button both end in startSearch.
        searchEt.setOnEditorActionListener(this);
        searchEt.addTextChangedListener(myTextWatcher);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear:
                // Clearing the text fires myTextWatcher, which hides the search and clear controls
                // and shows cancel again.
                searchEt.setText("");
                break;
            case R.id.search_cancle:
                onBackPressed();
                break;
            case R.id.search_search:
                startSearch(v);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action starts a search; returning false leaves the event unconsumed,
        // so the editor can still apply its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch(v);
        }

        return false;
    }

    /**
     * Moves the trimmed term to the front of the history, refreshes the list, saves it and then
     * opens the product list. Example: with history [a, b, c] and input " b ", trimming gives "b",
     * isContion finds it, getIndex returns 1, removal gives [a, c] and the insert gives [b, a, c];
     * input "d" gives [d, a, b, c].
     */
    private void startSearch(View v) {
        inputKey = searchEt.getEditableText().toString()
                .trim();
        boolean isContent = isContion(inputKey);
        if (!isContent) {
            searchRecommendBeans.add(0, inputKey);
        } else {
            searchRecommendBeans.remove(getIndex(inputKey));
            searchRecommendBeans.add(0, inputKey);
        }
        ((DistoryAdapter) search_history_lv.getAdapter()).notifyDataSetChanged();
        try {
            // The whole list is re-serialized and saved on each search; a write failure is only
            // logged and the in-memory history keeps the update.
            searchData = SaveListUtil.SceneList2String(searchRecommendBeans);
            SpUtil.saveStringSP("searchData", searchData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(inputKey)) {
            toastPrintShort(this, "请输入搜索词汇");
        } else {
            intent = new Intent(this, ProductListUnSortActivity.class);
            intent.putExtra("inputKey", inputKey);
            startActivity(intent);
            // hideInput receives the view that triggered the search, either the search button or
            // the edit field.
            hideInput(v);
        }
    }

    /**
     * Exact, case-sensitive match against each history entry in turn.
     */
    private boolean isContion(String inputKey) {

        for (int i = 0; i < searchRecommendBeans.size(); i++) {
            String s = searchRecommendBeans.get(i);
            if (s.equals(inputKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching position; startSearch calls it only after isContion has confirmed
     * that a match exists.
     */
    private int getIndex(String inputKey) {
        for (int i = 0; i < searchRecommendBeans.size(); i++) {
            String s = searchRecommendBeans.get(i);
            if (s.equals(inputKey)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shows search and clear only while the field has text and focus, otherwise only cancel. For
     * example, typing "x" swaps cancel for search and clear, and deleting it swaps them back.
     * onTextChanged is the only callback that does anything.
     */
    TextWatcher myTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (!TextUtils.isEmpty(s) && searchEt.hasFocus()) {
                search_search.setVisibility(View.VISIBLE);
                search_cancle.setVisibility(View.GONE);
                search_clear.setVisibility(View.VISIBLE);
            } else {
                search_search.setVisibility(View.GONE);
                search_cancle.setVisibility(View.VISIBLE);
                search_clear.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Grid adapter for the hot keywords; item ids are simply positions.
     */
    private class SearchHotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotSearchBeans.size();
        }

        @Override
        public IndexBean.HotSearchBean getItem(int position) {
            return hotSearchBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each cell is inflated once and later reuses its holder through the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.grid_view_item_search_hot, parent,
                                false);
                holder.hotName = (TextView) convertView
                        .findViewById(R.id.search_hot_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.hotName.setText(getItem(position).getWord());
            return convertView;
        }

    }

    /**
     * Shared by both adapters: hotName is the single text label of a grid cell or a history row.
     */
    private static class ViewHolder {
        TextView hotName;
    }

    /**
     * Renders searchRecommendBeans directly, so changes made by startSearch appear after
     * notifyDataSetChanged.
     */
    private class DistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchRecommendBeans.size();
        }

        @Override
        public String getItem(int position) {
            return searchRecommendBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with no parent, unlike the grid cells, so the row root's own layout
                // params are not applied.
                convertView = LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.distory_view_item_search_hot,
                                null);
                holder.hotName = (TextView) convertView
                        .findViewById(R.id.distory_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.hotName.setText(getItem(position));
            return convertView;
        }

    }


}
