/*
 * Dialog built entirely in the constructor from choice_dialog. Its window has no title bar and a
 * transparent background, and a tap outside or the back key cancels it. setTitle and setItems
 * return this, so they chain before show().
 */
package com.seldator.station.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldator.station.R;

/**
 * 选择对话框：标题 + 选项列表 + 取消。点击一项先关闭对话框，再回调其下标。
 */
public class ChoiceDialog extends Dialog {

    private Activity activity;
    private ChoiceListener listener;
    private TextView tvTitle;
    private ListView lvItems;

    /**
     * listener may be null; item clicks then only close the dialog.
     */
    public ChoiceDialog(Activity activity, ChoiceListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // requestFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.choice_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        tvTitle = (TextView) findViewById(R.id.tvChoiceTitle);
        lvItems = (ListView) findViewById(R.id.lvChoiceItems);
        findViewById(R.id.tvChoiceCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before onChoice, so the listener sees it already
                // closing.
                dismiss();
                if (ChoiceDialog.this.listener != null) {
                    ChoiceDialog.this.listener.onChoice(position);
                }
            }
        });
    }

    /**
     * 设置标题
     */
    public ChoiceDialog setTitle(String title) {
        // This overloads rather than overrides Dialog.setTitle(CharSequence). A String argument
        // lands here and fills tvChoiceTitle, not the window title, which is turned off.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        return this;
    }

    /**
     * 设置选项，回调的下标即数组下标
     */
    public ChoiceDialog setItems(String[] items) {
        // Each row inflates choice_dialog_item and puts the string into its tvChoiceItem; calling
        // setItems again replaces the whole list.
        lvItems.setAdapter(new ArrayAdapter<String>(activity, R.layout.choice_dialog_item, R.id.tvChoiceItem, items));
        return this;
    }

    public interface ChoiceListener {
        /**
         * 单选
         */
        void onChoice(int choice);

        /**
         * 多选
         */
        void onChoice(int[] choices);
    }
}
