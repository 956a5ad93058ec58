/*
 * Handles account login and guest play, leaving the network work to a KsdkLoginPresenter that
 * reports back through the KsdkMVPLoginView callbacks. Each click disables the pressed button and
 * opens a LoadingDialog, and the matching callback closes it. Guest play registers a guest
 * account, saves its credentials as an image, then logs in with them. A successful login reports
 * 1001, closes any first-login screen, and then either finishes or opens the notice screen.
 */
package com.zalnotec.android.tcsdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.floatingview.FloatingView;
import com.zalnotec.android.tcsdk.mvp.lmp.KsdkLoginPresenterImp;
import com.zalnotec.android.tcsdk.mvp.presenter.KsdkLoginPresenter;
import com.zalnotec.android.tcsdk.mvp.view.KsdkMVPLoginView;
import com.zalnotec.android.tcsdk.tools.ActivityUtils;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.ui.dialog.LoadingDialog;
import com.zalnotec.android.tcsdk.ui.view.UserMsgSaveLinearLayout;
import com.zalnotec.android.tcsdk.utils.CzUtils;
import com.zalnotec.android.tcsdk.utils.ImgUtils;

/**
 * 账号登录&游客试玩
 */
public class KsdkLoginActivity extends SdkBaseActivity implements KsdkMVPLoginView {
    private EditText edittext_Username, editText_psd;
    private Button button;
    private TextView guest, go_register;
    private RelativeLayout colsed;
    private Context mctx;
    private LoadingDialog loadingDialog;
    /**
     * Created in initData and detached in onDestroy. The click listeners call it, so it must exist
     * before the first click.
     */
    private KsdkLoginPresenter presenter;

