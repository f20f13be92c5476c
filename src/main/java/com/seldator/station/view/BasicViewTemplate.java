/*
 * Abstract vertical LinearLayout for the home page sections, whose contract is initView once at
 * construction, then loadData with a HomeModel whenever content arrives.
 */
package com.seldator.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.seldator.station.model.HomeModel;

/**
 * Base of the home page sections. Every constructor keeps the context in mContext and runs
 * initView, so a subclass has its views ready before loadData is called.
 */
public abstract class BasicViewTemplate extends LinearLayout {

    protected Context mContext;

    public BasicViewTemplate(Context context) {
        super(context);
        init(context);
    }

    public BasicViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasicViewTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Orientation is set before initView, so the children a subclass inflates are stacked
        // vertically.
        setOrientation(VERTICAL);
        // This runs before the subclass constructor body and field initialisers. A subclass field
        // assigned in initView must therefore have no initialiser, or that initialiser would
        // overwrite it.
        initView();
    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 填充数据
     */
    public abstract void loadData(HomeModel data);
}
