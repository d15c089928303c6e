/*
 * Starts the invite poster from three extras set in forward and shows the link and a code line.
 * The code line stays hidden unless showCode is true.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;

/**
 * The invite poster: the invite link and, when showCode is set, the invite code.
 */
public class PostersActivity extends AbsActivity {

    /**
     * The extra keys url, code and showCode must match the keys that main reads.
     */
    public static void forward(Context context, String url, String code, boolean showCode) {
        Intent intent = new Intent(context, PostersActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("code", code);
        intent.putExtra("showCode", showCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_posters;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("邀请海报");
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_link)).setText(intent.getStringExtra("url"));
        TextView code = findViewById(R.id.tv_code);
        code.setText("邀请码：" + intent.getStringExtra("code"));
        // A missing showCode extra reads as false, so the code line stays hidden.
        code.setVisibility(intent.getBooleanExtra("showCode", false) ? View.VISIBLE : View.GONE);
    }
}
