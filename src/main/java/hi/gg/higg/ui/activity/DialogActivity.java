package hi.gg.higg.ui.activity;

import android.app.Dialog;

import dmax.dialog.SpotsDialog;

/**
 * A screen with a loading dialog, shown by ResponseHandlerGTI around a request.
 */
public class DialogActivity extends BaseActivity {

    private Dialog loadingDialog;

    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new SpotsDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
