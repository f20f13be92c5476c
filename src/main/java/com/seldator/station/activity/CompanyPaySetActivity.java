/*
 * Reuses the search box and two-page flow of CompanytTransferActivity and changes only which pages
 * it shows.
 */
package com.seldator.station.activity;

import com.seldator.station.R;
import com.seldator.station.fragment.PaySetFragment;
import com.seldator.station.fragment.PaySetSearchFragment;

/**
 * 支付权限设置
 * The screen of CompanytTransferActivity with other pages: the members of the enterprise, each
 * with its company-wallet payment switch (PaySetFragment), and the phone search results
 * (PaySetSearchFragment).
 */
public class CompanyPaySetActivity extends CompanytTransferActivity {

    /**
     * The parent's onCreate calls this before ButterKnife.bind; page 0 must list all members and
     * page 1 must be the search page, because the parent switches by those indexes.
     */
    @Override
    protected void initPages() {
        setContentView(R.layout.activity_company_member_pages);
        setNavigationTitle("支付权限设置", "");
        list.add(PaySetFragment.newInstance(enterpriseId));
        list.add(PaySetSearchFragment.newInstance(enterpriseId));
    }
}
