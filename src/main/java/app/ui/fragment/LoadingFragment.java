/*
 * Base fragment that owns a loading dialog and, only when the host is a BaseActivity, a message
 * tip. It creates both in onCreate and dismisses them in onDestroy, so subclasses can use them
 * between those two calls.
 */
package app.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseActivity;
import app.ui.popup.LoadingDialog;
import app.ui.popup.MessageTip;

/**
 * @Description:  加载的Fragment
 */

public class LoadingFragment extends Fragment {

    public LoadingDialog loadingDialog;
    /**
     * Stays null when the host activity is not a BaseActivity, which is why onDestroy checks it
     * before dismissing.
     */
    public MessageTip tipHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getContext());
        FragmentActivity activity = getActivity();
        // 仅在宿主为BaseActivity时创建提示
        if (activity instanceof BaseActivity) {
            tipHelper = new MessageTip(getActivity() != null && getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && !isDetached()) {
            loadingDialog.dismiss();
        }
        if (tipHelper != null) {
            tipHelper.dismiss();
        }
    }
}
