/*
 * Login screen that inflates its layout and binds its views. A tap on the confirm view sends the
 * typed phone and code as the body of a login request, shows the loading dialog and hands the
 * answer to LoginResponseHandler.
 */
package com.calrotro.guide.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calrotro.guide.R;
import com.melvetix.sdk.network.request.SyncRequest;

import app.application.GuideActivity;
import app.network.ApiConfig;
import guide.binding.LayoutBinding;
import guide.ui.login.LoginResponseHandler;

/**
 * Phone and code login: the answer goes to LoginResponseHandler.
 */
public class LoginActivity extends GuideActivity {
    public LayoutBinding binding;
    public EditText phoneView;
    public EditText codeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        inflateContent(R.layout.activity_login);
    }

    /**
     * phoneView and codeView are assigned here, and login reads them, so a tap can only work once
     * this has run.
     */
    @Override
    public void onContentInflated() {
        phoneView = findViewById(R.id.login_phone);
        codeView = findViewById(R.id.login_code);
        binding = new LayoutBinding(findViewById(R.id.login_root), phoneView, findViewById(R.id.login_form),
                findViewById(R.id.login_hint), findViewById(R.id.login_confirm), codeView,
                findViewById(R.id.login_agreement), findViewById(R.id.login_title));
        binding.confirmButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void login() {
        // A plain SyncRequest, not a TokenRequest, so TokenRequest's wskey header and its logout
        // on code 3002 are not part of this call.
        SyncRequest request = new SyncRequest(ApiConfig.buildUrl("user/login/"));
        // Both fields are sent exactly as typed, empty strings included. Nothing is checked before
        // the request goes out.
        request.addParamToBody("phone", phoneView.getText().toString());
        request.addParamToBody("code", codeView.getText().toString());
        // BaseRequest posts every result to the main looper, so the response handler always runs
        // after this method returns and after the dialog is shown.
        loadingDialog.show(true, true);
        request.execute(new LoginResponseHandler(this));
    }
}
