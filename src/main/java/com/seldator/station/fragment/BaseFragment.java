/*
 * Shared fragment base. onAttach stores the host activity in two fields. setUserVisibleHint calls
 * loadData when a page becomes visible after its view exists. requestPermission reports an already
 * held grant at once, or stores the handler and asks the system; onRequestPermissionsResult routes
 * the answer back to that stored handler.
 */
package com.seldator.station.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.seldator.station.util.PermissionUtils;

/**
 * Base of every fragment: keeps the host as mActivity/mContext from onAttach, offers loadData()
 * as the hook a page loads through when it is shown, and the same runtime permission handling as
 * GActivity.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;

    /**
     * The Activity overload of onAttach is used, so mActivity and mContext are the same object and
     * stay null until the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    /**
     * A page in a pager that becomes the visible one after its view exists loads its data here;
     * subclasses override it and call super.
     */
    public void loadData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that hide the page, or that arrive while the view is still null, do nothing here.
        if (isVisibleToUser && getView() != null) {
            loadData();
        }
    }

    /**
     * Only the latest pending handler is kept, as in GActivity; every request uses code 1.
     */
    private PermissionHandler mHandler;

    protected void requestPermission(String[] permissions, PermissionHandler handler) {
        // Already held: onGranted at once, no dialog.
        if (PermissionUtils.hasSelfPermissions(mContext, permissions)) {
            handler.onGranted();
        } else {
            mHandler = handler;
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked, and the handler is not cleared, so it stays referenced
        // until the next request replaces it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mHandler != null) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                mHandler.onGranted();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(mActivity, permissions)) {
                // "Never ask again": the handler hears of it, then of the denial.
                mHandler.onNeverAsk();
                mHandler.onDenied();
            } else {
                mHandler.onDenied();
            }
        }
    }

    /**
     * Inner, non-static class like GActivity.PermissionHandler.
     */
    public abstract class PermissionHandler {

        public abstract void onGranted();

        /**
         * The return value is not used by onRequestPermissionsResult; override this to react to a
         * permanent denial, which is always followed by onDenied.
         */
        public boolean onNeverAsk() {
            return false;
        }

        public void onDenied() {

        }
    }
}
