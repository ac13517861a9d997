/*
 * Shows an agreement dialog built from a named layout, with a title, three message views and a
 * commit and a cancel button whose clicks go to a GameDialogListener. The views are looked up in
 * onCreate, which the platform Dialog runs on the first show() or create(). Every setter that
 * touches a view must therefore be called after that; before it they throw a NullPointerException,
 * except SetTextSize, which skips null views. show() hides the system bars and keeps them hidden
 * while the dialog is up.
 */
package com.obnetia.framework.agent;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetia.framework.util.DcResUtil;

public class DcAgreementDailog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;
    private TextView title_tv;
    private Button commitBtn, cancelBtn;
    private TextView messageTextView,message2TextView,message3TextView;
    private GameDialogListener listener;
    private LinearLayout buttonLayout;

    /**
     * Fills the screen width and wraps the height. Cancelling by back key and outside touch keep
     * the Dialog defaults.
     */
    public DcAgreementDailog(Context context) {
        super(context, DcResUtil.getStyleId("FullScreenDialogStyle"));
        mContext = context;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Positions the window by the given Gravity constant and blocks cancelling by back key or
     * outside touch, so the dialog stays until code dismisses it. The window size is left to the
     * style.
     */
    public DcAgreementDailog(Context context, int gravity) {
        super(context, DcResUtil.getStyleId("FullScreenDialogStyle"));
        mContext = context;
        getWindow().getAttributes().gravity = gravity;
        setCancelable(false);//禁用从返回键取消
        setCanceledOnTouchOutside(false); //禁用从窗口以外取消
    }

    /**
     * 设置文字大小
     *
     * @param titleSize
     * @param msgSize
     */
    public void SetTextSize(int titleSize, int msgSize) {
        // Sizes of 1 or less, for example 0, keep the current size. Only the title and the first
        // message view are affected, in scaled pixels as TextView.setTextSize(float) uses.
        if (title_tv != null && titleSize > 1)
            title_tv.setTextSize(titleSize);
        if (messageTextView != null && msgSize > 1)
            messageTextView.setTextSize(msgSize);
    }

    /**
     * Only API 12 to 18 and KitKat onward get a change; API 11 and below are left alone. From
     * KitKat the immersive-sticky fullscreen flags let swiped-in bars hide again by themselves.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for new api versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Both checks run independently, and the dialog is not dismissed here, so closing it is up to
     * the listener. With no listener set, clicks do nothing.
     */
    public void onClick(View v) {
        if (v == commitBtn && listener != null) {
            listener.onclick();
        }
        if (v == cancelBtn && listener != null) {
            listener.onCancelclick();
        }
    }

    /**
     * The layout and ids are resolved by name through DcResUtil and must exist under exactly these
     * names. The two buttons are used right away without a null check.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DcResUtil.getIdByName("prilelor_agreement_dialog_v3", "layout"));
        buttonLayout = (LinearLayout) findViewById(DcResUtil.getId("game_dialog_layouts"));
        messageTextView = (TextView) findViewById(DcResUtil.getId("dialog_messages"));
        message2TextView = (TextView) findViewById(DcResUtil.getId("dialog_message_v2s"));
        message3TextView = (TextView) findViewById(DcResUtil.getId("dialog_message_v3s"));
        title_tv = (TextView) findViewById(DcResUtil.getId("tv_logos"));
        commitBtn = (Button) findViewById(DcResUtil.getId("sures"));
        cancelBtn = (Button) findViewById(DcResUtil.getId("cancels"));

        commitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * 更换资源
     *
     * @param title
     * @param commitBtnMsg
     * @param cancelBtnMsg
     */
    public void replaceResource(String title, String commitBtnMsg, String cancelBtnMsg) {
        title_tv.setText(title);
        commitBtn.setText(commitBtnMsg);
        cancelBtn.setText(cancelBtnMsg);
    }

    public void setCancelButtonMsg(String cancel) {
        cancelBtn.setText(cancel);
    }

    /**
     * 设置取消按钮的颜色
     */
    public void setCancelButtonMsgColor(String rgbColor) {
        // Exceptions from the color lookup or setTextColor are caught and printed, leaving the old
        // color. The value from DcResUtil.getColorId is used directly as the color.
        try {
            int color = DcResUtil.getColorId(rgbColor);
            cancelBtn.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示取消按钮
     */
    public void setCancelButtonShow(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden cancel button takes no space in the layout.
        if (isShow) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
    }

    public void setCommitButtonMsg(String commit) {
        commitBtn.setText(commit);
    }

    /**
     * 设置确认按钮的颜色
     */
    public void setCommitButtonMsgColor(String rgbColor) {
        try {
            int color = DcResUtil.getColorId(rgbColor);
            commitBtn.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setDialogListener(GameDialogListener listener) {
        this.listener = listener;
    }
    /**
     * Null or empty text hides the view. The pre-draw listener runs before each draw and sets the
     * gravity from the laid-out line count: one line is centered, while three lines become
     * left-aligned and vertically centered. The LEFT gravity set below applies only until that
     * first pre-draw, and returning true lets each draw go ahead. LinkMovementMethod makes
     * clickable spans in the text respond to taps.
     */
    public void setMessage(SpannableString message) {
        if (message != null && message.length() > 0) {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(message);
            messageTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int lineCount = messageTextView.getLineCount();
                    if (lineCount <= 1) {
                        messageTextView.setGravity(Gravity.CENTER);
                    } else {
                        messageTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }
                    return true;
                }
            });
            messageTextView.setGravity(Gravity.LEFT);
            //设置超链接可用
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            messageTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setMessage for the first message view, taking a plain String.
     */
    public void setMessage0(String content) {
        if (content != null && content.length() > 0) {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(content);
            messageTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int lineCount = messageTextView.getLineCount();
                    if (lineCount <= 1) {
                        messageTextView.setGravity(Gravity.CENTER);
                    } else {
                        messageTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }
                    return true;
                }
            });
            messageTextView.setGravity(Gravity.LEFT);
            //设置超链接可用
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            messageTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Same centering and hide-on-empty rule as setMessage, applied to the second message view.
     */
    public void  setMessagev2(SpannableString message) {
        if (message != null && message.length() > 0) {
            message2TextView.setVisibility(View.VISIBLE);
            message2TextView.setText(message);
            message2TextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int lineCount = message2TextView.getLineCount();
                    if (lineCount <= 1) {
                        message2TextView.setGravity(Gravity.CENTER);
                    } else {
                        message2TextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }
                    return true;
                }
            });
            message2TextView.setGravity(Gravity.LEFT);
            //设置超链接可用
            message2TextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            message2TextView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the third message view, taking a plain String.
     */
    public void setMessagev3(String content) {
        if (content != null && content.length() > 0) {
            message3TextView.setVisibility(View.VISIBLE);
            message3TextView.setText(content);
            message3TextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int lineCount = message3TextView.getLineCount();
                    if (lineCount <= 1) {
                        message3TextView.setGravity(Gravity.CENTER);
                    } else {
                        message3TextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }
                    return true;
                }
            });
            message3TextView.setGravity(Gravity.LEFT);
            //设置超链接可用
            message3TextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            message3TextView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the button color setters, this does not catch exceptions from the color lookup, so
     * they reach the caller. Only the first message view changes.
     */
    public void setTextMsgColor(String rgbColor) {
        int color = DcResUtil.getColorId(rgbColor);
        messageTextView.setTextColor(color);
    }

    /**
     * onclick is sent for the commit button and onCancelclick for the cancel button.
     */
    public interface GameDialogListener {
        public void onclick();

        public void onCancelclick();
    }

    /**
     * The visibility listener re-hides the bars whenever they change, for example after a swipe
     * brings them back. It is set before super.show() so it is in place when the dialog appears.
     */
    @Override
    public void show() {
        //显示dialog之前 隐藏虚拟按键
        hideBottomUIMenu();
        //设置 显示之后仍然为隐藏虚拟按键状态
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideBottomUIMenu();
            }
        });
        super.show();
    }
}
