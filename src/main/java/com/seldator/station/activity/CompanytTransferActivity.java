/*
 * Shows two fragment pages in a NoScrollViewPager under a search box. onCreate checks the "id"
 * extra, lets initPages set the layout and fill list, binds the views, and only then installs the
 * adapter and the search listeners. The search key trims the box and, if it is not empty, shows
 * page 1 and posts the phone; emptying the box shows page 0 again. Subclasses change the pages and
 * title by overriding initPages; the paging and search logic stays shared.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seldator.station.R;
import com.seldator.station.eventbus.CompanySearchEvent;
import com.seldator.station.fragment.TransferFragment;
import com.seldator.station.fragment.TransferSearchFragment;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.EditTextClear;
import com.seldator.station.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 转让管理员
 * Members of the enterprise in the "id" extra, to pick the new admin from. Page 0 lists all
 * members (TransferFragment); a phone search switches to page 1 (TransferSearchFragment), which
 * gets the phone as a CompanySearchEvent. Clearing the search box goes back to page 0. The
 * member rows (CompanyTransferApdaper) hand the admin role over and close this screen.
 */
public class CompanytTransferActivity extends GActivity {

    @BindView(R.id.etSearch)
    EditTextClear etSearch;
    @BindView(R.id.companyViewpager)
    NoScrollViewPager companyViewpager;

    Unbinder unbinder;

    String enterpriseId;
    /**
     * Filled by initPages and read by MyAdpter by position; index 0 must be the all-members page
     * and index 1 the search page, because search and the text watcher switch by those numbers.
     */
    List<Fragment> list = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterpriseId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(enterpriseId)) {
            ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
            finish();
            return;
        }
        // initPages must run before bind, because it calls setContentView and bind looks up
        // etSearch and companyViewpager in that layout.
        initPages();
        unbinder = ButterKnife.bind(this);
        // Both pages are kept, so the search page is already listening when the first search is
        // posted.
        companyViewpager.setAdapter(new MyAdpter(getSupportFragmentManager()));
        companyViewpager.setOffscreenPageLimit(1);
        companyViewpager.setCurrentItem(0);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search and done keys start a search; returning true consumes the key,
                // and any other action is left to the default handling.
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
                // Only a completely empty box returns to page 0; editing the text without clearing
                // it keeps the results page until the next search.
                if (s.length() == 0) {
                    companyViewpager.setCurrentItem(0, false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The layout, the title and the two pages (all members, search results) of this screen;
     * CompanyPaySetActivity gives its own.
     */
    protected void initPages() {
        setContentView(R.layout.activity_company_member_pages);
        setNavigationTitle("转让管理员", "");
        list.add(TransferFragment.newInstance(enterpriseId));
        list.add(TransferSearchFragment.newInstance(enterpriseId));
    }

    private void search() {
        // The text is trimmed, so a box holding only spaces counts as empty and shows the prompt
        // instead of searching.
        String phone = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortTost(mContext, "请输入成员手机号");
            return;
        }
        companyViewpager.setCurrentItem(1, false);
        EventBus.getDefault().post(new CompanySearchEvent(phone));
    }

    /**
     * Returns the fragments that initPages already built, rather than creating them in getItem;
     * FragmentPagerAdapter calls getItem only for a position it has no fragment for yet.
     */
    public class MyAdpter extends FragmentPagerAdapter {

        public MyAdpter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            // The page count is exactly what initPages added.
            return list.size();
        }
    }
}
