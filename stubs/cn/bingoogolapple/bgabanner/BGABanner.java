/*
 * Stand-in for the BGABanner library (cn.bingoogolapple.bgabanner, not served): a banner that
 * pages through images. It is a ViewPager of ImageViews, one per model; the Adapter fills each
 * ImageView, a click on one calls the Delegate, the tip of the shown page is written below it,
 * and with auto-play on it moves to the next page every few seconds while it is shown.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    private static final int AUTO_PLAY_INTERVAL = 3000;

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager mViewPager;
    private final TextView mTipTv;
    private final List<ImageView> mViews = new ArrayList<>();
    private List<String> mModels = new ArrayList<>();
    private List<String> mTips;
    private Adapter mAdapter;
    private Delegate mDelegate;
    private boolean mAutoPlayAble = true;
    private boolean mPlaying;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mPlaying && mModels.size() > 1) {
                // Wraps from the last page back to page 0 by scrolling back across every page,
                // whereas the library's banner loops, so the first page follows the last as if it
                // were the next one.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mModels.size(), true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    /**
     * Only the standard view attributes reach super here: none of the library's own banner
     * attributes, such as the indicator points or the auto-play interval, are read from attrs, and
     * no indicator points are drawn at all.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(new PageAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.WHITE);
        mTipTv.setBackgroundColor(0x44000000);
        mTipTv.setGravity(Gravity.CENTER_VERTICAL);
        mTipTv.setSingleLine(true);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        mTipTv.setPadding(padding * 2, padding, padding * 2, padding);
        mTipTv.setVisibility(View.GONE);
        LayoutParams tipLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mTipTv, tipLp);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        stopAutoPlay();
        startAutoPlay();
    }

    /**
     * Shows one page per image address; tips, when given, are the captions of the pages in the
     * same order.
     */
    public void setData(List<String> imgs, List<String> tips) {
        stopAutoPlay();
        mModels = imgs != null ? imgs : new ArrayList<String>();
        mTips = tips;
        mViews.clear();
        for (int i = 0; i < mModels.size(); i++) {
            ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mViews.add(itemView);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        showTip(0);
        startAutoPlay();
    }

    private void showTip(int position) {
        if (mTips != null && position < mTips.size() && mTips.get(position) != null
                && mTips.get(position).length() > 0) {
            mTipTv.setText(mTips.get(position));
            mTipTv.setVisibility(View.VISIBLE);
        } else {
            mTipTv.setVisibility(View.GONE);
        }
    }

    private void startAutoPlay() {
        if (mAutoPlayAble && !mPlaying && mModels.size() > 1 && isShown()) {
            mPlaying = true;
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        mPlaying = false;
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt by setData, so old ones are always dropped.
            return POSITION_NONE;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView itemView = mViews.get(position);
            if (itemView.getParent() != null) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, itemView, mModels.get(position),
                                position);
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(BGABanner.this, itemView, mModels.get(position), position);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
