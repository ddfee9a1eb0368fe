package com.melvetix.sdk.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.base.ActionHandler;
import app.base.BaseActivity;

import f.l.a.i_2;
import f.l.a.r;

import java.util.List;

/**
 * 描述: 一个包含 toolbar 的Fragment承载activity
 */
public class FunctionActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        boolean intercept = false;
        List<Fragment> fragments = j().d();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ActionHandler) {
                    if (fragment.isVisible() && fragment.isResumed()) {
                        intercept = ((ActionHandler) fragment).handle(1, null);
                    }
                }
            }
        }
        if (!intercept) {
            try {
                i.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onContentInflated() {
        String function = getIntent().getStringExtra("function");
        Class<?> clazz = null;
        if (function != null) {
            try {
                clazz = getApplication().getClassLoader().loadClass(function);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException("FunctionActivity clazz 参数错误！");
            }
        }
        if (clazz != null) {
            Bundle args = getIntent().getExtras();
            Fragment fragment = null;
            i_2 fm = j();
            if (fm != null) {
                r fragmentTransaction = fm
                        .a();
                fragmentTransaction.f_4 = 0;
                String tag = null;
                try {
                    tag = clazz.getName();
                    fragment = fm.b(tag);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fragment == null && Fragment.class.isAssignableFrom(clazz)) {
                            fragment = (Fragment) clazz.newInstance();
                            fragment.setArguments(args);
                            AppUtils.initFragmentToolbar(FunctionActivity.this, fragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                fragmentTransaction.d(2131296527, fragment, tag, 2);
                fragmentTransaction.c();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = j().d();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(2131492896);
    }
}
