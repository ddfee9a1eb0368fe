/*
 * Hosts a single Fragment whose class name arrives in the "function" intent extra, and adds it to
 * the function_container view. The fragment receives all of the intent's extras as its arguments.
 * Back presses go first to any visible, resumed fragment that implements ActionHandler. Activity
 * results are forwarded to every fragment the manager holds.
 */
package com.melvetix.sdk.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrotro.guide.R;

import app.util.AppUtils;
import app.base.ActionHandler;
import app.base.BaseActivity;

import java.util.List;

/**
 * 描述: 一个包含 toolbar 的Fragment承载activity
 */
public class FunctionActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // Each visible, resumed ActionHandler is asked with handle(1, null), and each answer
        // overwrites the flag, so the last such fragment in the list decides whether back is
        // consumed.
        boolean intercept = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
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
            // Default back handling only runs when no fragment consumed the press; exceptions from
            // the dispatcher are logged rather than propagated.
            try {
                getOnBackPressedDispatcher().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onContentInflated() {
        // With no "function" extra, clazz stays null and nothing is added to the container.
        String function = getIntent().getStringExtra("function");
        Class<?> clazz = null;
        if (function != null) {
            try {
                clazz = getApplication().getClassLoader().loadClass(function);
            } catch (Exception e) {
                e.printStackTrace();
                // A name that cannot be loaded is treated as a caller error and ends creation with
                // an IllegalArgumentException.
                throw new IllegalArgumentException("FunctionActivity clazz 参数错误！");
            }
        }
        if (clazz != null) {
            Bundle args = getIntent().getExtras();
            Fragment fragment = null;
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                FragmentTransaction fragmentTransaction = fm
                        .beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                String tag = null;
                try {
                    // The class name doubles as the fragment tag, so a fragment the manager
                    // already holds under that tag, for example after recreation, is reused
                    // instead of creating a second copy.
                    tag = clazz.getName();
                    fragment = fm.findFragmentByTag(tag);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // A new instance is created only when none was found and the class really
                        // is a Fragment; it needs a public no-argument constructor for newInstance
                        // to succeed.
                        if (fragment == null && Fragment.class.isAssignableFrom(clazz)) {
                            fragment = (Fragment) clazz.newInstance();
                            fragment.setArguments(args);
                            AppUtils.initFragmentToolbar(FunctionActivity.this, fragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                fragmentTransaction.replace(R.id.function_container, fragment, tag);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the manager receives the result, whatever its request code and whether
        // or not it started the request.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_function);
    }
}
