/*
 * Stateless helpers for the pay tests. They read text from screens and dialogs and reach the
 * ListView inside a pull-to-refresh widget. They count or render its data rows apart from headers
 * and footers, and type into the 6-digit password grid. The dialog helpers poll
 * ShadowDialog.getLatestDialog() until the expected dialog is showing, then act on that same
 * latest dialog.
 */
package com.seldator.station.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amberwhitesky.pwd.GridPasswordView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.AppDriver;
import com.seldator.station.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Small helpers of the pay tests: reading screens and dialogs, typing into the 6-digit password field. */
final class Screens {

    private Screens() {
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen has no such view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The list inside a pull-to-refresh list of the screen. */
    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The rows of a list without its headers and footers (the refresh spinners, "more" links). */
    static int rows(ListView lv) {
        // A list with headers or footers wraps its adapter in HeaderViewListAdapter. Counting the
        // wrapped adapter leaves those rows out, and a list with no adapter yet counts as 0.
        if (lv.getAdapter() instanceof android.widget.HeaderViewListAdapter) {
            android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
            return rows == null ? 0 : rows.getCount();
        }
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** A tap on the row (0 = first row below the header). */
    static void tapRow(ListView lv, int row) {
        int position = lv.getHeaderViewsCount() + row;
        // A null view still runs the item click listener with the header-adjusted position and its
        // item id.
        lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
    }

    /** The view of a row as the list draws it. */
    static View rowView(ListView lv, int row) {
        // A null convertView makes the adapter build a fresh view, so this reads the row's data
        // even when the list has not laid the row out.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
    }

    /** Every text shown in a view tree, joined by " | ". */
    static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        // A view that is GONE or INVISIBLE is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView, so input fields are excluded explicitly. Empty texts are
        // dropped so no blank entries sit between separators. The output order follows the view
        // tree depth-first.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Types the digits into a GridPasswordView (its input field is its first child). */
    static void typeGrid(GridPasswordView grid, String digits) {
        ((EditText) grid.getChildAt(0)).setText(digits);
    }

    /** Types the pay password into the pay password dialog that is up, and confirms. */
    static void payPassword(String pwd) throws Exception {
        AppDriver.waitUntil("the pay password dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.gpvPassword) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        typeGrid((GridPasswordView) dialog.findViewById(R.id.gpvPassword), pwd);
        // btnRight confirms the dialog. assertTrue fails the test if no click listener ran.
        assertTrue(dialog.findViewById(R.id.btnRight).performClick());
    }

    /** The message of the common dialog that is up. */
    static Dialog commonDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Unlike waitDialog, this does not wait, so the dialog must already be up.
        assertTrue("no dialog up", dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvCommonMessage) != null);
        return dialog;
    }

    /** Waits for a common dialog with this message. */
    static Dialog waitDialog(final String message) throws Exception {
        AppDriver.waitUntil("dialog " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The message must match exactly, so a showing dialog with another message is passed
            // over until this one becomes the latest.
            return d != null && d.isShowing() && d.findViewById(R.id.tvCommonMessage) != null
                    && message.equals(text(d, R.id.tvCommonMessage));
        });
        return ShadowDialog.getLatestDialog();
    }
}
