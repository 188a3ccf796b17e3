/*
 * Shows a web page in a dialog with a title bar: newInstance stores the address in a static field
 * and returns one shared instance, and onCreateView loads that address into the WebView. The title
 * shows a loading text until the page reports its own title. Links open inside the same WebView,
 * and the back icon or page script calling closeBtnAction closes the dialog. Each dismissal is
 * passed to the OnDisMiss callback when one is set.
 */
package com.obnovik.commen.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obnovik.commen.R;

public class NormalWebDialog extends DialogFragment implements View.OnClickListener {
    private WebView webview;
    /**
     * Shared instance kept for the life of the process once newInstance has created it.
     */
    static NormalWebDialog instance;
    /**
     * Read only when the view is built, so a new address takes effect the next time onCreateView
     * runs.
     */
    public static String mUrl;
    private boolean mIntercept = true;
    private OnClickListener mOnclick;
    private OnDisMiss mDismiss;

    public NormalWebDialog() {

    }


    public static NormalWebDialog newInstance(String url) {
        mUrl = url;
        if (instance == null) {
            instance = new NormalWebDialog();
        }
        return instance;
    }

    public void setOnDisMiss(OnDisMiss dismiss) {
        this.mDismiss = dismiss;
    }

    public void setInterceptIndex(boolean mInterceptIndex) {
        this.mIntercept = mInterceptIndex;
    }

    public void setOnClickListener(OnClickListener onclick) {
        this.mOnclick = onclick;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether from the back icon, closeBtnAction or the back key.
        super.onDismiss(dialog);
        if (mDismiss != null) mDismiss.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the framework creates the dialog, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMinDialogWidth);
    }

    /**
     * 本地调用js实现原生android关闭
     */
    @JavascriptInterface
    public void closeBtnAction() {
        // Page script calls this off the UI thread, so dismiss is posted to the UI thread; nothing
        // happens once the fragment is detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.dialog_aboutus, null);
        webview = root.findViewById(R.id.webview);
        ImageView ivBack = root.findViewById(R.id.iv_back);
        TextView tv_title = root.findViewById(R.id.tv_title);
        RelativeLayout layout = root.findViewById(R.id.rl_top);
        // Placeholder that onReceivedTitle replaces once the page reports a title.
        tv_title.setText("加载中..");
        webview.loadUrl(mUrl);
        // Routes back icon taps to this class's onClick.
        ivBack.setOnClickListener(this);


        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address here and returning true keeps followed links in this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            dismiss();
        }
    }

    public interface OnDisMiss {
        void dismiss();
    }

    public interface OnClickListener {
        void onHome();
    }
}
