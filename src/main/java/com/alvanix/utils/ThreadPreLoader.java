package com.alvanix.utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class ThreadPreLoader extends AsyncTask<Object, String, Boolean> {

    /**
     * ////////// Variables//////////
     */

    // ProgressDialog instance
    private ProgressDialog mDialog;

    // abstract holder - so you could use any kind of holder that you create
    private ProgressHolder mHolder;
    /**
     * When false, no dialog is built and onPostExecute only calls updateContent().
     */
    boolean isShowDialog = true;

    /**
     * Constructor
     *
     * @param holder
     */
    public ThreadPreLoader(ProgressHolder holder) {
        this.mHolder = holder;
    }

    /**
     * Constructor
     *
     * @param holder
     * @param isShowDialog
     */
    public ThreadPreLoader(ProgressHolder holder, boolean isShowDialog) {
        this.mHolder = holder;
        this.isShowDialog = isShowDialog;
    }

    /**
     * Setup Progress dialog
     */
    @Override
    protected void onPreExecute() {
        // run on main thread
        if (isShowDialog) {

            // Any failure building or showing the dialog is only printed, so the background work
            // still starts.
            try {
                mDialog = new ProgressDialog(this.mHolder.getActivity());
                mDialog.setMessage(this.mHolder.getLoadingMessage());
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setIndeterminate(true);

                mDialog.show();
            } catch (Exception e) {
                // ignore the exception
                e.printStackTrace();
            }
        }
    }

    /**
     * @param args
     * @return true
     */

    @Override
    protected Boolean doInBackground(Object... args) {
        if (this.mHolder.getMessagelist()) {
        }

        return true;
    }

    /**
     * disable progress bar here and switch back
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        try {
            // mDialog is null when the dialog was turned off or failed to be created; it may also
            // exist without showing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Cleared so the finished task keeps no reference to the dialog.
            mDialog = null;

        } catch (final Exception e) {
            e.printStackTrace();
            // ignore the exception
        }
        // Runs on the main thread after the dialog is gone, even if dismissing threw.
        mHolder.updateContent();

    }
}
