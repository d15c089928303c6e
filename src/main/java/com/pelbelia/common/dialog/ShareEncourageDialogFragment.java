package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.R;

/**
 * The invite share dialog: 海报 (type "posters"), 复制链接 ("link") and the share platforms
 * (微信 "wx", 朋友圈 "pyq", QQ "qq"). A tap hands its type to the listener and closes the dialog.
 */
public class ShareEncourageDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final int[] IDS = {R.id.btn_posters, R.id.btn_link, R.id.btn_wx, R.id.btn_pyq, R.id.btn_qq};
    private static final String[] TYPES = {"posters", "link", "wx", "pyq", "qq"};
    private ActionListener mActionListener;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_encourage, container, false);
        for (int id : IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            if (v.getId() == IDS[i] && mActionListener != null) {
                mActionListener.onItemClick(TYPES[i]);
            }
        }
        dismiss();
    }

    public interface ActionListener {
        void onItemClick(String type);
    }
}
