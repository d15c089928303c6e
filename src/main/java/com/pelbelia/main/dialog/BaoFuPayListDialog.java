/*
 * Shows a bottom-anchored, full-width payment dialog with the amount and a list of entries drawn
 * from data, one inner string list per row via BaoFuPayAdapter. Row taps, the add-bank text and
 * the confirm text all report through one OnBaoFuDialogClickListener. Row taps pass the adapter
 * position. Confirm either picks the first row or falls back to add-bank, depending on whether
 * data has rows. The amount and the rows can be replaced later with setMoney and setData.
 */
package com.pelbelia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.BaoFuPayAdapter;

import java.util.List;

public class BaoFuPayListDialog extends Dialog implements View.OnClickListener {
    private TextView addBankTv;
    private TextView sureTv;
    private RecyclerView recyclerView;
    private BaoFuPayAdapter adapter;
    private OnBaoFuDialogClickListener onBaoFuDialogClickListener;
    private TextView moneyTv;
    /**
     * Kept so that onClick can tell whether the list has any row.
     */
    private List<List<String>> data;

    public BaoFuPayListDialog(@NonNull Context context, String money,final List<List<String>> data) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_bao_fu_pay);
        this.data = data;
        moneyTv = findViewById(R.id.tv_money);
        moneyTv.setText(money);
        LinearLayout dialogContent = findViewById(R.id.ll_dialog);
        ViewGroup.LayoutParams layoutParams = dialogContent.getLayoutParams();
        // Matches the display width in pixels, so the content spans the screen.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogContent.setLayoutParams(layoutParams);
        // Together with the full-width content, pins the dialog to the bottom edge like a sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        addBankTv = findViewById(R.id.tv_add_bank);
        addBankTv.setOnClickListener(this);
        sureTv = findViewById(R.id.tv_sure);
        sureTv.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is built from the same data the confirm button checks.
        adapter = new BaoFuPayAdapter(data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Forwards the tapped row's position. Taps with no listener set are ignored.
                if (onBaoFuDialogClickListener!=null){
                    onBaoFuDialogClickListener.onItemClick(position);
                }
            }
        });
    }
    /**
     * Replaces the amount shown at construction without rebuilding the dialog.
     */
    public void setMoney(String money){
        moneyTv.setText(money);
    }
    /**
     * Replaces the rows, for example with the cards fetched again for another payment.
     */
    public void setData(List<List<String>> data){
        this.data = data;
        adapter.setNewData(data);
    }
    @Override
    public void onClick(View v) {
        // The dialog itself is the click listener for both text views, so the view id decides the
        // action.
        int id = v.getId();
        if (id == R.id.tv_add_bank) {
            if (onBaoFuDialogClickListener!=null){
                onBaoFuDialogClickListener.onAddBankClick();
            }
        } else if (id == R.id.tv_sure) {
            if (onBaoFuDialogClickListener!=null){
                // A null or empty list means there is nothing to confirm, so confirm behaves like
                // add-bank.
                if (data == null || data.isEmpty()){
                    onBaoFuDialogClickListener.onAddBankClick();
                } else {
                    // Confirm always selects the first row, not any row the user tapped earlier.
                    onBaoFuDialogClickListener.onItemClick(0);
                }
            }
        }
    }
    public void  setOnBaoFuDialogClickListener(OnBaoFuDialogClickListener onBaoFuDialogClickListener){
        this.onBaoFuDialogClickListener = onBaoFuDialogClickListener;
    }
    /**
     * Host callbacks: onAddBankClick for add-bank or confirm without data, onItemClick with a row
     * index.
     */
    public interface OnBaoFuDialogClickListener{
        public void onAddBankClick();
        public void onItemClick(int position);
    }
}
