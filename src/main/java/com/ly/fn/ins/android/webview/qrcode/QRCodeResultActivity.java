/*
 * Shows a scanned text passed in the "qr_result" extra, under the title 扫描结果.
 */
package com.ly.fn.ins.android.webview.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ly.fn.ins.android.R;

/**
 * 扫码结果：显示扫到的不是链接的文字（extra "qr_result"）
 */
public class QRCodeResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫描结果");
        setContentView(R.layout.qrcode_result);
        TextView resultText = (TextView) findViewById(R.id.txt_qrcode_result);
        // A missing extra gives null, which the TextView shows as empty text.
        resultText.setText(getIntent().getStringExtra("qr_result"));
    }
}
