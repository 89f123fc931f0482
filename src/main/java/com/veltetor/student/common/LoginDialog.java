package com.veltetor.student.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.veltetor.student.R;

/**
 * Asks for the site's HTTP sign-in; OK hands the id and password to the callback. It can't be
 * cancelled, since the waiting sign-in request needs an answer.
 */
public class LoginDialog extends Dialog {
    private String userId = "";
    private String password = "";
    private StringPairCallback callback;

    public LoginDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCallback(StringPairCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog);
        EditText idText = findViewById(R.id.loginUserId);
        EditText passwordText = findViewById(R.id.loginPassword);
        idText.setText(userId);
        passwordText.setText(password);
        findViewById(R.id.loginOk).setOnClickListener(view -> {
            dismiss();
            if (callback != null) {
                callback.onResult(idText.getText().toString(), passwordText.getText().toString());
            }
        });
    }
}
