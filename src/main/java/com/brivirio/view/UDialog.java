package com.brivirio.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivirio.single.yandere.R;

/**
 * The app's dialog: a title, a text, a progress bar with its two texts and a button. Buttons are
 * numbered for the listener; 3 is the single button.
 */
public class UDialog extends Dialog implements View.OnClickListener
{
    public interface UDialogClickListener
    {
        void onClick(UDialog dialog, int nWhich);
    }

    private final TextView tv_title, tv_text, tv_progress_text, tv_progress_help;
    private final ProgressBar pb_progress;
    private final Button bt_single;
    private UDialogClickListener mListener;

    public UDialog(Context context, boolean isCancel)
    {
        super(context);

        // This must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_u);
        // With false, the back key does not close the dialog.
        setCancelable(isCancel);

        tv_title = findViewById(R.id.tv_title);
        tv_text = findViewById(R.id.tv_text);
        tv_progress_text = findViewById(R.id.tv_progress_text);
        tv_progress_help = findViewById(R.id.tv_progress_help);
        pb_progress = findViewById(R.id.pb_progress);
        bt_single = findViewById(R.id.bt_single);
        // The only clickable button. Its clicks reach the listener as number 3.
        bt_single.setOnClickListener(this);
    }

    public void setUDialogClickListener(UDialogClickListener listener)
    {
        mListener = listener;
    }

    public void setTitle(String strTitle)
    {
        tv_title.setText(strTitle);
    }

    public void setText(String strText)
    {
        tv_text.setText(strText);
    }

    // Shows the single button with this text.
    public void setButton(String strButton)
    {
        bt_single.setText(strButton);
        // The cast picks the byte overload; a plain 3 is an int and would not match any setButton.
        setButton((byte) 3);
    }

    // Shows only the button of this number.
    public void setButton(byte nWhich)
    {
        // Any number but 3 hides the button and leaves the dialog with none.
        bt_single.setVisibility(nWhich == 3 ? View.VISIBLE : View.GONE);
    }

    public void setCancel(boolean isCancel)
    {
        setCancelable(isCancel);
    }

    public void setProgress(String strText, String strHelp, int nProgress, int nMax)
    {
        // The progress block appears on the first call and stays shown afterwards.
        findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);
        tv_progress_text.setText(strText);
        tv_progress_help.setText(strHelp);
        // Max goes first so that a progress above the old max is not clamped to it.
        pb_progress.setMax(nMax);
        pb_progress.setProgress(nProgress);
    }

    // May be called off the main thread: ProgressBar posts its own redraw.
    public void setProgress(int nProgress)
    {
        pb_progress.setProgress(nProgress);
    }

    public void showDialog()
    {
        show();
    }

    @Override
    public void onClick(View v)
    {
        // Without a listener a click does nothing, and the dialog stays open.
        if (mListener != null)
        {
            mListener.onClick(this, 3);
        }
    }
}
