/*
 * Collects four card details, checks them in order and sends them to MainHttpUtil.baoFuSign. The
 * screen closes only when the server answers code 0. onClick reads the EditTexts that main finds,
 * so it depends on main having run first.
 */
package com.pelbelia.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 添加银行卡: signs a bank card up for Baofu payments with the holder's name, ID number and
 * mobile; the card lists in the Baofu payment dialog afterwards.
 */
public class BaoFuAddDataActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Holder's name, ID number, card number and reserved mobile, in the order onClick checks them.
     */
    private EditText mName;
    private EditText mIdCard;
    private EditText mCardNo;
    private EditText mMobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bao_fu_add_data;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("添加银行卡");
        mName = findViewById(R.id.et_name);
        mIdCard = findViewById(R.id.et_id_card);
        mCardNo = findViewById(R.id.et_card_no);
        mMobile = findViewById(R.id.et_mobile);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each value is trimmed, so a field holding only spaces counts as empty below.
        String name = mName.getText().toString().trim();
        String idCard = mIdCard.getText().toString().trim();
        String cardNo = mCardNo.getText().toString().trim();
        String mobile = mMobile.getText().toString().trim();
        // Only the first empty field is reported: with name and ID filled and the card number
        // blank, the toast asks for the card number and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(idCard)) {
            ToastUtil.show("请输入身份证号");
        } else if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.show("请输入银行卡号");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("请输入预留手机号");
        } else {
            MainHttpUtil.baoFuSign(name, idCard, cardNo, mobile, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The server's message shows on success and failure alike; on a non-zero code
                    // the screen stays open so the user can correct the entries.
                    ToastUtil.show(msg);
                    if (code == 0) {
                        finish();
                    }
                }
            });
        }
    }
}
