/*
 * Shows a bottom-styled dialog whose content spans the full screen width and holds a code input
 * widget plus a PwdInputMethodView. When the widget reports a complete code, the dialog logs it
 * and passes it to the listener set through setOnCodeInputListener. The listener field is read at
 * completion time, so it can be set any time before the user finishes typing.
 */
package com.pelbelia.main.codeview;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.pelbelia.common.utils.L;
import com.pelbelia.main.R;

public class CodePayDialog extends Dialog {
    private OnCodeInputListener onCodeInputListener;
    private VerificationCodeInput codeInput;
    private PwdInputMethodView inputMethodView;
    public CodePayDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_code_pay);
        RelativeLayout dialogContent = findViewById(R.id.ll_dialog);
        ViewGroup.LayoutParams layoutParams =  dialogContent.getLayoutParams();
        // Width is the display width in pixels. It is applied after setContentView, because the
        // lookup needs the inflated layout.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogContent.setLayoutParams(layoutParams);

        codeInput = findViewById(R.id.codeInput);
        codeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                // Logs each completion, never the code itself.
                L.e("codeInput","codeInput-----------complete");
                // Without a listener, a completed code is dropped.
                if (onCodeInputListener!=null){
                    onCodeInputListener.onComplete(content);
                }
            }
        });
        inputMethodView = findViewById(R.id.inputMethodView);
        inputMethodView.setInputReceiver(new PwdInputMethodView.InputReceiver() {
            @Override
            public void receive(String text) {

            }
        });
    }
    public void  setOnCodeInputListener(OnCodeInputListener onCodeInputListener){
        this.onCodeInputListener = onCodeInputListener;
    }
    /**
     * Callback that receives the full code string from the input widget.
     */
    public interface OnCodeInputListener{
        public void onComplete(String code);
    }

}
