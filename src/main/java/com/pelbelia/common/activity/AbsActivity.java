package com.pelbelia.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.R;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), keeps mContext, then calls
 * main(). A layout that includes view_title gets its title from setTitle and a back button.
 */
public abstract class AbsActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
        View back = findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void setTitle(String title) {
        super.setTitle(title);
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
