/*
 * open puts a title and a body into extras and starts the activity; onCreate inflates the view
 * binding and copies those two extras into its text views.
 */
package com.veltetor.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltetor.student.databinding.TextViewerActivityBinding;

/**
 * Shows a titled text, such as the open-source licences; back closes it.
 */
public class TextViewerActivity extends Activity {

    public static void open(Context context, String title, String content) {
        context.startActivity(new Intent(context, TextViewerActivity.class)
                .putExtra("title", title)
                .putExtra("content", content));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextViewerActivityBinding binding = TextViewerActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra gives null, which setText shows as empty text.
        binding.titleText.setText(getIntent().getStringExtra("title"));
        binding.contentText.setText(getIntent().getStringExtra("content"));
        // The back button only finishes; no result is sent back to the caller.
        binding.backButton.setOnClickListener(view -> finish());
    }
}