    @Override
    public int getLayoutId() {
        mctx = this;
        return getResources().getIdentifier("activity_ksdk_login", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        edittext_Username = findViewById(getResources().getIdentifier("login_edittext_Username", "id", CzUtils.getPackageName(this)));
        editText_psd = findViewById(getResources().getIdentifier("login_edittext_Userpsd", "id", CzUtils.getPackageName(this)));
        button = findViewById(getResources().getIdentifier("login_OK", "id", CzUtils.getPackageName(this)));
        guest = findViewById(getResources().getIdentifier("login_guest", "id", CzUtils.getPackageName(this)));
        go_register = findViewById(getResources().getIdentifier("login_go_register", "id", CzUtils.getPackageName(this)));
        colsed = findViewById(getResources().getIdentifier("login_colsed", "id", CzUtils.getPackageName(this)));
    }

    @Override
    public void initListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled here so repeated taps don't send parallel logins; only loginFailed
                // turns it back on.
                button.setEnabled(false);
                showLoading("登录中···");
                presenter.login(mctx, edittext_Username.getText().toString(), editText_psd.getText().toString());
            }
        });
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestPlay();
            }
        });
        go_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(KsdkFreeRegisterActivity.class, false);
            }
        });
        colsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One watcher serves both fields, so editing either one re-checks whether the button can
        // be enabled.
        edittext_Username.addTextChangedListener(userNameAnduserPsdTextWatcher);
        editText_psd.addTextChangedListener(userNameAnduserPsdTextWatcher);
    }

    @Override
    public void initData() {
        // The presenter is attached to this view before any request so its callbacks can reach
        // this activity.
        presenter = new KsdkLoginPresenterImp();
        presenter.attachView(this);
        button.setEnabled(false);
        // Prefills the stored username and password. setText fires the text watcher if it is
        // already attached, which then recomputes the button state.
        edittext_Username.setText(KSDKMsgUtil.getUserName(mctx));
        editText_psd.setText(KSDKMsgUtil.getPassword(mctx));
        //首次登录界面的“游客试玩”
        if (getIntent().getBooleanExtra("guest", false)) {
            guestPlay();
        }
    }

    @Override
    public void processClick(View v) {

    }

    /**
     * 未登录就关闭：取消登录
     */
    @Override
    public void onBackPressed() {
        Delegate.listener.callback(1003, "", "", 0, "取消登录");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a destroyed
        // activity.
        presenter.detachView();
        super.onDestroy();
    }

    private void guestPlay() {
        // Disabled until guestFailed re-enables it; on success the flow moves straight into a
        // login.
        guest.setEnabled(false);
        showLoading("注册中···");
        presenter.guestRegister(mctx);
    }

    private void showLoading(String msg) {
        // Each call replaces loadingDialog, so an earlier dialog must be closed first or its
        // reference is lost while it is still showing.
        loadingDialog = new LoadingDialog(mctx, msg);
        loadingDialog.show();
        loadingDialog.setAnimation();
    }

    @Override
    public void loginSuccess(String userId, String token, int isAuth, String msg) {
        loadingDialog.loaddailogClosed();
        Delegate.listener.callback(1001, userId, token, isAuth, msg);
        // Closes any KsdkFirstLoginActivity still open, whichever path led to this login.
        ActivityUtils.getInstance().finish(KsdkFirstLoginActivity.class);
        // Notice 0 means no notice screen. In that case suspend 1 also shows the floating view,
        // and the screen then finishes. For example, notice 0 with suspend 1 adds the floating
        // view and finishes, while notice 1 opens KsdkUpEventsActivity whatever suspend is.
        if (KSDKMsgUtil.getNotice(mctx) == 0) {
            if (KSDKMsgUtil.getSuspend(mctx) == 1) {
                //显示悬浮框
                FloatingView.get().add();
            }
            finish();
        } else {
            //打开公告
            jumpActivity(KsdkUpEventsActivity.class, true);
        }
    }

    @Override
    public void loginFailed(String userId, String token, String msg) {
        loadingDialog.loaddailogClosed();
        showToast(msg);
        // Re-enables the button even if a field has since been emptied; the watcher corrects it on
        // the next edit.
        button.setEnabled(true);
    }

    @Override
    public void guestSuccess(String username, String password, String msg) {
        // Puts the new guest credentials in the fields, so they are visible and reused by the
        // login below.
        edittext_Username.setText(username);
        editText_psd.setText(password);
        //生成账号密码的图片并保存到相册
        UserMsgSaveLinearLayout usermsglayout = new UserMsgSaveLinearLayout(mctx);
        usermsglayout.saveTextUserPwd(username, password);
        // Renders the credentials into a view and saves its bitmap to the gallery, giving the user
        // a copy of the generated account.
        ImgUtils.saveImageToGallery(mctx, ImgUtils.getViewBitmap(usermsglayout));
        // Reports the registration with an ads flag that is true only when the stored
        // adsSyncStatus is 1, tagged "guest".
        Delegate.dataCallbackListener.onRegisterSuccess(KSDKMsgUtil.getAdsSyncStatus(mctx) == 1, "guest", msg);
        // Closes the registration dialog before showLoading creates the login one, so the old
        // dialog is not orphaned.
        loadingDialog.loaddailogClosed();
        // Disabled while the automatic login runs, as with a manual login click.
        button.setEnabled(false);
        showLoading("登录中···");
        presenter.login(mctx, username, password);
    }

    @Override
    public void guestFailed(String msg) {
        loadingDialog.loaddailogClosed();
        showToast(msg);
        // Only the guest button is re-enabled; the login button keeps whatever state the watcher
        // last gave it.
        guest.setEnabled(true);
    }

    /**
     * 监听登录按钮以及用户名和密码
     */
    private TextWatcher userNameAnduserPsdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enabled only when both fields have text. For example, username "abc" with an empty
            // password disables the button and shows the button_login2 drawable.
            boolean isEnable = !TextUtils.isEmpty(edittext_Username.getText().toString())
                    && !TextUtils.isEmpty(editText_psd.getText().toString());
            button.setEnabled(isEnable);
            button.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(isEnable ? "button_login" : "button_login2", "drawable", CzUtils.getPackageName(mctx))));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
