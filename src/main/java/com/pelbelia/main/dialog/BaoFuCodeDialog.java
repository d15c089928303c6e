/*
 * Shows a code-entry dialog in the default dialog theme, narrowed to a fixed margin below the
 * screen width. When the code input widget reports completion, it forwards the code to the
 * listener registered through setOnCodeInputListener, or discards it if none is set.
 */
package com.pelbelia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.pelbelia.main.R;

public class BaoFuCodeDialog extends Dialog {
    private VerificationCodeInput codeInput;
    private OnCodeInputListener onCodeInputListener;
    public BaoFuCodeDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_bao_fu_code);
        RelativeLayout dialogContent = findViewById(R.id.ll_dialog);
        ViewGroup.LayoutParams layoutParams =  dialogContent.getLayoutParams();
        // Subtracts 200 raw pixels, not dp. On a 1080-pixel-wide screen the content is 880 pixels
        // wide.
        layoutParams.width =  context.getResources().getDisplayMetrics().widthPixels-200;
        dialogContent.setLayoutParams(layoutParams);

        codeInput = findViewById(R.id.codeInput);
        codeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String code) {
                // The field is read at completion time, so a listener set after construction still
                // gets the code.
                if (onCodeInputListener!=null){
                    onCodeInputListener.onComplete(code);
                }
            }
        });
    }

    public void  setOnCodeInputListener(OnCodeInputListener onCodeInputListener){
        this.onCodeInputListener = onCodeInputListener;
    }
    public interface OnCodeInputListener{
        public void onComplete(String code);
    }
}
