/*
 * Shows a loading dialog backed by one shared instance that newInstance creates on first use and
 * stamps with the current time on every call. show adds it through a transaction that may commit
 * after the host has saved its state. The message text can be changed with setTitle, but only once
 * the view has been built.
 */
package com.obnovik.commen.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obnovik.commen.R;

import java.util.Timer;

public class LoadingDialog extends DialogFragment {

    static LoadingDialog instance;


    private TextView tv_msg;
    private Timer timer;
    //记录最后显示时间
    private static long mLastShoTime;

    public LoadingDialog() {
    }

    /**
     * Each call returns the same instance and only updates the shared timestamp.
     */
    public static LoadingDialog newInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        mLastShoTime = System.currentTimeMillis();
        return instance;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {

        FragmentTransaction ft = manager.beginTransaction();

        ft.add(this, tag);
        // commitAllowingStateLoss lets the dialog be added even after the host saved its state,
        // where commit would throw IllegalStateException; the cost is that the add may not be
        // restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setTitle(String msg) {
        // Before onCreateView has run tv_msg is null, and the message is neither shown nor kept
        // for later.
        if (tv_msg != null) tv_msg.setText(msg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.dialog_layout, null);
        tv_msg = root.findViewById(R.id.tv_msg);

        return root;
    }


}
