/*
 * Shows one image in a dialog: newInstance stores the image source in a static field, and
 * onCreateView loads it into the layout's ImageView through GlideUtils when the view is built. The
 * back key or an outside touch closes the dialog.
 */
package com.obnovik.commen.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obnovik.commen.R;
import com.obnovik.commen.utils.GlideUtils;

public class LookImgDialog extends DialogFragment {

    /**
     * Static, so a later newInstance call changes what any dialog whose view is not built yet will
     * show.
     */
    public static String mImg;
    private OnConfirmClick onconfirmClick;

    public LookImgDialog() {

    }


    public static LookImgDialog newInstance(String img) {
        LookImgDialog f = new LookImgDialog();
        mImg = img;
        return f;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOnConfirmClick(OnConfirmClick listener) {
        this.onconfirmClick = listener;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_look_img, null);
        ImageView ivImg = view.findViewById(R.id.ivImg);
        GlideUtils.put(mImg,ivImg);
        // Lets the back key and outside touches close the dialog, since the layout has no close
        // control of its own here.
        setCancelable(true);

        return view;
    }

    public interface OnConfirmClick {
        void onclick(String str);
    }


}
