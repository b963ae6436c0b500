/*
 * Base of fragment pages: onCreateView inflates getLayoutId without attaching it to the container,
 * clears the view cache and calls initView, initListener and initDatas before handing the root
 * back; clicks with this as listener reach proceeClicks. findViewCached looks views up under the
 * current root and keeps them by id.
 */
package com.dw.carexperts.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dw.carexperts.untils.CommonUtils;

/**
 * Base of the order detail pages: inflates getLayoutId(), then runs initView, initListener and
 * initDatas; clicks reach proceeClicks.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initDatas();

    public abstract void proceeClicks(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // A new root is inflated each time the view is rebuilt, so views cached for an old root
        // must go.
        views.clear();
        initView();
        initListener();
        initDatas();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        proceeClicks(v);
    }

    public View findViewCached(int id) {
        View view = views.get(id);
        if (view == null) {
            // rootView is set only in onCreateView, so lookups before it throw; an id not found
            // stays null and is searched again next time.
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void showToast(String msg) {
        CommonUtils.showToast(msg);
    }

    public void goToWithExtras(Class<?> cls, Bundle extras) {
        startActivity(new Intent(getActivity(), cls).putExtras(extras));
    }
}
